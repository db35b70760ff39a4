package com.tornerio.frame.util;

public class ValidateUtils {

	/**
	 * Mainland mobile number, as ValidationUtils.isMobileNumber.
	 */
	public static boolean isPhoneNumber(String text) {
		return ValidationUtils.isMobileNumber(text);
	}
}

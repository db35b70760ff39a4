package com.tornerio.frame.util;

/**
 * Input format checks.
 */
public class ValidationUtils {

	/**
	 * Mainland mobile number: 11 digits starting with 1[3-9].
	 */
	public static boolean isMobileNumber(String text) {
		return text != null && text.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * The looser check: a mobile, a fixed-line number (digits, optional area code and dash) or an
	 * e-mail address, since the e-mail screens turn the mobile check off and come here.
	 */
	public static boolean isPhoneNumber(String text) {
		return text != null && (isMobileNumber(text)
				|| text.matches("^(0\\d{2,3}-?)?\\d{7,8}$")
				|| text.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$"));
	}
}

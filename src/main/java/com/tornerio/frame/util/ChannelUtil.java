package com.tornerio.frame.util;

import android.content.Context;

public class ChannelUtil {

	public static String getMetaData(Context context, String key) {
		return ManifestUtils.getMetaData(context, key);
	}
}

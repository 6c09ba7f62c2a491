package com.zenvotia.common.utils;

import android.text.TextUtils;

public class UrlParamUtils {

	public static String replaceUrlParam(String url, String paramKey, String paramValue) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramValue)) {
			return url;
		}
		// paramKey is read as a regex and paramValue as a replacement, so '.' or '$' keep that
		// meaning. Every match is replaced.
		return url.replaceAll("(" + paramKey + "=[^&]*)", paramKey + "=" + paramValue);
	}

}

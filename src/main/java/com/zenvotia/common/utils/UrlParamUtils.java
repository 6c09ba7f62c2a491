package com.zenvotia.common.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;

public class UrlParamUtils {

	public static String replaceUrlParam(String url, String paramKey, String paramValue) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramValue)) {
			return url;
		}
		// paramKey is read as a regex, so '.' keeps that meaning; paramValue is taken literally.
		// Every match is replaced.
		return url.replaceAll("(" + paramKey + "=[^&]*)", Matcher.quoteReplacement(paramKey + "=" + paramValue));
	}

}

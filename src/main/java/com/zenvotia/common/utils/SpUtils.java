/*
 * Keeps one shared instance that writes and reads typed values in Android SharedPreferences files.
 * One file is selected at a time by name. Opened files are cached in a map keyed by name.
 * setSpName switches the current file and opens it on first use, and every later put, get and
 * clear acts on that file until the name changes again. Writes commit synchronously and are
 * retried before an error is logged.
 */
package com.zenvotia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvotia.common.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class SpUtils {
	private static final String TAG = "p";
	private String spName = "cache_data";
	private Map<String, SharedPreferences> spCache = new HashMap<>();
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built object.
	 */
	private static volatile SpUtils instance;

	private SpUtils() {
	}

	public static SpUtils getInstance() {
		if (instance == null) {
			synchronized (SpUtils.class) {
				if (instance == null) {
					instance = new SpUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * Every write method calls this once per attempt, so each retry works on a fresh editor of the
	 * current file.
	 */
	private synchronized SharedPreferences.Editor getEditor() {
		SharedPreferences sp = spCache.get(spName);
		if (sp == null) {
			// Reached only while the current name has no cached file, which is the default name
			// before first use; setSpName opens and caches it.
			setSpName(spName);
			sp = spCache.get(spName);
		}
		return sp.edit();
	}

	public SpUtils setSpName(String spName) {
		// A null or empty name falls back to "cache_data".
		this.spName = TextUtils.isEmpty(spName) ? "cache_data" : spName;
		if(!spCache.containsKey(this.spName)){
			spCache.put(this.spName, BaseApplication.getInstance().getApplicationContext().getSharedPreferences(this.spName, Context.MODE_PRIVATE));
		}
		return this;
	}

	public SpUtils putInt(String key, int value) {
		int repeatNumber = 0;

		// The counter reaches 3 on the third failed commit, so at most three commits are tried
		// before the error is logged and the value is left unwritten.
		while (!getEditor().putInt(key, value).commit()) {
			repeatNumber++;
			if (repeatNumber >= 3) {
				LogUtils.error(TAG, "SpUtils putData int: " + key + " 失败");
				break;
			}
		}
		return this;
	}

	public SpUtils putLong(String key, long value) {
		int repeatNumber = 0;
		while (!getEditor().putLong(key, value).commit()) {
			repeatNumber++;
			if (repeatNumber >= 3) {
				LogUtils.error(TAG, "SpUtils putData long: " + key + " 失败");
				break;
			}
		}
		return this;
	}

	public SpUtils putString(String key, String value) {
		// Null or empty strings are not stored, so any earlier value under key stays in place.
		if (TextUtils.isEmpty(value)) {
			return this;
		}
		int repeatNumber = 0;
		while (!getEditor().putString(key, value).commit()) {
			repeatNumber++;
			if (repeatNumber >= 3) {
				LogUtils.error(TAG, "SpUtils putData String: " + key + " 失败");
				break;
			}
		}
		return this;
	}

	public SpUtils putBoolean(String key, boolean value) {
		int repeatNumber = 0;
		while (!getEditor().putBoolean(key, value).commit()) {
			repeatNumber++;
			if (repeatNumber >= 3) {
				LogUtils.error(TAG, "SpUtils putData boolean: " + key + " 失败");
				break;
			}
		}
		return this;
	}

	public int getInt(String key, int defaultValue) {
		// Reads open the current file on first use, as writes do.
		SharedPreferences sp = spCache.get(spName);
		if (sp == null) {
			sp = setSpName(spName).spCache.get(spName);
		}
		if (sp.contains(key)) {
			return sp.getInt(key, defaultValue);
		}
		return defaultValue;
	}

	public long getLong(String key, long defaultValue) {
		SharedPreferences sp = spCache.get(spName);
		if (sp == null) {
			sp = setSpName(spName).spCache.get(spName);
		}
		if (sp.contains(key)) {
			return sp.getLong(key, defaultValue);
		}
		return defaultValue;
	}

	public SpUtils clear() {
		int repeatNumber = 0;
		// Only the current file is emptied; other cached files keep their data.
		while (!getEditor().clear().commit()) {
			repeatNumber++;
			if (repeatNumber >= 3) {
				LogUtils.error(TAG, "SpUtils clear 失败");
				break;
			}
		}
		return this;
	}

	public String getString(String key, String defaultValue) {
		SharedPreferences sp = spCache.get(spName);
		if (sp == null) {
			sp = setSpName(spName).spCache.get(spName);
		}
		if (sp.contains(key)) {
			return sp.getString(key, defaultValue);
		}
		return defaultValue;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		SharedPreferences sp = spCache.get(spName);
		if (sp == null) {
			sp = setSpName(spName).spCache.get(spName);
		}
		if (sp.contains(key)) {
			return sp.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}
}

/*
 * Groups process and app helpers built on the BaseApplication instance. They find the current
 * process name and whether it is the app's main process, read the packaging channel value, parse
 * URLs with OkHttp, check for null, and read a superclass's generic argument by reflection.
 * isMainProcess depends on getCurrentProcessName, which matches this process's pid against the
 * running processes that ActivityManager lists.
 */
package com.zenvotia.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.zenvotia.common.base.BaseApplication;
import com.zenvotia.common.http.manager.url.InvalidUrlException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.HttpUrl;

public class SystemUtils {
	/** 获得某个类的父类的泛型类 */
	public static Class getSuperTypeArgument(Class cls) {
		// Looks only at the direct superclass. A parameterized type argument gives its raw class,
		// a type variable gives null.
		Type superClassType = cls.getGenericSuperclass();
		if (!(superClassType instanceof ParameterizedType)) {
			return null;
		}
		ParameterizedType pt = (ParameterizedType) superClassType;
		if (pt == null) {
			return null;
		}
		// Only the first type argument is used: for class A extends B<List<String>, Integer>, the
		// result is List.class.
		Type arg = pt.getActualTypeArguments()[0];
		return arg instanceof ParameterizedType ? (Class) ((ParameterizedType) arg).getRawType() : arg instanceof Class ? (Class) arg : null;
	}

	public static <T> T checkNotNull(T reference, String errorMessage) {
		if (reference == null) {
			throw new NullPointerException(errorMessage);
		}
		return reference;
	}

	/**
	 * Returns the name of the current process, or {@code null} if it cannot be
	 * determined.
	 */
	public static String getCurrentProcessName() {
		int pid = Process.myPid();

		// 机智的查找当前进程名
		ActivityManager mActivityManager = (ActivityManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		if(mActivityManager == null) {
			return null;
		}
		List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
		if (processInfos == null || processInfos.isEmpty()) {
			return null;
		}

		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == pid) {
				return info.processName;
			}
		}
		return null;
	}

	public static HttpUrl parseUrl(String url) {
		HttpUrl parse = HttpUrl.parse(url);
		if (parse == null) {
			// HttpUrl.parse returns null for text it cannot parse, such as a URL without an http
			// or https scheme, so that case becomes InvalidUrlException carrying the url.
			throw new InvalidUrlException(url);
		}
		return parse;
	}

	/**
	 * 判断是否是主进程
	 */
	public static boolean isMainProcess() {
		try {
			String name = getCurrentProcessName();
			// When the name cannot be found, the process counts as not main.
			if (TextUtils.isEmpty(name)) {
				return false;
			}
			if (name.equalsIgnoreCase(BaseApplication.getInstance().getApplicationInfo().processName)) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during the check counts as the main process.
			return true;
		}
	}

	/**
	 * 获取渠道名
	 */
	public static String getProductChannel(){
		// Reads the extra value under key "app_android_product" that the Walle library stores in
		// the signed APK.
		return WalleChannelReader.get(BaseApplication.getInstance().getApplicationContext(),"app_android_product");
	}
}

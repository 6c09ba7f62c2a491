package com.zenvotia.common.utils;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 字符串工具类
 */
public class StringUtils {
    private static final String TAG = "q";
    private static Charset UTF8 = Charset.forName("UTF-8");

    private StringUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 转换Unicode为中文字符串
     */
    public static String unescapeUnicode(String uni) {
        String[] hex = uni.split("\\\\u");

        StringBuilder unicode = new StringBuilder();
        unicode.append(hex[0]);
        try {
            for (int i = 1; i < hex.length; i++) {
                String str = hex[i];
                // A piece shorter than 4 chars throws StringIndexOutOfBoundsException, which is
                // not caught.
                int data = Integer.parseInt(str.substring(0, 4), 16);
                unicode.append((char) data);
                if (str.length() > 4) {
                    unicode.append(str.substring(4, str.length()));
                }
            }
            uni = unicode.toString();
            // Any backslash left after decoding is dropped. On NumberFormatException the input
            // comes back unchanged, because uni is only reassigned here.
            uni = uni.replace("\\", "");
        } catch (NumberFormatException ne) {
        }
        return uni;
    }

    /**
     * 从URL链接中删除GET请求中的参数
     */
    public static String removeParam(String url, String key) {
        String[] params = splitQuery(url);
        if (params == null) {
            // A URL without a query comes back unchanged.
            return url;
        }
        for (String param : params) {
            if (!CollectionUtils.isEmpty(param.split("="))) {
                String paramKey = param.split("=")[0];
                if (TextUtils.equals(paramKey, key)) {
                    // The param is found as a whole entry of the query, not where the key text first
                    // occurs. It goes with the '&' after it while one follows, else with the char
                    // before it ('?' or '&'). Example: "host/p?a=1&id=2" with key "id" gives
                    // "host/p?a=1", and "host/p?id=2&a=1" gives "host/p?a=1".
                    int index = url.indexOf('?') + ("&" + url.split("\\?")[1] + "&").indexOf("&" + param + "&");
                    int end = index + 1 + param.length();
                    if (end < url.length() && url.charAt(end) == '&') {
                        url = url.substring(0, index + 1) + url.substring(end + 1);
                    } else {
                        url = url.substring(0, index) + url.substring(end);
                    }
                    return url;
                }
            }
        }
        return url;
    }

    /**
     * 向URL上添加要发送的GET参数
     */
    public static String appendParams(String url, Map<String, String> params) {
        StringBuilder uri = new StringBuilder(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Uses '?' only when the URL has none yet. Keys and values are added as given, in the
            // map's iteration order.
            uri.append(uri.toString().contains("?") ? "&" : "?");
            uri.append(entry.getKey() + "=" + entry.getValue());
        }
        return uri.toString();
    }

    /**
     * 将异常转换为字符串
     */
    public static String stackTraceToString(Throwable throwable) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // A null throwable throws here, which is caught and gives null.
            throwable.printStackTrace(pw);
            pw.close();
            return sw.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断CharSequence是否为空
     *
     * @param c input to check for emptiness
     * @return true if input is null, 0 length, blank or the text "null"
     */
    public static boolean isBlank(CharSequence c) {
        if (TextUtils.isEmpty(c)) {
            return true;
        }
        // Compared as text, so any CharSequence holding "null" is blank.
        if("null".equals(c.toString())){
            return true;
        }
        return c.toString().trim().length() <= 0;
    }

    public static final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8",
            "9", "a", "b", "c", "d", "e", "f"};

    public static String md5(String strObj) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(strObj.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int value = b & 0xff;
                // toHexString drops the leading zero, e.g. 0x0a would give "a"; padding keeps the
                // result at 32 hex chars.
                if (value < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(value));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // On failure the input is returned unchanged, not a hash.
            return strObj;
        }
    }

    /**
     * 删除特定字符对应的所有字符串s
     */
    public static String removeAll(String source,String part){
        StringBuffer stringBuffer = new StringBuffer(source);
        int index;
        int times=0;
        // Searches again after each delete, so deletions can form new matches: "aabb" minus "ab"
        // gives "". part must be non-empty, or the loop never ends.
        while((index = stringBuffer.indexOf(part)) != -1){
            stringBuffer.delete(index,index + part.length());
            times++;
        }
        return times == 0 ? source:stringBuffer.toString();
    }

    /**
     * 拆分URL地址中的参数
     */
    public static String[] splitQuery(String url) {
        String[] hostUrls = url.split("\\?");
        // 链接中无参数条件则拆分参数为空
        if (hostUrls.length == 1) {
            return null;
        }
        String params = hostUrls[1];
        return params.split("&");
    }

    public static String stripQuery(String src) {
        try {
            // A null src throws inside the try, so null is returned.
            if (src.contains("?")) {
                int queryStart = src.indexOf("?");
                src = src.substring(0, queryStart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }
}

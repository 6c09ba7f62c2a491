/*
 * Empty or null input fails before the regex runs; for example, 10000000000 passes, while 1234 and
 * 20000000000 fail.
 */
package com.health.safeguard.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneValidator {

    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }
}

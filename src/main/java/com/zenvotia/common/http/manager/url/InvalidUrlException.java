/*
 * The message shows the bad url, or EMPTY_OR_NULL_URL when the url is null or only whitespace.
 */
package com.zenvotia.common.http.manager.url;

/**
 * 无法解析的 url
 */
public class InvalidUrlException extends RuntimeException {

    public InvalidUrlException(String url) {
        super("You've configured an invalid url : " + (url == null || url.trim().isEmpty() ? "EMPTY_OR_NULL_URL" : url));
    }
}

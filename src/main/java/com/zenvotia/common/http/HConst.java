/*
 * Shared constants for the HTTP code: a logging switch, host name parts, full base URLs, and the
 * API_TYPE enum with its four values.
 */
package com.zenvotia.common.http;

public class HConst {


  public static final boolean HTTP_LOG_ENABLE = true;

  /**
   * The HOST_* values are fragments rather than whole hosts: two single labels and four suffixes
   * that begin with a dot.
   */
  public static final String HOST_LOG = "log";
  public static final String HOST_API = "api";
  public static final String HOST_HUZHU = ".service-one.example";
  public static final String HOST_CHOU = ".service-two.example";
  public static final String HOST_ZHUZIHAOKE = ".service-three.example";
  public static final String HOST_SDBAO = ".service-four.example";

  public static final String BASE_API_PROTOCOL = "https://";
  public static final String BASE_API_URL_HZ = "https://api.service-one.example";
  public static final String BASE_API_URL_CHOU = "https://api.service-two.example";
  public static final String BASE_WX_URL = "https://api.weixin.qq.com";


  public enum API_TYPE {
    HUZHU, WX, CUSTOM, CHOU
  }
}

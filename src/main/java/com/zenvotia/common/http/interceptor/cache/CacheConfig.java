package com.zenvotia.common.http.interceptor.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * 接口缓存配置, 标注在 Retrofit 接口方法上, 由 CacheInterceptor 读取.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CacheConfig {

    /**
     * 缓存过期时长, -1 为永不过期
     */
    long expiredTime() default -1;

    /**
     * 缓存过期时长的单位
     */
    TimeUnit expiredTimeUnit() default TimeUnit.SECONDS;

    /**
     * 生成缓存 key 时忽略的参数名 (如时间戳)
     */
    String[] filterParams() default {};
}

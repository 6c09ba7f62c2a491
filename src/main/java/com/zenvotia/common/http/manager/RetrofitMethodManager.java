/*
 * Maps a request URL back to the Retrofit service interface Method that produced it by reading
 * Retrofit and RxJava2 adapter internals through reflection. addRetrofit keeps a weak reference to
 * each Retrofit's serviceMethodCache. addRequestObservable unwraps an adapter observable to the
 * call's args and ServiceMethod, rebuilds the request and records its URL with those args.
 * getRetrofitMethod then replays the recorded args through each cached ServiceMethod and returns
 * the first Method whose rebuilt URL equals the one asked for. Both registration calls must come
 * before a lookup can succeed, and all state lives in one process-wide instance.
 */
package com.zenvotia.common.http.manager;

import io.reactivex.Observable;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.zenvotia.common.utils.CollectionUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.Request;

import retrofit2.Retrofit;

/**
 * 作 用: 依赖 Rxjava 和 retrofit, 用于存储 {@link Method} 相关信息工具类.
 */
public class RetrofitMethodManager {

    /**
     * Volatile so that the unlocked first check in get sees a fully constructed instance under
     * double-checked locking.
     */
    private static volatile RetrofitMethodManager instance;

    /**
     * Weak references let a registered cache be garbage collected without unregistering it here,
     * so any entry may yield null at any time.
     */
    private Vector<Reference<Map>> retrofitVector;

    /**
     * Method的url 和 参数的map集合.
     */
    private Map<String, Object[]> urlParamsMap;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private RetrofitMethodManager() {
        retrofitVector = new Vector<>();
        // Keyed by the full request URL, with the args array that produced it as the value.
        urlParamsMap = new HashMap<>();
    }

    public static RetrofitMethodManager get() {
        if (instance == null) {
            synchronized (RxApiManager.class) {
                if (instance == null) {
                    instance = new RetrofitMethodManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取 Retrofit 的 serviceMethodCache.
     *
     * @param retrofit Retrofit对象
     */
    private Map getServiceMethodCache(Retrofit retrofit) {
        try {
            // getDeclaredField searches only the runtime class itself, so a class without this
            // exact field throws, is caught, and the method returns null.
            Field serviceMethodCacheField = retrofit.getClass().getDeclaredField("serviceMethodCache");

            serviceMethodCacheField.setAccessible(true);

            return (Map) serviceMethodCacheField.get(retrofit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> void addRequestObservable(Observable<T> observable) {

        try {
            // The observable's own runtime class must declare "upstream". Otherwise
            // NoSuchFieldException is thrown, caught at the end, and nothing is recorded.
            Field upstreamField = observable.getClass().getDeclaredField("upstream");

            upstreamField.setAccessible(true);
            Object upstreamObservable = upstreamField.get(observable);
            Class<?> delegateClass = null;
            // The class is matched by its name string, so these adapter types are never referenced
            // directly at compile time.
            if (upstreamObservable.getClass().getName().equals("retrofit2.adapter.rxjava2.CallEnqueueObservable")) {
                delegateClass = Class.forName("retrofit2.adapter.rxjava2.CallEnqueueObservable");
            } else if (upstreamObservable.getClass().getName().equals("retrofit2.adapter.rxjava2.CallExecuteObservable")) {
                delegateClass = Class.forName("retrofit2.adapter.rxjava2.CallExecuteObservable");
            }
            // 只处理 CallEnqueueObservable 和 CallExecuteObservable
            if (delegateClass == null) return;

            Field originalCallField = delegateClass.getDeclaredField("originalCall");
            originalCallField.setAccessible(true);

            // The Call behind the adapter observable; its args and serviceMethod fields are read
            // through the declared fields of retrofit2.OkHttpCall.
            Object okHttpCall = originalCallField.get(upstreamObservable);
            Class<?> okHttpCallClass = Class.forName("retrofit2.OkHttpCall");

            Field argsField = okHttpCallClass.getDeclaredField("args");
            argsField.setAccessible(true);
            Object[] args = (Object[]) argsField.get(okHttpCall);

            Field serviceMethodField = okHttpCallClass.getDeclaredField("serviceMethod");
            serviceMethodField.setAccessible(true);

            Object serviceMethodObject = serviceMethodField.get(okHttpCall);

            // The request is only built from the args to learn its URL; no network call is made.
            Request request = buildRequestUrl(serviceMethodObject, args);

            // Null when toCall cannot be found or throws.
            if (request == null) return;

            if (serviceMethodObject != null) {
                String url = "";

                try {
                    url = request.url().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Empty URLs are skipped, and an existing URL is never overwritten, so the first
                // args recorded for a URL are kept.
                if (!TextUtils.isEmpty(url) && !urlParamsMap.containsKey(url)) {
                    urlParamsMap.put(url, args);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addRetrofit(Retrofit retrofit) {
        // Fails to null when reflection cannot reach the cache.
        Map serviceMethodCache = getServiceMethodCache(retrofit);
        // The reference holds null if getServiceMethodCache failed. getRetrofitMethod skips such
        // entries the same way it skips cleared ones.
        retrofitVector.add(new WeakReference<>(serviceMethodCache));
    }

    public void clear() {
        // The vector itself is kept, so addRetrofit can register again afterwards.
        if (retrofitVector != null) {
            retrofitVector.clear();
        }
    }

    @SuppressWarnings("unchecked")
    public Method getRetrofitMethod(String url) {
        // With no caches or no recorded URLs nothing can match, so both are checked before
        // scanning.
        if (CollectionUtils.isEmpty(retrofitVector)) return null;

        if (CollectionUtils.isEmpty(urlParamsMap)) return null;

        for (Reference<Map> reference : retrofitVector) {
            Map serviceMethodCache = reference.get();
            if (serviceMethodCache == null) continue;

            Set<Method> keys = serviceMethodCache.keySet();

            for (Method method : keys) {
                // ServiceMethod
                Object serviceMethod = serviceMethodCache.get(method);
                if (urlParamsMap.containsKey(url)) {
                    Request request = buildRequestUrl(serviceMethod, urlParamsMap.get(url));
                    if (request != null && TextUtils.equals(url, request.url().toString())) {
                        return method;
                    }
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public void removeRetrofit(Retrofit retrofit) {
        if (CollectionUtils.isEmpty(retrofitVector)) return;

        // Entries are compared by identity with the cache read now. If reflection fails this is
        // null, and because null values are skipped, nothing is removed.
        Map serviceMethodCache = getServiceMethodCache(retrofit);
        Iterator<Reference<Map>> iterator = retrofitVector.iterator();
        while (iterator.hasNext()) {
            Reference<Map> reference = iterator.next();
            if (reference == null) continue;
            Map value = reference.get();
            if (value == null) continue;
            if (value == serviceMethodCache) {// map的引用对象是同一个
                iterator.remove();
            }
        }
    }

    /**
     * 方法作用: 通过反射调用 ServiceMethod.toCall(Object[] args) 拿到请求 (Retrofit 2.4 起没有 toRequest).
     */
    private Request buildRequestUrl(Object serviceMethod, Object[] args) {
        // A missing toCall, or toCall throwing (for example when the args do not fit that
        // method), is ignored silently. Other failures are printed. Every failure returns null.
        try {
            // The method is looked up again on every call; both addRequestObservable and
            // getRetrofitMethod depend on it.
            Method method = Class.forName("retrofit2.ServiceMethod").getDeclaredMethod("toCall", Object[].class);
            method.setAccessible(true);
            // The args array is wrapped so it reaches toCall as its single Object[] parameter
            // instead of being spread as varargs. The call is only built, never run.
            return ((Call) method.invoke(serviceMethod, new Object[]{args})).request();
        } catch (InvocationTargetException | NoSuchMethodException ignore) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

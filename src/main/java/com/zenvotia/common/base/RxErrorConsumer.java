/*
 * Turns an RxJava error into a subclass callback or a toast. accept first calls
 * onErrorDisposeComplete, then branches on the throwable's type. HTTP and I/O errors go to
 * onError, JSON errors to onOtherError and API result errors to handlerApiException; when that
 * callback returns false a default message is shown with ToastUtils. ApiRequestException and
 * unmatched types are logged and passed to onOtherError, with its result ignored and no toast.
 */
package com.zenvotia.common.base;

import android.util.Log;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.zenvotia.common.http.exception.ApiRequestException;
import com.zenvotia.common.http.exception.ApiResEntityException;
import com.zenvotia.common.http.httpmodel.ResCodeEntity;
import com.zenvotia.common.res.StringRes;
import com.zenvotia.common.utils.LogUtils;
import com.zenvotia.common.utils.NetworkUtils;
import com.zenvotia.common.utils.ToastUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class RxErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {

    private static final String TAG = "c";

    @Override
    public void accept(Throwable throwable) {
        //结尾动作
        onErrorDisposeComplete();

        String msg = null;

        //http异常
        if (throwable instanceof HttpException) {

            // Retrofit raises HttpException for non-2xx responses; the subclass may claim it
            // before the generic message is used.
            boolean handled = onError(throwable);

            if (handled) {
                return;
            }

            msg = "系统异常，请联系客服";
        }

        //解析异常
        else if (throwable instanceof JsonParseException
                || throwable instanceof MalformedJsonException
                || throwable instanceof JsonIOException
                || throwable instanceof JsonSyntaxException) {
            // This text only goes to the log. The branch must come before the IOException one,
            // since Gson's MalformedJsonException is an IOException and would otherwise be treated
            // as a network error.
            msg = "json解析失败!";

            LogUtils.error(TAG, msg);

            if (onOtherError(throwable)) {
                return;
            }

            msg = "获取数据失败";
        }

        //网络
        else if (throwable instanceof IOException
                || throwable instanceof SocketTimeoutException) {


            // SocketTimeoutException is an IOException, so timeouts take this branch too.
            boolean handled = onError(throwable);

            if (handled) {
                return;
            }


            // A working network with a failed request shows the cannot-connect-to-server string;
            // no network at all shows the network-unavailable message.
            if (NetworkUtils.isNetworkAvailable()) {
                msg = BaseApplication.getInstance()
                        .getApplicationContext()
                        .getString(StringRes.cannot_connected_server);
            } else {
                msg = "网络连接不可用";
            }
        }


        //业务异常
        else if (throwable instanceof ApiRequestException) {
            LogUtils.error(TAG, "请求接口业务异常: " + Log.getStackTraceString(throwable));
            onOtherError(throwable);
            return;
        }

        // 业务层数据
        else if (throwable instanceof ApiResEntityException) {
            ApiResEntityException resEntityException = (ApiResEntityException) throwable;
            // When handlerApiException returns false, the exception's own message becomes the
            // toast.
            boolean handled = handlerApiException(resEntityException.getResEntity());
            if (handled) {
                return;
            }

            msg = throwable.getMessage();
        }

        //其他
        else {
            LogUtils.error(TAG, "RxTask其他异常: " + Log.getStackTraceString(throwable));

            onOtherError(throwable);
            return;
        }
        //默认处理
        ToastUtils.showToast(msg);
    }

    /**
     * 处理异常之前回调
     */
    public void onErrorDisposeComplete() {

    }


    /**
     * @return 异常是否已处理
     */
    public abstract boolean onError(Throwable throwable);


    /**
     * @return 其它异常是否已处理
     */
    public abstract boolean onOtherError(Throwable throwable);

    /**
     * 处理业务层的异常
     *
     * @param resEntity 接口返回数据
     * @return 异常业务错误是否已处理
     */
    public abstract boolean handlerApiException(ResCodeEntity resEntity);

    public abstract void handleTokenError();
}

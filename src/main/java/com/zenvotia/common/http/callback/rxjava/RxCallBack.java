package com.zenvotia.common.http.callback.rxjava;

import com.zenvotia.common.base.ReconnectHelper;

/**
 * RxTask 回调的公共部分. 各方法返回是否已处理, 返回 false 时由 RxTask/RxErrorConsumer 做默认提示.
 * 继承 ReconnectHelper, 回调内可调用 reTryConnect 重连.
 */
public abstract class RxCallBack<T> extends ReconnectHelper {

    /**
     * 无网络
     *
     * @return 是否已处理
     */
    public boolean onErrorNetwork() {
        return false;
    }

    /**
     * 连接异常 (http 异常, 网络 IO 异常)
     *
     * @return 是否已处理
     */
    public boolean onErrorConnect(Throwable throwable) {
        return false;
    }

    /**
     * 其他异常 (json 解析异常, 业务异常等)
     *
     * @return 是否已处理
     */
    public boolean onErrorOther(Throwable throwable) {
        return false;
    }
}

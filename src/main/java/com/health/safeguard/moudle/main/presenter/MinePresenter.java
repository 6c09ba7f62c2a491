/*
 * Requests the guarantee link from the API and hands the response to MineFragment. The fragment is
 * captured once when the request starts. The success callback touches it only while it is
 * non-null, added and not detached, so a response that arrives after the screen is gone is
 * dropped.
 */
package com.health.safeguard.moudle.main.presenter;

import android.content.Context;

import com.health.safeguard.net.ApiServiceProvider;
import com.health.safeguard.net.ResponseErrorCallback;
import com.health.safeguard.moudle.main.bean.MineUrlBean;
import com.health.safeguard.moudle.main.fragment.MineFragment;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.http.RxTask;
import com.zenvotia.common.http.httpmodel.ResEntity;

public class MinePresenter extends BasePresenter<MineFragment> {

    //我的保障链接
    public void loadMineUrl() {
        final MineFragment fragment = getView();
        new RxTask.Builder<ResEntity<MineUrlBean>>()
                .setObservable(ApiServiceProvider.getApiService()
                        .getMineUrl()).setRxCodeCallBack(new ResponseErrorCallback<ResEntity<MineUrlBean>>() {
                    @Override
                    public boolean onErrorCode(Context context, ResEntity<MineUrlBean> entity) {
                        // Error codes go to the three-argument overload with false, and the
                        // fragment is never told about them.
                        return super.onErrorCode(context, entity, false);
                    }

                    @Override
                    public void onSuccess(ResEntity<MineUrlBean> entity) {
                        if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                            fragment.showGuardLink(entity);
                        }
                    }
                }).create().excute();

    }
}

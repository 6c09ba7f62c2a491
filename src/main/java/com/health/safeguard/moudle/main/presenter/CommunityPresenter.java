/*
 * Loads the community list from the API and passes the result, or an error state, to the attached
 * CommunityFragment. The fragment is read once when the call starts, and every callback checks
 * that it is non-null, added and not detached before touching it, so a response that arrives after
 * the screen is gone is dropped. Connection, network and server-code failures all end in the same
 * showNetworkError call and then defer to the base callback's handling and return value.
 */
package com.health.safeguard.moudle.main.presenter;

import android.content.Context;

import com.health.safeguard.net.ApiServiceProvider;
import com.health.safeguard.net.ResponseErrorCallback;
import com.health.safeguard.moudle.main.bean.CommunityListBean;
import com.health.safeguard.moudle.main.fragment.CommunityFragment;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.http.RxTask;
import com.zenvotia.common.http.httpmodel.ResEntity;

import java.util.List;

public class CommunityPresenter extends BasePresenter<CommunityFragment> {

    public void loadCommunities() {

        // Captured at call time; a fragment attached after this point does not receive the result.
        final CommunityFragment fragment = getView();

        new RxTask.Builder<ResEntity<List<CommunityListBean>>>().setObservable(ApiServiceProvider.getApiService().getCommunities()).setRxCodeCallBack(new ResponseErrorCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleCommunities((ResEntity<List<CommunityListBean>>) entity);
            }

            @Override
            public boolean onErrorConnect(Throwable throwable) {
                if (fragment != null && fragment.isAdded() && !fragment.isDetached())
                    fragment.showNetworkError();
                return super.onErrorConnect(throwable);
            }

            @Override
            public boolean onErrorCode(Context context, Object entity) {
                // A server error code is shown the same way as a network failure.
                return handleError(context, (ResEntity<List<CommunityListBean>>) entity);
            }

            @Override
            public boolean onErrorNetwork() {
                if (fragment != null && fragment.isAdded() && !fragment.isDetached())
                    fragment.showNetworkError();
                return super.onErrorNetwork();
            }

            private void handleCommunities(ResEntity<List<CommunityListBean>> entity) {
                if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                    fragment.showCommunityList(entity);
                }
            }

            public boolean handleError(Context context, ResEntity<List<CommunityListBean>> resEntity) {

                if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                    fragment.showNetworkError();
                }

                // Calls the base class's onErrorCode, not the override above, so the error is not
                // routed back into handleError.
                return super.onErrorCode(context, resEntity);
            }

        }).create().excute();

    }
}

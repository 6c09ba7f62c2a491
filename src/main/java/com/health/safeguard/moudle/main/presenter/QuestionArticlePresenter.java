/*
 * Requests one page of articles for a question category and passes the response to the
 * QuestionFragment that was attached when the call started. The page, page size and category go as
 * a query map to the articles endpoint, and the request runs as soon as it is built. Each callback
 * touches the fragment only if it is non-null, added and not detached, so late responses are
 * dropped. Connection, network and server-code failures all show the same network error and then
 * return the base callback's result.
 */
package com.health.safeguard.moudle.main.presenter;

import android.content.Context;

import com.health.safeguard.net.ApiServiceProvider;
import com.health.safeguard.net.ResponseErrorCallback;
import com.health.safeguard.moudle.main.bean.ArticleBean;
import com.health.safeguard.moudle.main.fragment.QuestionFragment;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.http.RxTask;
import com.zenvotia.common.http.httpmodel.ResEntity;

import java.util.HashMap;

public class QuestionArticlePresenter extends BasePresenter<QuestionFragment> {

    /**
     * categoryId is sent to the server under the "problemUuid" key. All parameters go as strings.
     */
    public void loadArticles(String categoryId, String page, String pageSize) {

        // Values are passed through unchecked; a null argument is put into the map as null.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("problemUuid", categoryId);


        // Read once here; callbacks use this reference, not whatever view is attached when the
        // response comes back.
        final QuestionFragment fragment = getView();
        new RxTask.Builder<ResEntity<ArticleBean>>().setObservable(ApiServiceProvider.getApiService().getArticles(params)).setRxCodeCallBack(new ResponseErrorCallback() {
            @Override
            public void onSuccess(Object entity) {
                // Paging state stays with the fragment, which gets the whole response entity.
                handleArticles((ResEntity<ArticleBean>) entity);
            }

            @Override
            public boolean onErrorConnect(Throwable throwable) {
                if (fragment != null && fragment.isAdded() && !fragment.isDetached())
                    fragment.showNetworkError();
                return super.onErrorConnect(throwable);
            }

            @Override
            public boolean onErrorCode(Context context, Object entity) {
                // Server error codes take the same path as network failures, so the fragment
                // cannot tell them apart.
                return handleError(context, (ResEntity<ArticleBean>) entity);
            }

            @Override
            public boolean onErrorNetwork() {
                if (fragment != null && fragment.isAdded() && !fragment.isDetached())
                    fragment.showNetworkError();
                return super.onErrorNetwork();
            }

            private void handleArticles(ResEntity<ArticleBean> entity) {
                if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                    fragment.onArticlesLoaded(entity);
                }
            }

            public boolean handleError(Context context, ResEntity<ArticleBean> resEntity) {

                if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                    fragment.showNetworkError();
                }

                // Calls the base implementation directly, which keeps this from looping back
                // through the onErrorCode override.
                return super.onErrorCode(context, resEntity);
            }

        }).create().excute();

    }
}

/*
 * Drives the mutual-aid screen: each public method starts one API request through RxTask and
 * routes the result to a MutualFragment callback. Login state is read from the cached "sdToken"
 * string. It picks the guest or token endpoint for daily news, and when it is empty the new-order
 * request is skipped entirely. Every callback guards UI calls with the same null, isAdded and
 * isDetached check, so late responses are ignored. Most failure handlers show a network error and
 * then return the ResponseErrorCallback base result. submitOption instead looks the view up again
 * when the response arrives and asks it to reload.
 */
package com.health.safeguard.moudle.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.health.safeguard.net.ApiServiceProvider;
import com.health.safeguard.net.ResponseErrorCallback;
import com.health.safeguard.moudle.main.bean.DayNewsBean;
import com.health.safeguard.moudle.main.bean.HasNewOrderBean;
import com.health.safeguard.moudle.main.bean.InsurancePlanBean;
import com.health.safeguard.moudle.main.bean.InsurancePlanResultBean;
import com.health.safeguard.moudle.main.bean.InsuranceUrlBean;
import com.health.safeguard.moudle.main.bean.MineUrlBean;
import com.health.safeguard.moudle.main.bean.QuestionTabBean;
import com.health.safeguard.moudle.main.fragment.MutualFragment;
import com.zenvotia.account.cache.UserInfoCache;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.http.RxTask;
import com.zenvotia.common.http.httpmodel.ResEntity;

import java.util.HashMap;
import java.util.List;

/**
 * Presenter for MutualFragment with no fields of its own; each method builds and starts an
 * independent request, so the methods can be called in any order and repeated calls start separate
 * requests.
 */
public class MutualPresenter extends BasePresenter<MutualFragment> {
    //获取每日提示，未登录时使用不需要 token 的接口
    public void loadDayNews() {
        // Taken once when the request starts; every callback below checks this same reference
        // rather than asking getView() again.
        final MutualFragment fragment = getView();
        RxTask.Builder<ResEntity<DayNewsBean>> builder;
        // TextUtils.isEmpty treats both null and "" as empty, so a missing token selects the guest
        // endpoint and any stored token selects getDayNews. Only the observable differs between
        // the branches; both share the callback attached below.
        builder = TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken")) ? (new RxTask.Builder<ResEntity<DayNewsBean>>()
                .setObservable(ApiServiceProvider.getApiService().getGuestDayNews())) : (new RxTask.Builder<ResEntity<DayNewsBean>>()
                .setObservable(ApiServiceProvider.getApiService().getDayNews()));
        builder.setRxCodeCallBack(new ResponseErrorCallback<ResEntity<DayNewsBean>>() {
            @Override
            public void onSuccess(ResEntity<DayNewsBean> entity) {
                // The fragment may have left the screen before the response arrives; null,
                // not-added or detached fragments are skipped so no UI method runs on them.
                if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                    fragment.onDayNewsLoaded(entity);
                }
            }

            @Override
            public boolean onErrorNetwork() {
                if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                    // On a network failure the error view is shown before the base handler runs,
                    // and the handler's boolean is returned unchanged.
                    fragment.showNetworkError();
                }
                return super.onErrorNetwork();
            }

            @Override
            public boolean onErrorCode(Context context, ResEntity<DayNewsBean> entity) {
                if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                    // Error codes from the server are presented the same way as network failures,
                    // then go to the two-argument onErrorCode.
                    fragment.showNetworkError();
                }
                return super.onErrorCode(context, entity);
            }

            @Override
            public boolean onErrorConnect(Throwable throwable) {
                // Connection exceptions get the same treatment; the throwable itself is not shown,
                // only passed on to the base handler.
                if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                    fragment.showNetworkError();
                }
                return super.onErrorConnect(throwable);
            }
        }).create().excute();
    }

    //判断是否有新订单，仅在已登录时请求
    public void loadHasNewOrder() {
        final MutualFragment fragment = getView();
        // With no token the method returns without a request, and the fragment receives no
        // callback of any kind, so it must not wait for onHasNewOrderLoaded when logged out.
        if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
            new RxTask.Builder<ResEntity<HasNewOrderBean>>()
                    .setObservable(ApiServiceProvider.getApiService().getHasNewOrder())
                    .setRxCodeCallBack(new ResponseErrorCallback<ResEntity<HasNewOrderBean>>() {
                        @Override
                        public void onSuccess(ResEntity<HasNewOrderBean> entity) {
                            if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                                fragment.onHasNewOrderLoaded(entity);
                            }
                        }
                        // Only forwards to the two-argument overload; network and connection
                        // failures are not overridden here, so on any failure this loader shows
                        // nothing on the fragment.
                        @Override
                        public boolean onErrorCode(Context context, ResEntity<HasNewOrderBean> entity) {
                            return super.onErrorCode(context, entity);
                        }
                    }).create().excute();

        }
    }

    //保险方案
    public void loadInsurancePlan() {
        final MutualFragment fragment = getView();
        new RxTask.Builder<ResEntity<InsurancePlanBean>>()
                .setObservable(ApiServiceProvider.getApiService()
                        .getInsurancePlan()).setRxCodeCallBack(new ResponseErrorCallback<ResEntity<InsurancePlanBean>>() {
                    @Override
                    public void onSuccess(ResEntity<InsurancePlanBean> entity) {
                        if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                            // The loaded plan is handed over only to a live fragment; a response
                            // after the fragment is gone is dropped without retry.
                            fragment.onInsurancePlanLoaded(entity);
                        }
                    }
                    @Override
                    public boolean onErrorCode(Context context, ResEntity<InsurancePlanBean> entity) {
                        // Error codes go to the three-argument overload with false and, unlike the
                        // network and connection failures below, never reach showNetworkError.
                        return super.onErrorCode(context, entity, false);
                    }
                    @Override
                    public boolean onErrorNetwork() {
                        // Network failure: show the error view, then return the base handler's
                        // result.
                        if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                            fragment.showNetworkError();
                        }
                        return super.onErrorNetwork();
                    }
                    @Override
                    public boolean onErrorConnect(Throwable throwable) {
                        if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                            fragment.showNetworkError();
                        }
                        // The connection exception is not inspected; it reaches the base handler
                        // only after the error view is shown.
                        return super.onErrorConnect(throwable);
                    }
                }).create().excute();
    }

    /**
     * Fetches the insurance link for onInsuranceUrlLoaded with the same failure split as
     * loadInsurancePlan: network and connection failures show the error view, and error codes do
     * not.
     */
    public void loadInsuranceUrl() {
        final MutualFragment fragment = getView();
        new RxTask.Builder<ResEntity<InsuranceUrlBean>>()
                .setObservable(ApiServiceProvider.getApiService()
                .getInsuranceUrl()).setRxCodeCallBack(new ResponseErrorCallback<ResEntity<InsuranceUrlBean>>() {
                    @Override
                    public void onSuccess(ResEntity<InsuranceUrlBean> entity) {
                        if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                            fragment.onInsuranceUrlLoaded(entity);
                        }
                    }
                       @Override
                       public boolean onErrorNetwork() {
                           if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                               fragment.showNetworkError();
                           }
                        return super.onErrorNetwork();
                           }
                       @Override
                       public boolean onErrorConnect(Throwable throwable) {
                           if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                               fragment.showNetworkError();
                           }
                        return super.onErrorConnect(throwable);
                           }
                       @Override
                       public boolean onErrorCode(Context context, ResEntity<InsuranceUrlBean> entity) {
                           // Passes false to the three-argument overload, as loadInsurancePlan and
                           // loadQuestionTabs do.
                           return super.onErrorCode(context, entity, false);
                       }
                   }).create().excute();
    }

    //我的保障链接
    public void loadMineUrl() {
        // Same endpoint as MinePresenter.loadMineUrl, but here every failure path, error codes
        // included, shows the network error on the fragment.
        final MutualFragment fragment = getView();
        new RxTask.Builder<ResEntity<MineUrlBean>>()
                .setObservable(ApiServiceProvider.getApiService()
                        .getMineUrl()).setRxCodeCallBack(new ResponseErrorCallback<ResEntity<MineUrlBean>>() {
                    @Override
                    public void onSuccess(ResEntity<MineUrlBean> entity) {
                        if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                            fragment.onMineUrlLoaded(entity);
                        }
                    }
                       @Override
                       public boolean onErrorNetwork() {
                           if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                               fragment.showNetworkError();
                           }
                        return super.onErrorNetwork();
                           }
                       @Override
                       public boolean onErrorConnect(Throwable throwable) {
                           // Connection failures behave like network failures for this request.
                           if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                               fragment.showNetworkError();
                           }
                        return super.onErrorConnect(throwable);
                           }
                       @Override
                       public boolean onErrorCode(Context context, ResEntity<MineUrlBean> entity) {
                           if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                               fragment.showNetworkError();
                           }
                        // Error codes here use the two-argument overload, unlike the false variant
                        // in MinePresenter.
                        return super.onErrorCode(context, entity);
                           }
                   }).create().excute();
    }

    //按疾病和方案名查询保险方案结果
    public void loadInsurancePlanResult(String disease, String planName) {
        final MutualFragment fragment = getView();
        // Both values are stored as given; HashMap accepts null values, so null arguments are
        // passed on rather than rejected here.
        HashMap<String, String> params = new HashMap<>();
        params.put("disease", disease);
        params.put("planName", planName);
        // The map is the only input to getInsurancePlanResult; a query for disease "A" and plan
        // "B" sends exactly those two entries.
        new RxTask.Builder<ResEntity<InsurancePlanResultBean>>().setObservable(ApiServiceProvider.getApiService().getInsurancePlanResult(params))
                .setRxCodeCallBack(new ResponseErrorCallback<ResEntity<InsurancePlanResultBean>>() {
                    @Override
                    public void onSuccess(ResEntity<InsurancePlanResultBean> entity) {
                        if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                            fragment.onInsurancePlanResultLoaded(entity);
                        }
                    }
                    @Override
                    public boolean onErrorCode(Context context, ResEntity<InsurancePlanResultBean> entity) {
                        return super.onErrorCode(context, entity, false);
                    }
                    @Override
                    public boolean onErrorNetwork() {
                        if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                            // Network and connection failures for the result query show the error
                            // view; the query is not retried.
                            fragment.showNetworkError();
                        }
                        return super.onErrorNetwork();
                    }
                    @Override
                    public boolean onErrorConnect(Throwable throwable) {
                        if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                            fragment.showNetworkError();
                        }
                        return super.onErrorConnect(throwable);
                    }
                }).create().excute();
    }

    public void loadQuestionTabs() {
        final MutualFragment fragment = getView();
        // The payload is a list of tabs; the entity is passed to the fragment unchanged, with no
        // check here for a null or empty list.
        new RxTask.Builder<ResEntity<List<QuestionTabBean>>>()
                .setObservable(ApiServiceProvider.getApiService()
                        .getQuestionTabs()).setRxCodeCallBack(new ResponseErrorCallback<ResEntity<List<QuestionTabBean>>>() {
                    @Override
                    public void onSuccess(ResEntity<List<QuestionTabBean>> entity) {
                        if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                            fragment.onQuestionTabsLoaded(entity);
                        }
                    }
                       @Override
                       public boolean onErrorNetwork() {
                           if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                               fragment.showNetworkError();
                           }
                        return super.onErrorNetwork();
                           }
                       @Override
                       public boolean onErrorConnect(Throwable throwable) {
                           if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                               fragment.showNetworkError();
                           }
                        return super.onErrorConnect(throwable);
                           }
                       @Override
                       public boolean onErrorCode(Context context, ResEntity<List<QuestionTabBean>> entity) {
                           // Error codes again use the false overload without touching the
                           // fragment.
                           return super.onErrorCode(context, entity, false);
                       }
                   }).create().excute();
    }

    //回调时重新获取 view，而不是使用提交时的 view
    public void submitOption(String uuid, String optionUuid) {
        // No view is taken here; the request runs even if no view is attached at submit time.
        HashMap<String, String> params = new HashMap<>();
        // thirdType is fixed at "1" for every submission; only uuid and optionUuid vary with the
        // caller.
        params.put("thirdType", "1");
        params.put("uuid", uuid);
        params.put("optionUuid", optionUuid);
        new RxTask.Builder<ResEntity<String>>()
                .setObservable(ApiServiceProvider.getApiService()
                        .submitOption(params)).setRxCodeCallBack(new ResponseErrorCallback<ResEntity<String>>() {
                    @Override
                    public void onSuccess(ResEntity<String> entity) {
                        // getView() is read again when the answer arrives, so the guard and the
                        // call apply to whichever view the presenter holds then, not the one
                        // present at submit time.
                        if (MutualPresenter.this.getView() != null && MutualPresenter.this.getView().isAdded() && !MutualPresenter.this.getView().isDetached()) {
                            // A successful submit refreshes the whole screen through reloadData
                            // instead of updating one option.
                            MutualPresenter.this.getView().reloadData();
                        }
                    }
                       @Override
                       public boolean onErrorNetwork() {
                           if (MutualPresenter.this.getView() != null && MutualPresenter.this.getView().isAdded() && !MutualPresenter.this.getView().isDetached()) {
                               MutualPresenter.this.getView().showNetworkError();
                           }
                        return super.onErrorNetwork();
                           }
                       @Override
                       public boolean onErrorConnect(Throwable throwable) {
                           if (MutualPresenter.this.getView() != null && MutualPresenter.this.getView().isAdded() && !MutualPresenter.this.getView().isDetached()) {
                               // A connection exception after submit shows the error view; the
                               // option is not resubmitted.
                               MutualPresenter.this.getView().showNetworkError();
                           }
                        return super.onErrorConnect(throwable);
                           }
                       @Override
                       public boolean onErrorCode(Context context, ResEntity<String> entity) {
                           // Unlike loadInsurancePlan and loadQuestionTabs, an error code here is
                           // shown as a network error before going to the two-argument overload.
                           if (MutualPresenter.this.getView() != null && MutualPresenter.this.getView().isAdded() && !MutualPresenter.this.getView().isDetached()) {
                               MutualPresenter.this.getView().showNetworkError();
                           }
                        return super.onErrorCode(context, entity);
                           }
                   }).create().excute();
    }
}

package com.zenvotia.common.http.converter;

import android.content.Context;

import com.health.safeguard.host.AppHost;
import com.zenvotia.account.entity.SendCodeInfo;
import com.zenvotia.account.net.AccountClient;
import com.zenvotia.common.http.RxTask;
import com.zenvotia.common.http.callback.rxjava.RxCodeCallBack;
import com.zenvotia.common.http.httpmodel.ResEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import io.reactivex.Observable;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SdGsonConverterFactoryTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void successCodeGoesToOnSuccessAndBusinessCodeToOnErrorCodeWithItsData() {
        Object[] ok = run(AccountClient.getAccountApi().sendVerifyCode(form("13800138000")));
        assertEquals("onSuccess", ok[0]);
        assertEquals("138****8000", ((ResEntity<SendCodeInfo>) ok[1]).data.getCryptoMobile());

        Object[] risky = run(AccountClient.getAccountApi().sendVerifyCode(form("13900000000")));
        assertEquals("onErrorCode", risky[0]);
        ResEntity<SendCodeInfo> entity = (ResEntity<SendCodeInfo>) risky[1];
        assertEquals(200001, entity.code);
        assertEquals("请完成安全验证", entity.message);
        assertEquals("139****0000", entity.data.getCryptoMobile());
    }

    /** Runs the request the way the presenters do and returns {callback method, entity}. */
    private static <T> Object[] run(Observable<T> observable) {
        Object[] got = new Object[2];
        new RxTask.Builder().setContext(RuntimeEnvironment.getApplication())
                .setObservable(observable)
                .setRxCodeCallBack(new RxCodeCallBack<T>() {
                    @Override
                    public void onSuccess(T t) {
                        got[1] = t;
                        got[0] = "onSuccess";
                    }

                    @Override
                    public boolean onErrorCode(Context context, T t) {
                        got[1] = t;
                        got[0] = "onErrorCode";
                        return true;
                    }
                }).create().excute();
        AppHost.waitFor("the callback", () -> got[0] != null);
        return got;
    }

    private static HashMap<String, String> form(String mobile) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("bizType", "login");
        return map;
    }
}

package com.driver.jyxtrip.netUtls;

import android.app.Activity;
import android.widget.Toast;

import com.driver.jyxtrip.base.MyBaseActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives the answer of the ID-card reading (FaceHttpManager) on the main thread. The reading
 * service has its own body ({"code": .., "msg": {"id", "name", "sex"}}), which success gets whole
 * for any 2xx answer; an HTTP error status gives onError(status, ..), a failed connection
 * onError(-1, ..). The default onError shows the message and closes the activity's progress popup.
 */
public abstract class FaceObserver implements Observer<String> {

    private final Activity activity;

    public FaceObserver(Activity activity) {
        this.activity = activity;
    }

    Activity getActivity() {
        return activity;
    }

    public abstract void success(String responseString);

    public void onError(int code, String msg, String resposeString) {
        if (msg != null && !msg.isEmpty()) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
        if (activity instanceof MyBaseActivity) {
            ((MyBaseActivity) activity).dismissDialog();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String body) {
        success(body);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpManager.HttpException) {
            HttpManager.HttpException http = (HttpManager.HttpException) e;
            onError(http.code, "识别失败（" + http.code + "）", http.body);
        } else {
            onError(-1, "网络连接失败，请稍后重试", "");
        }
    }

    @Override
    public void onComplete() {
    }
}

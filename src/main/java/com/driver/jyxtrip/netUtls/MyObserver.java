package com.driver.jyxtrip.netUtls;

import android.content.Context;
import android.widget.Toast;

import com.driver.jyxtrip.base.MyBaseActivity;
import com.driver.jyxtrip.base.MyBaseFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives one answer of HttpManager on the main thread and reads its envelope
 * {"code": .., "msg": "..", "data": ..}: code 200 goes to success with the whole body, as does a
 * code sent as a JSON string (a status the caller reads itself, e.g. "0000"); any other code goes
 * to onError(code, msg, body). A failed connection gives onError(-1, ..), an HTTP error status
 * onError(status, ..). The default onError shows the message and closes the owner's progress
 * popup.
 */
public abstract class MyObserver implements Observer<String> {

    private final MyBaseActivity activity;
    private final MyBaseFragment fragment;
    private final Context context;

    public MyObserver(MyBaseActivity activity) {
        this.activity = activity;
        this.fragment = null;
        this.context = activity;
    }

    public MyObserver(MyBaseFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
        this.context = fragment.getContext();
    }

    public MyObserver(Context context) {
        this.activity = context instanceof MyBaseActivity ? (MyBaseActivity) context : null;
        this.fragment = null;
        this.context = context;
    }

    Context getContext() {
        return fragment != null && fragment.getContext() != null ? fragment.getContext() : context;
    }

    public abstract void success(String responseString);

    public void onError(int code, String msg, String resposeString) {
        Context owner = getContext();
        if (owner != null && msg != null && !msg.isEmpty()) {
            Toast.makeText(owner, msg, Toast.LENGTH_SHORT).show();
        }
        if (activity != null) {
            activity.dismissDialog();
        } else if (fragment != null) {
            fragment.dismissDialog();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String body) {
        JsonObject json;
        try {
            json = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            onError(-1, "数据解析失败", body);
            return;
        }
        JsonElement code = json.get("code");
        JsonElement msg = json.get("msg");
        String message = msg != null && msg.isJsonPrimitive() ? msg.getAsString() : "";
        if (code == null || !code.isJsonPrimitive()) {
            onError(-1, message, body);
        } else if (code.getAsJsonPrimitive().isString() || code.getAsInt() == 200) {
            success(body);
        } else {
            onError(code.getAsInt(), message, body);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpManager.HttpException) {
            HttpManager.HttpException http = (HttpManager.HttpException) e;
            onError(http.code, "服务器错误（" + http.code + "）", http.body);
        } else {
            onError(-1, "网络连接失败，请稍后重试", "");
        }
    }

    @Override
    public void onComplete() {
    }
}

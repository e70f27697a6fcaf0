package com.driver.jyxtrip.netUtls;

import android.content.Context;

import com.driver.jyxtrip.R;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's requests to the backend at the server_url setting: a form POST to
 * "base url + api path", or one file as multipart (part "file"). The request runs on an IO thread;
 * the raw answer body goes to the observer on the main thread. An HTTP status other than 2xx
 * arrives as {@link HttpException}, a failed connection as its IOException.
 */
public class HttpManager {

    private static HttpManager instance;
    /** When set, used instead of the server_url setting (tests point it at their server). */
    private static String baseUrlOverride;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /** Points every request at url (ending in "/"); null goes back to the server_url setting. */
    public static void setBaseUrl(String url) {
        baseUrlOverride = url;
    }

    static String getBaseUrl(Context context) {
        return baseUrlOverride != null ? baseUrlOverride : context.getString(R.string.server_url);
    }

    /** Posts params form-encoded; null values are left out, the others are sent as text. */
    public void post(String api, Map<String, Object> params, MyObserver observer) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(getBaseUrl(observer.getContext()) + api, form.build(), observer);
    }

    /** Uploads one file as the multipart part "file". */
    public void post(String api, File file, MyObserver observer) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        send(getBaseUrl(observer.getContext()) + api, body, observer);
    }

    void send(String url, RequestBody body, Observer<String> observer) {
        Request request = new Request.Builder().url(url).post(body).build();
        Observable.fromCallable(() -> {
            try (Response response = client.newCall(request).execute()) {
                String text = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    throw new HttpException(response.code(), text);
                }
                return text;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /** An answer whose HTTP status is not 2xx, with its status and body. */
    public static class HttpException extends IOException {
        public final int code;
        public final String body;

        public HttpException(int code, String body) {
            super("HTTP " + code);
            this.code = code;
            this.body = body;
        }
    }
}

package com.driver.jyxtrip.netUtls;

import java.util.Map;

import okhttp3.FormBody;

/**
 * Sends the ID-card reading request ("sfzread", the picture as base64 in "src") as a form POST to
 * the server named by the server_url setting (or HttpManager's override); the answer goes to a
 * FaceObserver on the main thread.
 */
public class FaceHttpManager {

    private static FaceHttpManager instance;

    public static synchronized FaceHttpManager getInstance() {
        if (instance == null) {
            instance = new FaceHttpManager();
        }
        return instance;
    }

    public void post(String path, Map<String, Object> params, FaceObserver observer) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        HttpManager.getInstance().send(HttpManager.getBaseUrl(observer.getActivity()) + path, form.build(), observer);
    }
}

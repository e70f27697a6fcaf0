// Stands in for Umeng share's ShareAction (com.umeng.socialize, not served here). This build has no
// share service, so share() never succeeds: it reports onStart and then onError, naming the target
// app as not installed when it is missing, otherwise the missing share service.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private ShareContent content;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setShareContent(ShareContent content) {
        this.content = content;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        String reason;
        if (platform == null || content == null || content.mMedia == null) {
            reason = "nothing to share";
        } else if (!installed(platform.getAppPackage())) {
            reason = platform + " app is not installed";
        } else {
            reason = "no share service in this build";
        }
        listener.onError(platform, new IllegalStateException(reason));
    }

    private boolean installed(String appPackage) {
        try {
            activity.getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

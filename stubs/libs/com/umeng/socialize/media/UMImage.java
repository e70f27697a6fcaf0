// Stands in for Umeng share's image (com.umeng.socialize, not served here): an image from a drawable.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}

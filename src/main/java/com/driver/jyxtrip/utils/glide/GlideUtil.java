package com.driver.jyxtrip.utils.glide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** Loads images by URL or path into image views through Glide. */
public class GlideUtil {

    private static final int PLACEHOLDER = Color.parseColor("#EEEEEE");

    /**
     * Type 1 crops the image to fill the view, type 2 crops it with rounded corners, any other type
     * shows the whole image inside the view.
     */
    public static void load(Context context, String url, ImageView imageView, int type) {
        RequestOptions options = new RequestOptions()
                .placeholder(new ColorDrawable(PLACEHOLDER))
                .error(new ColorDrawable(PLACEHOLDER));
        if (type == 1) {
            options = options.centerCrop();
        } else if (type == 2) {
            options = options.transform(new CenterCrop(), new RoundedCorners(radius(context)));
        } else {
            options = options.fitCenter();
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /** Loads an avatar, cropped to a circle. */
    public static void loady(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(new ColorDrawable(PLACEHOLDER))
                        .error(new ColorDrawable(PLACEHOLDER)))
                .into(imageView);
    }

    /**
     * Shows the whole image inside the view over the colour resource placeholderColor; type 2 rounds
     * its corners as in load.
     */
    public static void loadFit(Context context, String url, ImageView imageView, int type, int placeholderColor) {
        ColorDrawable placeholder = new ColorDrawable(ContextCompat.getColor(context, placeholderColor));
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        if (type == 2) {
            options = options.transform(new FitCenter(), new RoundedCorners(radius(context)));
        } else {
            options = options.fitCenter();
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    private static int radius(Context context) {
        return (int) (6 * context.getResources().getDisplayMetrics().density);
    }
}

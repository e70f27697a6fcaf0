package com.driver.jyxtrip.utils.EasePopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * A PopupWindow with chained settings. When background dimming is on, the window under the popup
 * is covered with the dim colour at the dim value while the popup shows.
 */
public class EasyPopup {

    private final PopupWindow popupWindow = new PopupWindow();
    private View contentView;
    private boolean widthSet;
    private boolean backgroundDimEnable;
    private float dimValue = 0.7f;
    private int dimColor = Color.BLACK;
    private ViewGroup dimmedRoot;
    private ColorDrawable dimDrawable;

    public EasyPopup() {
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this::clearDim);
    }

    /** The popup takes its context from the content view, so the context is not kept. */
    public static EasyPopup create(Context context) {
        return new EasyPopup();
    }

    public EasyPopup setContentView(View view) {
        contentView = view;
        popupWindow.setContentView(view);
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    public EasyPopup setOutsideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
        return this;
    }

    /** Focusable, and a touch outside closes it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        popupWindow.setFocusable(enable);
        popupWindow.setOutsideTouchable(enable);
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        backgroundDimEnable = enable;
        return this;
    }

    /** Opacity of the dim cover, 0 (clear) to 1 (opaque). */
    public EasyPopup setDimValue(float value) {
        dimValue = Math.max(0f, Math.min(1f, value));
        return this;
    }

    public EasyPopup setDimColor(int color) {
        dimColor = color;
        return this;
    }

    public EasyPopup setWidth(int width) {
        widthSet = true;
        popupWindow.setWidth(width);
        return this;
    }

    public EasyPopup setHeight(int height) {
        popupWindow.setHeight(height);
        return this;
    }

    /** Ends the chain; the settings above are already in effect. */
    public EasyPopup apply() {
        return this;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Shows it in the middle of the anchor's window. */
    public void showCenter(View anchor) {
        showDim(anchor);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /** Shows it along the bottom of the anchor's window, full width unless a width was set. */
    public void showDown(View anchor) {
        if (!widthSet) {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        showDim(anchor);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** Shows it just below the anchor. */
    public void showAsDropDown(View anchor) {
        showDim(anchor);
        popupWindow.showAsDropDown(anchor);
    }

    /** Shows it along the bottom of the anchor's window, lifted by yOffset and moved by xOffset. */
    public void showAsDropDownmain(View anchor, int yOffset, int xOffset) {
        showDim(anchor);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, xOffset, yOffset);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            clearDim();
        }
    }

    private void showDim(View anchor) {
        if (!backgroundDimEnable || dimmedRoot != null || !(anchor.getRootView() instanceof ViewGroup)) {
            return;
        }
        dimmedRoot = (ViewGroup) anchor.getRootView();
        dimDrawable = new ColorDrawable(dimColor);
        dimDrawable.setBounds(0, 0, dimmedRoot.getWidth(), dimmedRoot.getHeight());
        dimDrawable.setAlpha((int) (255 * dimValue));
        ViewGroupOverlay overlay = dimmedRoot.getOverlay();
        overlay.add(dimDrawable);
    }

    private void clearDim() {
        if (dimmedRoot != null) {
            dimmedRoot.getOverlay().remove(dimDrawable);
            dimmedRoot = null;
            dimDrawable = null;
        }
    }
}

/*
 * Fills an MZBannerView with a list of URL strings, building one BannerViewHolder per page, and
 * writes a one-based "position/total" counter into a TextView when a page is clicked. Each holder
 * inflates a layout that holds both an image view and a CustomJzvd player. On bind it picks one of
 * them by the URL's suffix and hides the other.
 */
package com.driver.jyxtrip.utils.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.driver.jyxtrip.R;
import com.driver.jyxtrip.utils.glide.GlideUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

public class BannerInit {
    public static void init(MZBannerView mMZBanner, final List<String> datas, final TextView mTV) {
        mMZBanner.setPages(datas, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // The callback's index is zero-based, so clicking the first of five pages shows
                // "1/5".
                mTV.setText("" + (i+1) + "/" + datas.size());
            }
        });
    }

    static class BannerViewHolder implements MZViewHolder<String> {
        ImageView imageView;
        CustomJzvd jzvd;
        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            imageView =  view.findViewById(R.id.image_content);
            jzvd =  view.findViewById(R.id.jzv);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 视频地址用播放器显示，其余按图片加载
            if(data.endsWith("mp4") || data.endsWith("AVI") || data.endsWith("MP4") || data.endsWith("avi") || data.endsWith("mov") ){
                // The suffix checks are case-sensitive, so only these exact spellings take the
                // video branch; a URL ending in "Mp4" is loaded as an image.
                jzvd.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                jzvd.setUp(data,
                        "",
                        0);
                // Clicking the start button from code begins playback as soon as the page is
                // bound.
                jzvd.startButton.performClick();
            }else {
                GlideUtil.load(context,data,imageView,1);
                // Each branch sets both visibilities, so the shown view always matches the kind of
                // the data just bound.
                imageView.setVisibility(View.VISIBLE);
                jzvd.setVisibility(View.GONE);
            }
        }
    }
}

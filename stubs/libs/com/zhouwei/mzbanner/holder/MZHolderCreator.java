// Stands in for MZBannerView's holder factory (com.zhouwei.mzbanner, not served here).
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}

/*
 * Supplies the pages of a looping banner carousel. Each page is an ImageView inflated from a
 * layout and filled from the banner's picture URL, with a placeholder shown while it loads. A tap
 * on a page passes that page's BannerInfo to an optional listener. The looping base class learns
 * the real number of pages from getRealCount, which counts a null list as empty.
 */
package com.talvevex.twxq.ui.home.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.home.BannerInfo;

import java.util.List;

public class BannerPagerAdapter extends com.jude.rollviewpager.adapter.LoopPagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private BannerItemClickListener listener;

    private List<BannerInfo> banners;

    public BannerPagerAdapter(RollPagerView rollViewPager, Context context, List<BannerInfo> list) {
        super(rollViewPager);
        this.context = context;
        this.banners = list;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        // The position is used directly as a list index, so it must be below getRealCount, or get
        // throws.
        final BannerInfo itemData = banners.get(position);

        // The inflated view is not attached to the container (attachToRoot is false), and the cast
        // requires the layout's root to be an ImageView.
        ImageView view = (ImageView) inflater.inflate(R.layout.banner_page_item, container, false);
        ImageLoader2.loadImageWithPlaceholder(context, itemData.getBannerPic(), view, R.drawable.activities_bg_placeholder);
        view.setOnClickListener(v -> onBannerClick(itemData, v));
        return view;
    }

    private void onBannerClick(BannerInfo itemData, View v) {
        // A tap that happens before setOnItemClickListener has been called is silently dropped.
        if (listener != null) {
            listener.itemClick(itemData);
        }
    }

    @Override
    public int getRealCount() {
        return banners == null ? 0 : banners.size();
    }

    public void setOnItemClickListener(BannerItemClickListener listener) {
        this.listener = listener;
    }

    public interface BannerItemClickListener {
        void itemClick(BannerInfo info);
    }
}

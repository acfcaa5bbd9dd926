/*
 * Fills a single list-item layout from each commodity bean: image, name with an optional leading
 * icon, store name, coupon amount, and styled platform and original prices. onCreateViewHolder
 * fixes the icon pixel size before binds use it. The bind step loads the icon asynchronously and
 * uses a tag on the name view to ignore results that arrive after the view was rebound to another
 * item. formatPrice drops a trailing ".0" from whole amounts.
 */
package com.talvevex.twxq.ui.market.adapter;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.market.bean.CommodityBean;
import com.talvevex.twxq.utils.ImageLoader2;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class CommodityItemAdapter extends BaseQuickAdapter<CommodityBean, BaseViewHolder> {

    /**
     * Icon width and height in pixels; it holds 1 until the first holder is created, then 13dp
     * converted for mContext.
     */
    private int imageSize = 1;

    public CommodityItemAdapter(List<CommodityBean> data) {
        super(R.layout.adapter_commodity_item_layout, data);
    }

    /**
     * Whole amounts print without decimals: "12.0" parses to 12.0, round gives 12, the difference
     * is 0, so "12"; "12.5" stays "12.5". Non-numeric text makes parseDouble throw
     * NumberFormatException and null throws NullPointerException.
     */
    public static String formatPrice(String price) {
        double a = Double.parseDouble(price);
        if (Math.round(a) - a == 0) {
            return String.valueOf((long) a);
        }
        return String.valueOf(a);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder helper = super.onCreateViewHolder(parent, viewType);
        // Recomputed on each holder creation, always the same 13dp conversion.
        imageSize = AutoSizeUtils.dp2px(mContext, 13);
        return helper;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, CommodityBean item) {
        helper.getAdapterPosition();
        ImageLoader2.loadImage(mContext, item.getImageUrl(), (ImageView) helper.getView(R.id.iv_commodity));
        final TextView nameView = (TextView) helper.getView(R.id.tv_commodity_name);
        // Tagging the name view with the bean lets the asynchronous callback tell whether the
        // recycled view still shows this item.
        nameView.setTag(R.id.tv_commodity_name, item);
        if (item.getIconUrl() != null) {
            // Loads the icon bitmap at imageSize by imageSize. The name is shown without an icon
            // until it arrives, and stays so if loading fails.
            helper.setText(R.id.tv_commodity_name, item.getName());
            Glide.with(mContext).asBitmap().load(item.getIconUrl()).into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                @Override
                public void onResourceReady(Bitmap drawable, Transition<? super Bitmap> transition) {
                    // Identity check: only while the view still carries this exact bean object is
                    // the icon applied, so a late load cannot overwrite another row's name.
                    if (nameView.getTag(R.id.tv_commodity_name) == item) {
                        // Rebuilds the whole text, replacing the plain name set earlier with icon
                        // followed by name.
                        SpanUtils.with(nameView)
                                .appendImage(drawable, 3)
                                .append(item.getName())
                                .create();
                    }
                }
            });
        } else {
            helper.setText(R.id.tv_commodity_name, item.getName());
        }
        helper.setText(R.id.tv_commodity_shopName, item.getShopName());
        helper.setText(R.id.tv_commodity_shopName, item.getStoreName());
        // A missing coupon price clears the text so a recycled row does not keep the previous
        // item's coupon.
        if (item.getCouponPrice() != null) {
            helper.setText(R.id.tv_commodity_coupon, formatPrice(item.getCouponPrice()));
        } else {
            helper.setText(R.id.tv_commodity_coupon, "");
        }
        setPlatformPrice((TextView) helper.getView(R.id.tv_commodity_platform_price), item.getPlatformPrice());
        setOriginalPrice((TextView) helper.getView(R.id.tv_commodity_original_price), item.getOriginalPrice());


    }

    /**
     * Each style call applies to the segment appended just before it: label at 10sp dark, "¥" at
     * 10sp grey bold, then the price at 18sp in the third colour.
     */
    private void setPlatformPrice(TextView textView, String platform_price) {
        SpanUtils.with(textView)
                .append("平台价")
                .setFontSize(10, true)
                .setForegroundColor(getColorOrDefault(R.color.color_333333))
                .append(" ¥ ")
                .setFontSize(10, true)
                .setForegroundColor(getColorOrDefault(R.color.color_999999))
                .setBold()
                .append(platform_price)
                .setFontSize(18, true)
                .setForegroundColor(getColorOrDefault(R.color.color_200E32))
                .create();
    }

    /**
     * Falls back to -1, which read as an ARGB colour is opaque white, when no context is set.
     */
    private int getColorOrDefault(int colorId) {
        int imgDefBgResId = -1;
        if (mContext != null) {
            imgDefBgResId = ContextCompat.getColor(mContext, colorId);
        }
        return imgDefBgResId;
    }

    /**
     * Same pattern as the platform price, but all grey, with the price at 12sp and struck through.
     */
    private void setOriginalPrice(TextView textView, String original_price) {
        SpanUtils.with(textView)
                .append("原价")
                .setFontSize(10, true)
                .setForegroundColor(getColorOrDefault(R.color.color_999999))
                .append(" ¥ ")
                .setFontSize(10, true)
                .setForegroundColor(getColorOrDefault(R.color.color_999999))
                .setBold()
                .append(original_price)
                .setFontSize(12, true)
                .setForegroundColor(getColorOrDefault(R.color.color_999999))
                .setStrikethrough()
                .create();
    }
}

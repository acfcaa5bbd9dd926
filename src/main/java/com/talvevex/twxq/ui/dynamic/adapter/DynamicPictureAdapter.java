/*
 * Binds each DynamicPictureInfo into item_dynamic_picture as a rounded image and reports taps on
 * iv_img to the owner's child-click listener. Each image's size depends on the whole data set. A
 * single picture gets a fixed 228dp square, and several pictures get equal squares sized so three
 * fit across the screen. DynamicListAdapter creates one of these per post and supplies its list.
 */
package com.talvevex.twxq.ui.dynamic.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.find.dynamic.DynamicPictureInfo;
import com.pelridor.xchat_framework.util.util.ScreenUtil2;

/**
 * <p> 动态广场正文的图片列表
 */
public class DynamicPictureAdapter extends BaseQuickAdapter<DynamicPictureInfo, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, DynamicPictureInfo item) {
        bindPicture(helper, item);
    }

    public DynamicPictureAdapter() {
        super(R.layout.item_dynamic_picture);
    }

    protected void bindPicture(BaseViewHolder helper, DynamicPictureInfo item) {
        ImageView ivImage = helper.getView(R.id.iv_img);
        // 1张图片需要控制大小，展示1:1的比例，多张展示九宫格
        if (mData.size() == 1) {
            setSquareSize(ivImage);
        } else {
            setGridSize(ivImage);
        }

        helper.addOnClickListener(R.id.iv_img);
        // 图片
        ImageLoader2.loadRoundedImage(mContext, item.getUrl(), ivImage, ScreenUtil2.dip2px(mContext, 7.0F));
    }

    private void setSquareSize(ImageView ivImage) {
        // The cast requires iv_img's parent in item_dynamic_picture to be a LinearLayout; any
        // other parent makes it throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
        layoutParams.width = ScreenUtil2.dip2px(mContext, 228.0F);
        layoutParams.height = ScreenUtil2.dip2px(mContext, 228.0F);
        ivImage.setLayoutParams(layoutParams);
    }

    private void setGridSize(ImageView ivImage){
        // On a 1080 px screen with margin 30, padding 20 and picture margin 10, the width is 1080
        // - 60 - 40 - 30 = 950. Integer division then gives 316 px per side, dropping the
        // remainder.
        int width = ScreenUtil2.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dynamic_list_margin) * 2
                - mContext.getResources().getDimensionPixelSize(R.dimen.dynamic_list_padding) * 2
                // 按3列显示，减去3份图片间距后再3等分
                - mContext.getResources().getDimensionPixelSize(R.dimen.dynamic_list_picture_margin) * 3;
        int realWidth = width / 3;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
        layoutParams.width = realWidth;
        layoutParams.height = realWidth;
        ivImage.setLayoutParams(layoutParams);
    }

}

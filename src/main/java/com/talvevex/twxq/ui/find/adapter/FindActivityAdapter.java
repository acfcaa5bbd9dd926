/*
 * Feeds a mixed list of alert entries, choosing one of three layouts from each item's type: 0 is
 * normal, 1 is header and 2 is title. The constructor registers the type-to-layout mapping that
 * BaseMultiItemQuickAdapter uses to inflate rows, and bindAlert routes each bound item to its
 * binder. Normal and header rows both load the alert picture as a rounded image and force one
 * fixed height computed at construction.
 */
package com.talvevex.twxq.ui.find.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.xchat_core.find.AlertInfo;

public class FindActivityAdapter extends BaseMultiItemQuickAdapter<AlertInfo, BaseViewHolder> {

    /**
     * Pixel height shared by normal and header rows, converted once from 90dp; on a screen with
     * density 3 this is 270px.
     */
    private final int itemImageHeight;

    public FindActivityAdapter() {
        // Starts with no data; the types must be added here, before any row is created, because
        // each row's layout is looked up by its item type.
        super(null);
        addItemType(0, R.layout.item_find_normal);
        addItemType(1, R.layout.item_find_header);
        addItemType(2, R.layout.item_find_title);
        itemImageHeight = ScreenUtil.dip2px(90);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlertInfo item) {
        bindAlert(helper, item);
    }

    protected void bindAlert(BaseViewHolder helper, AlertInfo item) {
        // A null item binds nothing, leaving the row's views as they were.
        if (item == null) {
            return;
        }
        switch (item.getItemType()) {
            case 0:
                bindNormalItem(helper, item);
                break;
            case 1:
                bindActivityImage(helper, item);
                break;
            case 2:
                bindTitleItem(helper, item);
                break;
            // A type outside 0 to 2 binds nothing.
            default:
                break;
        }
    }

    private void bindTitleItem(BaseViewHolder helper, AlertInfo item) {

    }

    /**
     * In the header row the fixed height goes on the image view itself.
     */
    private void bindActivityImage(BaseViewHolder helper, AlertInfo item) {
        ImageView view = helper.getView(R.id.iv_activity);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = itemImageHeight;
        view.setLayoutParams(layoutParams);
        ImageLoader2.loadRoundedImage(view.getContext(), item.getAlertWinPic(), view, R.dimen.dp_10, R.drawable.activities_bg_placeholder);
    }

    /**
     * In the normal row the fixed height goes on the root container rather than on the image,
     * which then gets the same rounded load with the activities placeholder.
     */
    private void bindNormalItem(BaseViewHolder helper, AlertInfo item) {
        LinearLayout view = helper.getView(R.id.rootView);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = itemImageHeight;
        view.setLayoutParams(layoutParams);
        ImageView ivAvatar = helper.getView(R.id.iv_activity);
        ImageLoader2.loadRoundedImage(ivAvatar.getContext(), item.getAlertWinPic(), ivAvatar, R.dimen.dp_10, R.drawable.activities_bg_placeholder);
    }
}

/*
 * Binds each room in the hot strip to its title, its avatar, and a blurred copy of that same
 * avatar URL loaded into a second image view.
 */
package com.talvevex.twxq.ui.home.adpater;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.home.HomeRoom;

public class HomeHotItemRecyclerAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    public HomeHotItemRecyclerAdapter() {
        super(R.layout.item_home_hot_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        bindRoomItem(helper, item);
    }

    protected void bindRoomItem(BaseViewHolder helper, HomeRoom item) {
        helper.setText(R.id.home_title, item.getTitle());
        // Both images use the same avatar URL; only the loader differs, plain for one view and
        // blurred for the other.
        ImageLoader2.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.avatar));
        ImageLoader2.loadBlurImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.blur_avatar));
    }
}

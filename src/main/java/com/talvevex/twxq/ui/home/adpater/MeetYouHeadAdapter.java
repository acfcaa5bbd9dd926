/*
 * Binds HomeRoom entries to cards. The avatar can be resized to a fixed width before the tag,
 * avatar and online icon are loaded and the count, ID and title texts are set. convert only
 * delegates to the protected bindRoom, so a subclass can reuse the binding.
 */
package com.talvevex.twxq.ui.home.adpater;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.home.HomeRoom;

public class MeetYouHeadAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    /**
     * Width in pixels for the avatar; the layout's own size is kept while this is zero or
     * negative.
     */
    private int itemWidth;

    protected MeetYouHeadAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        bindRoom(helper, item);
    }

    protected void bindRoom(BaseViewHolder helper, HomeRoom item) {
        if (item == null) return;
        RoundedImageView ivAvatar = helper.getView(R.id.iv_avatar);
        if (itemWidth > 0) {
        ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
        layoutParams.width = itemWidth;
        // The height keeps a 110:90 shape using integer division. For example, a width of 220
        // gives 180, and a width of 100 gives 9000/110, which truncates to 81.
        layoutParams.height = layoutParams.width * 90 / 110;
        // The params are set again so the view lays itself out with the new size.
        ivAvatar.setLayoutParams(layoutParams);
        }
        ImageLoader2.loadTag(mContext, item.tagPict, (ImageView) helper.getView(R.id.iv_tag));
        ImageLoader2.loadAvatar(ivAvatar.getContext(), item.getAvatar(), ivAvatar);
        ImageLoader2.loadDrawable(mContext, R.drawable.ic_new_online, (ImageView) helper.getView(R.id.iv_online));
        helper.setText(R.id.tv_count, item.getOnlineNum() + "")
                .setText(R.id.tv_erban_id, "ID:" + item.getErbanNo())
                .setText(R.id.tv_title, item.getTitle());
    }

}

/*
 * Binds rooms into square header tiles sized to fit three across the screen. A room lacking a
 * title or avatar becomes a placeholder with its tag, online count and ID hidden. Otherwise those
 * views are shown and filled. The avatar is loaded in both cases.
 */
package com.talvevex.twxq.ui.home.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_framework.util.util.ScreenUtil2;

public class HomeHotHeaderAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    private int itemSize;

    public HomeHotHeaderAdapter(Context c) {
        super(R.layout.home_hot_header_item);
        // The tile side is the screen width minus 50dp, divided by 3 with integer truncation. On a
        // 1080px screen at density 3, 50dp is 150px, giving (1080 - 150) / 3 = 310px.
        itemSize = (ScreenUtil2.getScreenWidth(c) - ScreenUtil2.dip2px(c, 50)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        bindHeaderRoom(helper, item);
    }

    protected void bindHeaderRoom(BaseViewHolder helper, HomeRoom item) {
        if (item == null) {
            return;
        }

        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
        // Width and height are reset on every bind, so every tile stays square at itemSize.
        layoutParams.height = itemSize;
        layoutParams.width = itemSize;
        ivAvatar.setLayoutParams(layoutParams);

        ImageView tag = helper.getView(R.id.iv_tag);
        LinearLayout llOnline = helper.getView(R.id.ll_online);
        TextView count = helper.getView(R.id.tv_count);
        TextView id = helper.getView(R.id.tv_erban_id);
        TextView title = helper.getView(R.id.tv_title);
        if (TextUtils.isEmpty(item.getTitle()) || TextUtils.isEmpty(item.getAvatar())) {
            tag.setVisibility(View.GONE);
            llOnline.setVisibility(View.GONE);
            id.setVisibility(View.GONE);
            // The title becomes INVISIBLE rather than GONE, so its space is still kept in the
            // layout for placeholder tiles.
            title.setVisibility(View.INVISIBLE);
        } else {
            tag.setVisibility(View.VISIBLE);
            llOnline.setVisibility(View.VISIBLE);
            id.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);

            id.setText("ID:" + item.getErbanNo());
            title.setText(item.getTitle());
            count.setText(String.valueOf(item.getOnlineNum()));

            ImageView online = helper.getView(R.id.iv_online);
            ImageLoader2.loadDrawableRes(mContext, R.drawable.ic_new_online, online);

            ImageLoader2.loadLabelImage(mContext, item.tagPict, tag);
        }

        ImageLoader2.loadAvatar(mContext, item.getAvatar(), ivAvatar);

    }
}

/*
 * Multi-type adapter for the hot rooms list. bindRoom dispatches on getItemType to a normal room
 * row, a horizontal strip of recommended rooms, or a section header. The adapter starts with no
 * data, and items arrive untyped, so convert casts each one to HomeRoom. The strip gets its own
 * HomeHotItemRecyclerAdapter, and tapping one of its items opens that room through AVRoomActivity
 * using the room's uid.
 */
package com.talvevex.twxq.ui.home.adpater;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.home.HomeRoom;

import java.util.List;

public class HomeHotAdapter extends BaseMultiItemQuickAdapter {

    protected HomeHotAdapter() {
        super((List) null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindRoom(baseViewHolder, (HomeRoom) o);
    }

    protected void bindRoom(BaseViewHolder baseViewHolder, HomeRoom homeRoom) {
        if (homeRoom != null) {
            // Only types 0, 1 and 2 are bound; any other type, or a null item, leaves the holder
            // as it was.
            switch (homeRoom.getItemType()) {
                case 0:
                    bindNormalRoom(baseViewHolder, homeRoom);
                    break;
                case 1:
                    bindRecommendList(baseViewHolder, homeRoom);
                    break;
                case 2:
                    bindTagRoom(baseViewHolder, homeRoom);
                    break;
            }
        }
    }

    private void bindTagRoom(BaseViewHolder helper, HomeRoom homeRoom) {
        // The header text and icon are fixed, so none of the room's own fields are read.
        helper.setText(R.id.tag_name, "人气飙升");
        helper.setImageResource(R.id.tag_img, R.drawable.ic_home_fire);
    }

    private void bindNormalRoom(BaseViewHolder helper, HomeRoom homeRoom) {
        ImageView imageView = helper.getView(R.id.iv_online_anim);
        ImageLoader2.loadDrawableRes(mContext, R.drawable.ic_new_online, imageView);
        //设置标题
        helper.setText(R.id.tv_title, homeRoom.getTitle());
        // 设置在线人数
        helper.setText(R.id.tv_count, homeRoom.getOnlineNum() + "");
        //设置房间ID
        helper.setText(R.id.tv_erban_no, "ID: " + homeRoom.getErbanNo());
        //加载头像
        ImageLoader2.loadAvatar(mContext, homeRoom.getAvatar(), ((ImageView) helper.getView(R.id.iv_avatar)));
        //加载tag
        ImageLoader2.loadLabelImage(mContext, homeRoom.tagPict, (ImageView) helper.getView(R.id.iv_tag));
        //加载自定义标签
        ImageLoader2.loadLabelImage(mContext, homeRoom.getCustomLabel(), (ImageView) helper.getView(R.id.iv_custom_tag));
        //加载自定义标签框
        ImageView ivCustomTagBg = helper.getView(R.id.iv_custom_tag_frame);
        // The frame is shown only for a non-empty URL and explicitly hidden otherwise, so a
        // recycled row never keeps another room's frame.
        if (!TextUtils.isEmpty(homeRoom.getFrameUrl())) {
            ivCustomTagBg.setVisibility(View.VISIBLE);
            ImageLoader2.loadFrameImage(mContext, homeRoom.getFrameUrl(), ivCustomTagBg);
        } else {
            ivCustomTagBg.setVisibility(View.GONE);
        }
    }

    private void bindRecommendList(BaseViewHolder helper, HomeRoom homeRoom) {
        List<HomeRoom> recommendList = homeRoom.getRecommendList();
        // A new horizontal LinearLayoutManager and child adapter are created on every bind. With
        // an empty or null list nothing is set, so a recycled holder keeps whatever strip it
        // showed before.
        if (!CollectionUtils.isEmpty(recommendList)) {
            RecyclerView recyclerView = helper.getView(R.id.iv_room_hot_list_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            HomeHotItemRecyclerAdapter homeHotItemRecyclerAdapter = new HomeHotItemRecyclerAdapter();
            recyclerView.setAdapter(homeHotItemRecyclerAdapter);

            homeHotItemRecyclerAdapter.setNewData(recommendList);
            homeHotItemRecyclerAdapter.setOnItemClickListener(((adapter, view, position) -> onRecommendItemClick(homeHotItemRecyclerAdapter, adapter, view, position)));
        }
    }

    private void onRecommendItemClick(HomeHotItemRecyclerAdapter homeHotItemRecyclerAdapter, BaseQuickAdapter adapter, View view, int position) {
        // The position is looked up in the child adapter's data, so it indexes the strip's list,
        // not the outer one.
        HomeRoom soneRoom = homeHotItemRecyclerAdapter.getData().get(position);
        AVRoomActivity.start(mContext, soneRoom.getUid());
    }

}

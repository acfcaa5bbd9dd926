/*
 * Bottom-sheet dialog that offers four ShareSDK share targets, an invite-fans screen, a picture
 * share and a list of room functions. The caller sets status, mode, role and level through the
 * setters and then calls loadFunctions. loadFunctions asks RoomFunctionMenu for the functions
 * matching those values plus the constructor's room type, and fills the adapter with them.
 * Platform and function taps are handed to the ShareListener, and both click handlers dismiss the
 * dialog when they finish.
 */
package com.talvevex.twxq.room.avroom.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.room.avroom.activity.ShareFansActivity;
import com.talvevex.twxq.ui.widget.dialog.ShareRoomPictureDialog;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.pelridor.xchat_core.room.bean.RoomFunctionEnum;

import java.util.ArrayList;
import java.util.List;

public class RoomShareDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private Activity activity;
    private TextView tvWeixin, tvWeixinPy, tvQq, tvQqZone, tvInviteFriend, tvPictureShare;
    private RecyclerView rvBottomFunction;
    private RoomFunctionAdapter adapter;
    /**
     * Stays -1 until setRoomStatus is called and is passed as-is to getFunctions. Mode, role and
     * level default to 0 instead.
     */
    private int roomStatus = -1;

    private RoomFunctionEnum[] functions;

    /**
     * 房间的模式和类型
     */
    private int roomType;
    private int roomMode;
    private int roomRole;
    private int roomLevel;

    private ShareListener listener;

    /**
     * Created on the first loadFunctions call and reused on later calls.
     */
    private RoomFunctionMenu provider;

    public RoomShareDialog(Activity activity, int roomType) {
        super(activity, R.style.GiftBottomSheetDialog);
        this.activity = activity;
        this.roomType = roomType;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_function);
        Window window = getWindow();
        // Full width, content height and bottom gravity make the dialog sit as a sheet along the
        // bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        bindViews();
    }

    private void bindViews() {
        tvWeixin = findViewById(R.id.tv_weixin);
        tvWeixinPy = findViewById(R.id.tv_weixinpy);
        tvQq = findViewById(R.id.tv_qq);
        tvQqZone = findViewById(R.id.tv_qq_zone);
        tvInviteFriend = findViewById(R.id.tv_invite_friend);
        tvPictureShare = findViewById(R.id.tv_picture_share);
        rvBottomFunction = findViewById(R.id.rv_bottom_function);
        tvWeixin.setOnClickListener(this);
        tvWeixinPy.setOnClickListener(this);
        tvQq.setOnClickListener(this);
        tvQqZone.setOnClickListener(this);
        tvInviteFriend.setOnClickListener(this);
        tvPictureShare.setOnClickListener(this);
        // The adapter exists only after onCreate has run bindViews, so a loadFunctions call that
        // gets a non-empty array needs the dialog to have been created first.
        adapter = new RoomFunctionAdapter();
        rvBottomFunction.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }


    public void setRoomMode(int mode) {
        roomMode = mode;
    }

    public void setRoomRole(int roomRole) {
        this.roomRole = roomRole;
    }

    public void setRoomLevel(int roomLevel) {
        this.roomLevel = roomLevel;
    }

    /**
     * Repeat calls rebuild the list from the current setter values, so values set after the last
     * call take effect only when this runs again.
     */
    public void loadFunctions() {
        if (provider == null)
            provider = new RoomFunctionMenu();

        functions = provider.getFunctions(roomType, roomStatus, roomMode, roomRole, roomLevel);
        // A null or empty array leaves the adapter's previous data in place rather than clearing
        // it.
        if (functions != null && functions.length > 0) {
            List<RoomFunctionBean> datas = new ArrayList<>();
            for (RoomFunctionEnum f : functions) {
                // One bean per enum, kept in the order getFunctions returned them; onItemClick's
                // position indexes this order.
                RoomFunctionBean bean = provider.buildFunctionBean(f);
                datas.add(bean);
            }
            adapter.setNewData(datas);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weixin:
                // With no listener set, the four platform taps only dismiss the dialog.
                if (listener != null)
                    listener.onPlatformSelected(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.tv_weixinpy:
                if (listener != null)
                    listener.onPlatformSelected(ShareSDK.getPlatform(WechatMoments.NAME));
                break;
            case R.id.tv_qq:
                if (listener != null)
                    listener.onPlatformSelected(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.tv_qq_zone:
                if (listener != null)
                    listener.onPlatformSelected(ShareSDK.getPlatform(QZone.NAME));
                break;
            // Invite and picture share act on their own and never reach the listener.
            case R.id.tv_invite_friend:
                if (activity != null) {
                    activity.startActivity(new Intent(activity, ShareFansActivity.class));
                }
                break;
            case R.id.tv_picture_share:
                new ShareRoomPictureDialog(activity).show();
                break;
        }

        // Runs for every click that reaches here, including ids not in the switch.
        dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter shadows the field. The data checked here is the list set by
        // loadFunctions, and the checks skip the callback when that list is empty or no listener
        // is set.
        if (listener != null && adapter != null && !CollectionUtils.isEmpty(adapter.getData())) {
            RoomFunctionBean bean = (RoomFunctionBean) adapter.getData().get(position);
            listener.onFunctionSelected(bean);
        }
        dismiss();
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Any exception from the platform dismiss is printed and swallowed, so callers never see a
        // failure from dismiss. show below does the same.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * onPlatformSelected receives the ShareSDK Platform looked up by the tapped target's NAME.
     * onFunctionSelected receives the bean at the tapped position.
     */
    public interface ShareListener {
        void onPlatformSelected(Platform platform);

        void onFunctionSelected(RoomFunctionBean bean);
    }

}

/*
 * Binds the task center's coin-task list, where each item is either a section title or a task row
 * with a status button. The item type of each MengCoinBean picks the layout, and bindTaskItem
 * sends it to the matching binder. Tapping a task button reads the task's status first: a claimed
 * task does nothing, a finished one asks the TaskCenterActivity presenter to claim the reward, and
 * any other status opens the screen, room or share that the mission id selects.
 */
package com.talvevex.twxq.ui.sign.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.ui.MainActivity;
import com.talvevex.twxq.ui.find.activity.SquareActivity;
import com.talvevex.twxq.ui.me.wallet.activity.BinderPhoneActivity;
import com.talvevex.twxq.ui.sign.TaskCenterActivity;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.mengcoin.MengCoinBean;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.List;

public class MengCoinAdapter extends BaseMultiItemQuickAdapter<MengCoinBean, BaseViewHolder> {

    /**
     * Item type 0 maps to the task row layout and type 1 to the title layout; these numbers must
     * match what getItemType returns on each bean.
     */
    public MengCoinAdapter(List<MengCoinBean> data) {
        super(data);
        addItemType(0, R.layout.item_rv_my_task);
        addItemType(1, R.layout.item_sign_in_task_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, MengCoinBean item) {
        bindTaskItem(helper, item);
    }

    protected void bindTaskItem(BaseViewHolder holder, MengCoinBean task) {
        if (task == null) return;
        // 任务列表
        int type = task.getItemType();
        // Types other than 0 and 1 bind nothing, so such a row keeps whatever its layout shows by
        // default.
        switch (type) {
            case 0:
                bindTaskContent(holder, task);
                break;
            case 1:
                bindTaskTitle(holder, task);
                break;
            default:
                break;
        }
    }

    private void bindTaskTitle(BaseViewHolder holder, MengCoinBean task) {
        holder.setText(R.id.tv_task_title, task.getMissionName());
    }

    private void bindTaskContent(BaseViewHolder holder, MengCoinBean task) {
        ImageLoader2.loadImage(mContext, task.getPicUrl(),
                (ImageView) holder.getView(R.id.iv_task_list_gold));

        // The amount is cast to int, so a fractional amount loses its fraction: 12.9 shows as
        // "+12" after the coin label.
        holder.setText(R.id.tv_task_list_name, task.getMissionName())
                .setText(R.id.tv_task_list_gold_num, mContext.getResources().getString(R.string.dian_dian_coin)
                        + " +" + (int) task.getMcoinAmount());

        TextView tvTaskButton = holder.getView(R.id.tv_task_list_btn);
        // Each status branch sets background, text colour and label together, so a recycled view
        // never keeps styling from a task it showed before.
        if (task.getMissionStatus() == 3) {
            //2 已完成 3 已领取
            tvTaskButton.setBackgroundResource(R.drawable.shape_cbcbcb_12dp);
            tvTaskButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvTaskButton.setText("已完成");
        } else if (task.getMissionStatus() == 2) {
            tvTaskButton.setBackgroundResource(R.drawable.shape_gradient_de62d1_to_5756ff);
            tvTaskButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvTaskButton.setText("领取");
        } else {
            tvTaskButton.setBackgroundResource(R.drawable.btn_kuang_gradient);
            tvTaskButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_DE62D1));
            tvTaskButton.setText("去完成");
        }

        // The listener is set again on every bind so a recycled button acts on the task it now
        // shows, not an earlier one.
        tvTaskButton.setOnClickListener(v -> onTaskButtonClick(task, v));
    }

    /**
     * Status is checked before the mission id, so a claimable or claimed task never navigates,
     * whatever its id.
     */
    private void onTaskButtonClick(MengCoinBean task, View v) {
        if (task.getMissionStatus() == 3) {
            return;
        }

        if (task.getMissionStatus() == 2) {
            // The reward is claimed only when the adapter's context is a TaskCenterActivity; in
            // any other host the tap on a finished task does nothing.
            if (mContext instanceof TaskCenterActivity) {
                ((TaskCenterActivity) mContext).getMvpPresenter().claimSignReward(task.getMissionId());
            }
            return;
        }

        if (mContext == null) return;

        int missionId = task.getMissionId();
        // Mission ids not listed below fall through the switch and the tap does nothing.
        switch (missionId) {
            case 1:
                //上传头像
                PageNavigator.openUserModifyPhotos((Activity) mContext, CoreManager2.getCore(IAuthCore.class).getCurrentUid());
                break;
            case 2:
            case 9:
            case 10:
            case 11:
                //去房间或者去首页
                RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (mCurrentRoomInfo != null) {
                    AVRoomActivity.start(mContext, mCurrentRoomInfo.getUid());
                } else {
                    //会掉到首页
                    MainActivity.launchAtTab(mContext, 0);
                }
                break;
            case 24:
                //实名认证
                CommonWebViewActivity.start(mContext, WebUrl.getVerifiedRealName());
                break;
            case 3:
                //去发布广场
                SquareActivity.start(mContext);
                break;
            case 6:
            case 7:
                //分享
                switch (missionId) {
                    // Both share cases go through TaskCenterActivity.share and do nothing when the
                    // adapter sits in another context.
                    case 6: {
                        if (mContext instanceof TaskCenterActivity){
                            ((TaskCenterActivity)mContext).share(ShareSDK.getPlatform(WechatMoments.NAME));
                        }
                        break;
                    }
                    case 7:
                        if (mContext instanceof TaskCenterActivity){
                            ((TaskCenterActivity)mContext).share(ShareSDK.getPlatform(QZone.NAME));
                        }
                        break;
                }
                break;
            case 4:
                //绑定手机号
                BinderPhoneActivity.start(mContext);
                break;
            case 5:
                //完善个人资料
                PageNavigator.openUserInfoModify(mContext, CoreManager2.getCore(IAuthCore.class).getCurrentUid());
                break;
            case 8:
                //充值一次
                PageNavigator.openWallet(mContext);
                break;
        }

    }


}

/*
 * Header view for the task centre. It inflates its own layout into this vertical LinearLayout,
 * binds the views, and shows a seven-column grid of sign-in days fed by setSignInData. A tap on a
 * day goes to the listener set with setOnSignInDayClickListener. muliteClick routes taps on the
 * PK, lucky and rule entries by view id.
 */
package com.talvevex.twxq.ui.sign;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.sign.adapter.TaskCenterSignInAdapter;
import com.talvevex.twxq.ui.sign.dialog.RuleDialog;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.mengcoin.MengCoinBean;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 任务中心头部
 * The user's 点点币 balance, the seven-day sign-in strip with the days signed this cycle, and the
 * entries to the 萌币 PK page, the lucky-gift record page and the task rules.
 */
public class MengCoinHeadView extends LinearLayout {

    RecyclerView recyclerView;
    TextView tvDianDianCoinValue;
    TextView tvDesc;

    private TaskCenterSignInAdapter signInAdapter;
    /**
     * Null until a listener is set, and day taps are ignored until then.
     */
    private OnSignInDayClickListener onSignInDayClickListener;

    public MengCoinHeadView(Context context) {
        this(context, null);
    }

    public MengCoinHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_meng_coin_head, this);
        ButterKnife.bind(this);
        signInAdapter = new TaskCenterSignInAdapter(new ArrayList<>());
        // Seven columns put a seven-day cycle on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        recyclerView.setAdapter(signInAdapter);
        signInAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            if (onSignInDayClickListener != null) {
                // The day passed on is the adapter's item at the tapped position.
                onSignInDayClickListener.onSignInDayClick(signInAdapter.getData().get(position));
            }
        });
    }

    /**
     * The seven days of the cycle in day order, and how many of them are signed.
     */
    public void setSignInData(List<MengCoinBean> signInList, int signInDays) {
        signInAdapter.setNewData(signInList);
        // The count is shown as given and is not worked out from the list.
        tvDesc.setText("已连续签到" + signInDays + "天");
    }

    public void setDianDianCoinValue(double value) {
        // The cast to int drops the fraction, so a balance of 12.9 shows as 12.
        tvDianDianCoinValue.setText(String.valueOf((int) value));
    }

    public void setOnSignInDayClickListener(OnSignInDayClickListener listener) {
        this.onSignInDayClickListener = listener;
    }

    void muliteClick(View view) {
        switch (view.getId()) {
            case R.id.ll_pk:
                CommonWebViewActivity.start(getContext(), WebUrl.getPk());
                break;
            case R.id.ll_lucky:
                CommonWebViewActivity.start(getContext(), WebUrl.getLucky());
                break;
            case R.id.tv_task_center_rule:
                // RuleDialog needs a support fragment manager, so the rules are not shown when the
                // view's context is not a FragmentActivity.
                if (getContext() instanceof FragmentActivity) {
                    new RuleDialog().show(((FragmentActivity) getContext()).getSupportFragmentManager(), "RuleDialog");
                }
                break;
            default:
                break;
        }
    }

    public interface OnSignInDayClickListener {
        void onSignInDayClick(MengCoinBean day);
    }
}

package com.talvevex.twxq.ui.sign.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseDialogFragment;
import com.talvevex.twxq.ui.sign.TaskCenterActivity;
import com.talvevex.twxq.ui.sign.adapter.SignInAdapter;
import com.pelridor.xchat_core.mengcoin.MengCoinBean;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 签到成功
 * Shown after a sign-in: the seven days of the cycle with the signed ones lit, how many days are
 * signed in a row and the 点点币 today's sign-in gave. The task-centre button opens the task centre
 * (unless it is already the screen below).
 */
public class SignInDialog extends BaseDialogFragment {

    RecyclerView recyclerView;
    TextView tvSignInCount;
    TextView tvAddValue;
    ImageView ivGift;

    private Unbinder unbinder;
    private List<MengCoinBean> signInList = new ArrayList<>();
    private int signInDays;

    /**
     * @param signInList the seven days of the cycle in day order, as they stand after the sign-in
     * @param signInDays the days signed in this cycle, today included
     */
    public static SignInDialog newInstance(List<MengCoinBean> signInList, int signInDays) {
        SignInDialog dialog = new SignInDialog();
        if (signInList != null) {
            dialog.signInList = signInList;
        }
        dialog.signInDays = signInDays;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sign_in, container, false);
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerView.setAdapter(new SignInAdapter(signInList));
        tvSignInCount.setText("已连续签到" + signInDays + "天");
        // Today is day signInDays of the cycle; its reward is what this sign-in added.
        if (signInDays > 0 && signInDays <= signInList.size()) {
            tvAddValue.setText("+" + (int) signInList.get(signInDays - 1).getMcoinAmount());
        }
        // The gift of the seventh day is lit once the whole cycle is signed.
        ivGift.setImageResource(signInDays >= 7 ? R.drawable.sign_in_dialog_ic_gift : R.drawable.sign_in_dialog_ic_gift_un);
        return view;
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_task_center:
                if (!(getActivity() instanceof TaskCenterActivity) && getContext() != null) {
                    TaskCenterActivity.start(getContext());
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}

/*
 * Full-screen activity shown as a dialog, displaying a number from the red packet info in its
 * launch intent and offering two actions: close, or open the wallet and close. start builds the
 * intent; onCreate reads the extra, then finds the views and attaches click listeners, in that
 * order.
 */
package com.talvevex.twxq.ui.widget.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;

public class RedPacketDialog extends BaseActivity implements View.OnClickListener {

    private RedPacketInfoV2 redPacketInfo;
    private ImageView closeButton;
    private TextView moneyText;
    private RelativeLayout checkRedPacketLayout;
    private ImageView lookButton;

    private ObjectAnimator animator;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows launching from a context that is not an activity; the info
     * travels as a Serializable extra under the key onCreate reads back.
     */
    public static void start(Context context, RedPacketInfoV2 info) {
        Intent intent = new Intent(context, RedPacketDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("redPacketInfo", info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flag are set before super.onCreate and setContentView,
        // because window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_dialog);
        redPacketInfo = (RedPacketInfoV2) getIntent().getSerializableExtra("redPacketInfo");
        initViews();
        initListeners();
    }

    private void initListeners() {
        closeButton.setOnClickListener(this);
        lookButton.setOnClickListener(this);
    }

    private void initViews() {
        checkRedPacketLayout = findViewById(R.id.check_red_packet);
        closeButton = findViewById(R.id.img_close);
        moneyText = findViewById(R.id.tv_red_money);
        lookButton = findViewById(R.id.tv_look);
        // redPacketInfo must be non-null here, so the activity relies on being launched with the
        // "redPacketInfo" extra, as start does.
        moneyText.setText(String.valueOf(redPacketInfo.getPacketNum()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_look:
                PageNavigator.openWallet(RedPacketDialog.this);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running animator and drops the reference when the activity is destroyed.
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }
    }
}

/*
 * Bottom-sheet dialog where a starting price is chosen for an auction tied to the user given by
 * uid, and then the auction is started. The constructor reads that user's info from the user
 * cache. onCreate builds the views, shows any cached info, and registers the dialog with
 * CoreManager2, so onRequestUserInfo can refresh it when info for the same uid arrives later;
 * onDetachedFromWindow ends that registration. The minus and plus buttons change price by
 * priceStep. The begin button hands the final price to the AuctionListener and closes the dialog.
 */
package com.talvevex.twxq.room.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.ui.widget.marqueeview.DensityUtil;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

public class AuctionDialog extends BottomSheetDialog implements View.OnClickListener {
    private TextView nameText;
    private TextView priceText;
    private Button beginButton;
    private CircleImageView avatarView;
    private ImageView minusButton;
    private ImageView plusButton;
    private UserInfo userInfo;

    /**
     * Price that is shown and sent on begin. It starts at 10 and moves only by priceStep, so with
     * these values it stays a positive multiple of 10.
     */
    private int price = 10;
    private int priceStep = 10;

    private Context context;
    private long uid;
    private AuctionListener listener;
    public interface AuctionListener{
        void onBeginAuction(int priceNum);
        void onHeadClick();
    }

    private View auctionLayout;
    /**
     * Whether the dialog height comes from the resources' display metrics instead of the real display size.
     */
    private boolean useDisplayHeight = true;

    public AuctionDialog(Context context, long uuid){
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        uid = uuid;
        // May be null when the user is not cached yet. In that case bindUserInfo leaves the views
        // alone until onRequestUserInfo supplies matching info.
        userInfo = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(uuid);
    }

    /**
     * Same as the two-argument constructor, but the caller chooses which screen height onCreate
     * uses for the window.
     */
    public AuctionDialog(Context context, long mUid, boolean useDisplayHeight) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.uid = mUid;
        userInfo = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(mUid);
        this.useDisplayHeight = useDisplayHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cancel settings are applied before super.onCreate, so tapping outside the sheet or
        // pressing back closes it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        super.onCreate(savedInstanceState);
        // Registering here lets onRequestUserInfo receive user-info events; the matching
        // removeClient call is in onDetachedFromWindow.
        CoreManager2.addClient(this);
        setContentView(R.layout.dialog_bottom_auction);
        auctionLayout = findViewById(R.id.rl_auction);
        avatarView = findViewById(R.id.civ_head);
        nameText = findViewById(R.id.tv_name);
        minusButton = findViewById(R.id.iv_minus);
        plusButton = findViewById(R.id.iv_plus);
        priceText = findViewById(R.id.tv_price_num);
        beginButton = findViewById(R.id.btn_begin_auction);
        // Drawable alpha runs from 0 to 255, so 246 leaves the panel background slightly
        // translucent.
        auctionLayout.getBackground().setAlpha(246);
        beginButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        bindUserInfo(userInfo);

        // The sheet container comes from the BottomSheetDialog layout. When it is found, the sheet
        // opens at the peek height from dialog_auction_height, and setSkipCollapsed(false) keeps
        // that collapsed state when the sheet is dragged down.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight((int) context.getResources().getDimension(R.dimen.dialog_auction_height));
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        // Height is the chosen screen height minus the navigation bar when one exists. For
        // example, 2340 pixels with a 126-pixel bar gives a 2214-pixel window.
        lp.height = (useDisplayHeight ? (context.getResources().getDisplayMetrics().heightPixels) : (metrics.heightPixels))
                - (DensityUtil.hasNavigationBar(context) ? DensityUtil.getNavigationBarHeight(context) : 0);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Reports the current price and then closes the dialog, even when no listener has been
            // set.
            case R.id.btn_begin_auction:
                if (null!=listener){
                    listener.onBeginAuction(price);
                }
                dismiss();
            break;
            case R.id.civ_head:
                if (null!=listener){
                    listener.onHeadClick();
                }
                break;
            case R.id.iv_minus:
                // Subtracts only if the result stays above zero: at 20 a tap gives 10, and at 10
                // the tap does nothing.
                if ((price-priceStep)>0){
                    price=price-priceStep;
                    priceText.setText(String.valueOf(price));
                }
                break;
            case R.id.iv_plus:
                // Each tap adds priceStep, so 10 becomes 20, and the label is updated at once.
                price=price+priceStep;
                priceText.setText(String.valueOf(price));
            break;
            default:
                break;
        }
    }

    public void setAuctionListener(AuctionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager2.removeClient(this);
    }
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // Only info whose uid matches this dialog's user replaces what is shown.
        if (userInfo.getUid() == uid) {
            bindUserInfo(userInfo);
        }
    }

    /**
     * Fills the avatar, nickname and price label; null info leaves all three untouched. It is
     * called from onCreate and onRequestUserInfo, and it needs the views found in onCreate.
     */
    public void bindUserInfo(UserInfo userInfo){
        if (userInfo!=null){
            ImageLoader2.loadAvatar(getContext(),userInfo.getAvatar(),avatarView);
            nameText.setText(userInfo.getNick());
            priceText.setText(String.valueOf(price));
        }

    }
}

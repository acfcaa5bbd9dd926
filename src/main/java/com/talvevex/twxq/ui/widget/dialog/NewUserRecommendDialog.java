/*
 * Builds a recommendation dialog entirely in code, with no layout file: a white rounded card
 * holding a 72dp avatar, the title text, a purple "去看看" button and a grey "关闭" link, stacked and
 * centred. newInstance stores the title, the avatar URL and the user id in the arguments, and
 * onCreateView reads them back, builds the views and wires the clicks. The button opens the
 * recommended user's page and then dismisses; the close link only dismisses. Every size goes
 * through dp, so the card scales with screen density.
 */
package com.talvevex.twxq.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.twxq.base.dialog.BaseDialogFragment;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;

/**
 * 新用户推荐: shows a user recommended to a new user (avatar and the recommendation's title);
 * "去看看" opens that user's page.
 */
public class NewUserRecommendDialog extends BaseDialogFragment {

    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_UID = "uid";

    public static NewUserRecommendDialog newInstance(String title, String avatar, long uid) {
        NewUserRecommendDialog dialog = new NewUserRecommendDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_AVATAR, avatar);
        args.putLong(KEY_UID, uid);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // With no arguments an empty Bundle stands in, so the title and avatar read as null and
        // the uid as 0 instead of failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final long uid = args.getLong(KEY_UID);
        Context context = inflater.getContext();

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(dp(24), dp(24), dp(24), dp(20));
        // Keeps the card at least 280dp wide even when the title is short.
        card.setMinimumWidth(dp(280));
        GradientDrawable cardBackground = new GradientDrawable();
        cardBackground.setColor(Color.WHITE);
        cardBackground.setCornerRadius(dp(12));
        card.setBackground(cardBackground);

        CircleImageView avatar = new CircleImageView(context);
        card.addView(avatar, new LinearLayout.LayoutParams(dp(72), dp(72)));
        // The avatar URL is passed on exactly as read, null included.
        ImageLoader2.loadAvatar(context, args.getString(KEY_AVATAR), avatar);

        TextView title = new TextView(context);
        title.setText(args.getString(KEY_TITLE));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(14);
        card.addView(title, titleParams);

        TextView look = new TextView(context);
        look.setText("去看看");
        look.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        look.setTextColor(Color.WHITE);
        look.setGravity(Gravity.CENTER);
        GradientDrawable lookBackground = new GradientDrawable();
        lookBackground.setColor(0xFF7550FF);
        lookBackground.setCornerRadius(dp(20));
        look.setBackground(lookBackground);
        LinearLayout.LayoutParams lookParams = new LinearLayout.LayoutParams(dp(200), dp(40));
        lookParams.topMargin = dp(20);
        card.addView(look, lookParams);
        // The user page opens first, using the clicked view's context, and only then does the
        // dialog close; uid is the value read when the view was built.
        look.setOnClickListener(v -> {
            PageNavigator.openUserInfo(v.getContext(), uid);
            dismiss();
        });

        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        close.setTextColor(0xFF999999);
        close.setGravity(Gravity.CENTER);
        close.setPadding(dp(16), dp(10), dp(16), 0);
        card.addView(close, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        close.setOnClickListener(v -> dismiss());
        return card;
    }

    /**
     * Converts dp to whole pixels by adding 0.5 before truncating, which rounds to nearest: at
     * density 2.625, 14dp is 36.75, plus 0.5 is 37.25, giving 37. It needs the fragment attached
     * for getResources, which holds during onCreateView, where it is called.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

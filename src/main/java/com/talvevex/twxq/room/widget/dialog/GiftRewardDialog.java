/*
 * Builds a reward card in code from three fragment arguments written by newInstance: a title, the
 * gift picture loaded by URL, a "name xN" line, a backpack note, and a button that closes the
 * card. The view is made in onCreateView. The window's transparent background and 260dp width are
 * set in onStart, once the dialog's window exists.
 */
package com.talvevex.twxq.room.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.twxq.utils.ImageLoader2;

/**
 * Tells the user what a gift burst out for them (a burst gift): its picture, "giftName xN", and
 * that it went into the backpack.
 */
public class GiftRewardDialog extends DialogFragment {

    /**
     * Argument keys: newInstance writes under these names and onCreateView reads under the same
     * ones.
     */
    private static final String KEY_GIFT_NAME = "giftName";
    private static final String KEY_GIFT_NUM = "giftNum";
    private static final String KEY_PIC_URL = "picUrl";

    public static GiftRewardDialog newInstance(String giftName, int giftNum, String picUrl) {
        GiftRewardDialog dialog = new GiftRewardDialog();
        Bundle args = new Bundle();
        args.putString(KEY_GIFT_NAME, giftName);
        args.putInt(KEY_GIFT_NUM, giftNum);
        args.putString(KEY_PIC_URL, picUrl);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Gives the same result as newInstance for the same arguments.
     */
    public static GiftRewardDialog create(String giftName, int giftNum, String picUrl) {
        return newInstance(giftName, giftNum, picUrl);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title area, so the card fills the window.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without arguments an empty Bundle is read, so the strings come back null and the count 0
        // instead of throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        root.setBackground(background);

        TextView title = text("恭喜获得", 16);
        root.addView(title);
        ImageView giftImage = new ImageView(getContext());
        int size = (int) (80 * density);
        root.addView(giftImage, new LinearLayout.LayoutParams(size, size));
        ImageLoader2.loadImage(getContext(), args.getString(KEY_PIC_URL), giftImage);
        // E.g. giftName "Rose" and giftNum 3 give the line "Rose x3".
        root.addView(text(args.getString(KEY_GIFT_NAME) + " x" + args.getInt(KEY_GIFT_NUM), 15));
        root.addView(text("礼物已放入背包", 12));
        TextView okButton = text("知道了", 15);
        okButton.setTextColor(Color.parseColor("#7550FF"));
        okButton.setPadding(padding, padding / 2, padding, 0);
        // dismissAllowingStateLoss closes the card even after the host's state has been saved.
        okButton.setOnClickListener(v -> dismissAllowingStateLoss());
        root.addView(okButton);
        return root;
    }

    private TextView text(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null here, so the window is reached only through a null check. The
        // transparent background lets the rounded white root show its corners.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 260dp in pixels, e.g. 780px at density 3.0, and the height wraps the
            // content.
            window.setLayout((int) (260 * getResources().getDisplayMetrics().density),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

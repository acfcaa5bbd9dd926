/*
 * Shows the result of an exchange in a title-less dialog with a transparent window background.
 * newInstance packs the title, content and image URL into the fragment arguments, which Android
 * restores when it recreates the fragment. onViewCreated binds the views, writes the values into
 * them and loads the picture, and both the OK button and the close icon dismiss the dialog.
 * onDestroyView releases the binding made in onViewCreated.
 */
package com.talvevex.twxq.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseDialogFragment;
import com.talvevex.twxq.utils.ImageLoader2;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 兑换奖励: shows what an exchange brought (picture, title, text); OK or the close button
 * dismisses it.
 */
public class ExchangeAwardsDialog extends BaseDialogFragment {

    /**
     * Argument keys shared by newInstance and onViewCreated; renaming one side alone leaves that
     * view empty.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_IMAGE = "image";

    ImageView ivAwards;
    TextView tvAwardsContent;
    Button buAwardsOk;
    TextView tvAwardsTitle;
    ImageView ivAwardsClose;

    private Unbinder unbinder;

    public static ExchangeAwardsDialog newInstance(String title, String content, String imageUrl) {
        ExchangeAwardsDialog dialog = new ExchangeAwardsDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        args.putString(KEY_IMAGE, imageUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // With a transparent window background, only the inflated layout is drawn, without the
            // default dialog background behind it.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_exchange_awards, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = getArguments();
        if (args != null) {
            tvAwardsTitle.setText(args.getString(KEY_TITLE));
            tvAwardsContent.setText(args.getString(KEY_CONTENT));
            String image = args.getString(KEY_IMAGE);
            // A null or empty URL skips loading and leaves the ImageView as the layout defines it.
            if (!TextUtils.isEmpty(image)) {
                ImageLoader2.loadImage(view.getContext(), image, ivAwards);
            }
        }
        buAwardsOk.setOnClickListener(v -> dismiss());
        ivAwardsClose.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDestroyView() {
        // The null check and the reset make a second call harmless, and unbinding drops the
        // references to the destroyed views.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}

package com.talvevex.twxq.room.avroom.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.utils.ImageLoader2;

import java.util.Map;

/**
 * The room's top three contributors as three small overlapping avatars in the room's header;
 * tapping it opens the contribution ranking (its click listener is the page's).
 */
public class RoomContributionView extends LinearLayout {

    /** The keys of the top three's avatar URLs in the data, first place first. */
    private static final String[] KEYS = {"first", "second", "third"};
    private static final int AVATAR_SIZE_DP = 26;
    private static final int OVERLAP_DP = 6;

    private final CircleImageView[] avatars = new CircleImageView[KEYS.length];

    public RoomContributionView(Context context) {
        this(context, null);
    }

    public RoomContributionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomContributionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (AVATAR_SIZE_DP * density);
        for (int i = 0; i < KEYS.length; i++) {
            CircleImageView avatar = new CircleImageView(context);
            avatar.setImageResource(R.drawable.ic_default_avatar);
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = -(int) (OVERLAP_DP * density);
            }
            avatars[i] = avatar;
            addView(avatar, params);
        }
    }

    /**
     * Shows the avatars under "first", "second" and "third"; a place without one shows the default
     * avatar.
     */
    public void setData(Map<String, String> data) {
        for (int i = 0; i < KEYS.length; i++) {
            String url = data == null ? null : data.get(KEYS[i]);
            if (url == null || url.isEmpty()) {
                avatars[i].setImageResource(R.drawable.ic_default_avatar);
            } else {
                ImageLoader2.loadAvatar(getContext(), url, avatars[i], R.drawable.ic_default_avatar);
            }
        }
    }
}

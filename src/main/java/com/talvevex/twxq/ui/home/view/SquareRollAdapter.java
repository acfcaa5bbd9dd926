/*
 * Renders one marquee view per HotRollItem for the square message marquee. The first two messages
 * show avatar, nickname and text, and the third shows only an avatar. Each generated view opens
 * the square screen with the factory's context when tapped. A null item or null slot leaves the
 * first two rows at their layout defaults, while the third avatar is hidden.
 */
package com.talvevex.twxq.ui.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.ui.find.activity.SquareActivity;
import com.talvevex.twxq.utils.ImageLoader2;

public class SquareRollAdapter extends MarqueeFactory<View, HomeHotView.HotRollItem> {

    public SquareRollAdapter(Context context) {
        super(context);
    }

    @Override
    public View generateMarqueeItemView(HomeHotView.HotRollItem item) {
        // Inflated without a parent; the marquee view attaches the returned view itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.view_home_hot_square_roll_marquee, null);
        view.setOnClickListener(vView -> onRollClick((View) vView));

        CircleImageView firstImgView = (CircleImageView) view.findViewById(R.id.iv_user_head1);
        TextView firstNameText = (TextView) view.findViewById(R.id.tv_name1);
        TextView firstMessageText = (TextView) view.findViewById(R.id.tv_content1);
        CircleImageView secondImgView = (CircleImageView) view.findViewById(R.id.iv_user_head2);
        TextView secondNameText = (TextView) view.findViewById(R.id.tv_name2);
        TextView secondMessageText = (TextView) view.findViewById(R.id.tv_content2);
        CircleImageView thirdImgView = (CircleImageView) view.findViewById(R.id.iv_user_head3);
        // A missing first message leaves that row's avatar and text as the layout defines them.
        if (item != null && item.first != null) {
            ImageLoader2.loadAvatar(mContext, item.first.getAvatar(),
                    firstImgView);
            firstNameText.setText(item.first.getNick());
            // The text is prefixed with ": " so it reads after the nickname, e.g. "Ann" followed
            // by ": hello".
            firstMessageText.setText(": " + item.first.getMsg());
        }
        if (item != null && item.second != null) {
            ImageLoader2.loadAvatar(mContext, item.second.getAvatar(),
                    secondImgView);
            secondNameText.setText(item.second.getNick());
            secondMessageText.setText(": " + item.second.getMsg());
        }
        // The third avatar is hidden when the group has fewer than three messages, e.g. the last
        // group from 5 messages.
        if (item != null && item.third != null) {
            thirdImgView.setVisibility(View.VISIBLE);
            ImageLoader2.loadAvatar(mContext, item.third.getAvatar(),
                    thirdImgView);
        } else {
            thirdImgView.setVisibility(View.GONE);
        }

        return view;
    }

    private void onRollClick(View view) {
        SquareActivity.start(mContext);
    }
}

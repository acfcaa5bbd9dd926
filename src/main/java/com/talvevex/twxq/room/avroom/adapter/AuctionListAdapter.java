/*
 * Provides the row view for one entry of an auction ranking list: each instance wraps a single
 * user and a fixed rank index, both passed to the constructor. The view is inflated in
 * createViewHolder and then filled in bindViewHolder with nick, price, avatar and a gender icon
 * beside the nick. The rank is shown in one of two styles depending on the delegate's view type.
 * Taps on the avatar go to an optional listener together with the wrapped user.
 */
package com.talvevex.twxq.room.avroom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.room.auction.bean.AuctionListUserInfo;
import com.pelridor.xchat_framework.adapter.BaseItemDelegate;
import com.pelridor.xchat_framework.adapter.ViewHolder;

public class AuctionListAdapter extends BaseItemDelegate implements View.OnClickListener {
    private OnAuctionItemClickListener listener;
    /**
     * The user and rank index are set once per delegate, so each list entry needs its own
     * AuctionListAdapter instance.
     */
    private AuctionListUserInfo userInfo;
    private int position;

    /**
     * The listener may stay unset; clicks are then ignored.
     */
    public void setListener(OnAuctionItemClickListener listener) {
        this.listener = listener;
    }

    public AuctionListAdapter(Context context, int viewType, AuctionListUserInfo userInfo, int position) {
        super(context, viewType);
        this.userInfo = userInfo;
        this.position = position;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_auction_list, null);
        AuctionViewHolder viewHolder = new AuctionViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(ViewHolder h, int position, int viewType) {
        // The rank comes from the constructor's position field, not from the position argument, so
        // the displayed rank is fixed when the delegate is created.
        AuctionViewHolder holder = (AuctionViewHolder) h;
        if (holder != null) {
            holder.nickText.setText(userInfo.getNick());
            // The numeric price is turned into text by concatenation; setText(int) would instead
            // look up a string resource.
            holder.coinText.setText(userInfo.getPrice()+"");
            holder.avatarImage.setOnClickListener(this);
            ImageLoader2.loadAvatar(getContext(), userInfo.getAvatar(),holder.avatarImage);
            Drawable img_gender;
            // A gender value of 1 selects the male icon; any other value, including 0 or unknown
            // ones, falls through to the female icon.
            if (userInfo.getGender() == 1) {
                img_gender = getContext().getResources().getDrawable(R.drawable.icon_man);
            } else {
                img_gender = getContext().getResources().getDrawable(R.drawable.icon_woman);
            }
            holder.nickText.setCompoundDrawablesWithIntrinsicBounds(null,null,img_gender,null);
            if (getViewType() == 0) {//周榜

                // Index 0 to 2 show a medal image and hide the text, so index 1 gets the
                // second-place image. Index 4 hides the image and shows "NO.5".
                if (this.position <= 2){
                    holder.rankText.setVisibility(View.GONE);
                    holder.rankImage.setVisibility(View.VISIBLE);
                    if (this.position == 0) {
                        holder.rankImage.setImageResource(R.drawable.icon_auction_week_list_first);
                    } else if (this.position == 1) {
                        holder.rankImage.setImageResource(R.drawable.icon_auction_week_list_second);
                    } else {
                        holder.rankImage.setImageResource(R.drawable.icon_auction_week_list_third);
                    }
                } else {
                    holder.rankText.setVisibility(View.VISIBLE);
                    holder.rankImage.setVisibility(View.GONE);
                    holder.rankText.setText("NO." + (this.position + 1));
                }
            } else {
                // Every other view type always shows a text rank. The first three (index 0 to 2)
                // use a gold ARGB colour and the rest use opaque white, so index 2 reads "NO.3" in
                // gold.
                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankImage.setVisibility(View.GONE);
                holder.rankText.setText("NO." + (this.position + 1));
                if (this.position <= 2){
                    holder.rankText.setTextColor(0xFFEECB7F);
                } else {
                    holder.rankText.setTextColor(0xffffffff);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(userInfo);
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Looks up the row's child views once when the holder is created, so that binding only sets
     * values.
     */
    private static class AuctionViewHolder extends ViewHolder {
        private TextView rankText;
        private ImageView rankImage;
        private TextView nickText;
        private CircleImageView avatarImage;
        private TextView coinText;

        public AuctionViewHolder(View layout) {
            super(layout);
            rankImage = (ImageView) layout.findViewById(R.id.auction_number_image);
            rankText = (TextView) layout.findViewById(R.id.auction_number_text);
            nickText = (TextView) layout.findViewById(R.id.nick);
            avatarImage = (CircleImageView) layout.findViewById(R.id.avatar);
            coinText = (TextView) layout.findViewById(R.id.coin_text);
        }
    }

    public interface OnAuctionItemClickListener {
        void onItemClick(AuctionListUserInfo userInfo);
    }
}

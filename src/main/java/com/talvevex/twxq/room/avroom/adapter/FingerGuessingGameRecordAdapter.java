/*
 * Binds finger-guessing game records into rows showing the player's avatar and the gift image,
 * both with the default circle avatar as placeholder. Each row also shows the nickname, the
 * creation time, the subject text, and the gift name joined to its count. The caller supplies the
 * row layout id.
 */
package com.talvevex.twxq.room.avroom.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.room.bean.FingerGuessingGameRecordInfo;
import com.pelridor.xchat_framework.util.util.DateFormatUtils;

public class FingerGuessingGameRecordAdapter extends BaseQuickAdapter{

    public FingerGuessingGameRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindRecord(baseViewHolder, (FingerGuessingGameRecordInfo) o);
    }

    protected void bindRecord(BaseViewHolder holder, FingerGuessingGameRecordInfo recordInfo) {
        ImageLoader2.loadImageWithPlaceholder(mContext, recordInfo.getAvatar(), (ImageView) holder.getView(R.id.iv_user_head), R.drawable.ic_default_circle_avatar);

        ImageLoader2.loadImageWithPlaceholder(mContext, recordInfo.getGiftUrl(), (ImageView) holder.getView(R.id.iv_gift), R.drawable.ic_default_circle_avatar);

        holder.setText(R.id.tv_name, recordInfo.getNick());
        // The pattern gives a full date and a 24-hour time down to the second.
        holder.setText(R.id.tv_promotion_item_time, DateFormatUtils.format(recordInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tv_desc, recordInfo.getSubject());
        // A gift named "Rose" with a count of 3 shows as "RoseX3", with no spaces around the X.
        holder.setText(R.id.tv_gift_name_and_number, recordInfo.getGiftName() + "X" + recordInfo.getNum());
    }
}

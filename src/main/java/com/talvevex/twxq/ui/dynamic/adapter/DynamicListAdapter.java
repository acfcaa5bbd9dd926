/*
 * Binds each DynamicInfo feed post into item_dynamic_list through BaseQuickAdapter's convert,
 * which hands every row to bindDynamic. bindDynamic fills the author header, the online and pinned
 * badges, the text with an optional clickable topic tag, and the like and message counts. It
 * passes the picture grid to bindPictures and the voice clip to bindAudio. Taps on the registered
 * child views go to the host's child-click listener, while the topic span and picture taps open
 * TopicDetailActivity and ShowPhotoActivity directly. viewMode, fixed at construction, only
 * decides whether pinned posts show their badge.
 */
package com.talvevex.twxq.ui.dynamic.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.dynamic.activity.TopicDetailActivity;
import com.talvevex.twxq.ui.me.user.activity.ShowPhotoActivity;
import com.talvevex.twxq.ui.widget.LevelViewSmall;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.find.dynamic.DynamicInfo;
import com.pelridor.xchat_core.find.dynamic.DynamicPictureInfo;
import com.pelridor.xchat_core.user.bean.UserPhoto;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 动态广场列表
 */
public class DynamicListAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {

    /**
     * 列表样式，为 3 时显示置顶标签
     */
    private int viewMode;

    @Override
    protected void convert(BaseViewHolder helper, DynamicInfo item) {
        this.bindDynamic(helper, item);
    }

    public DynamicListAdapter(int mode) {
        // 把布局传递过去
        super(R.layout.item_dynamic_list);
        this.viewMode = mode;
    }

    /**
     * Runs for every bind, including recycled rows, so each view is set in both branches of every
     * check; a branch that skipped a view would leave the previous post's state on screen.
     */
    protected void bindDynamic(BaseViewHolder helper, DynamicInfo item) {

        // Registered again on each bind; BaseQuickAdapter delivers taps on these ids to the
        // OnItemChildClickListener set by the host, which tells them apart by view id.
        helper.addOnClickListener(R.id.ll_find_user)
                .addOnClickListener(R.id.iv_more_operate)
                .addOnClickListener(R.id.tv_like)
                .addOnClickListener(R.id.tv_gift)
                .addOnClickListener(R.id.ll_audio)
                .addOnClickListener(R.id.iv_avatar)
                .addOnClickListener(R.id.ll_item)
                .addOnClickListener(R.id.tv_desc);

        ImageLoader2.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_nick, item.getNick());
        // Gender 1 maps to the male icon; any other value, including an unset one, shows the
        // female icon.
        if (item.getGender() == 1) {
            helper.setImageResource(R.id.iv_sex, R.drawable.icon_man);
        } else {
            helper.setImageResource(R.id.iv_sex, R.drawable.icon_woman);
        }
        LevelViewSmall levelView = helper.getView(R.id.level_view);
        levelView.setCharmLevel(item.getCharmLevel());
        levelView.setExperLevel(item.getExperLevel());

        // 置顶标签
        if (item.getTop() == 1 && viewMode == 3) {
            helper.setGone(R.id.iv_top_sign, true);
        } else {
            helper.setGone(R.id.iv_top_sign, false);
        }

        // 在线标签
        if (!TextUtils.isEmpty(item.getRoomUid()) && item.getUid() != CoreManager2.getCore(IAuthCore.class).getCurrentUid()) {
            helper.setGone(R.id.ll_find_user, true);
            ImageLoader2.loadResource(mContext, R.drawable.ic_online_white, (ImageView) helper.getView(R.id.iv_online_anim));
        } else {
            helper.setGone(R.id.ll_find_user, false);
        }

        // 正文
        TextView tvDesc = helper.getView(R.id.tv_desc);
        // Null or empty text hides tv_desc entirely rather than leaving a blank line.
        if (!TextUtils.isEmpty(item.getContext())) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(item.getContext());
            // 话题
            if (!TextUtils.isEmpty(item.getTitle())) {
                appendTopicLink(ssb, item);
                // LinkMovementMethod is what routes taps to the ClickableSpan; without it the
                // topic tag would be coloured but not clickable.
                tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
            }

            tvDesc.setText(ssb);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        // 图片列表
        bindPictures(helper, item);


        // 语音
        bindAudio(helper, item);

        // 时间
        helper.setText(R.id.tv_date, DateFormatUtils.formatTime(item.getCreateDate()));

        TextView tvLike = helper.getView(R.id.tv_like);
        // Starts from the plain like icon and swaps in the selected one when the post is liked by
        // the viewer.
        Drawable drawableLike = ContextCompat.getDrawable(mContext, R.drawable.ic_dynamic_like);
        if (item.isLike()) {
            drawableLike = ContextCompat.getDrawable(mContext, R.drawable.ic_dynamic_like_select);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set first
        // from its minimum width and intrinsic height.
        drawableLike.setBounds(0, 0, drawableLike.getMinimumWidth(), drawableLike.getIntrinsicHeight());
        tvLike.setCompoundDrawables(drawableLike, null, null, null);
        // Concatenating with "" makes a String, so setText shows the number instead of resolving
        // an int as a string resource id.
        tvLike.setText(item.getLikeNum() + "");

        helper.setText(R.id.tv_msg, item.getPlayerNum() + "");
    }

    /**
     * Shows a three-column grid for a non-empty picture list, or hides the RecyclerView when the
     * list is null or empty. A new layout manager and DynamicPictureAdapter are created on every
     * bind.
     */
    private void bindPictures(BaseViewHolder helper, DynamicInfo item) {
        // 图片列表
        RecyclerView rvPhotos = helper.getView(R.id.rv_photo);
        List<DynamicPictureInfo> picList = item.getPicList();
        if (picList != null && picList.size() != 0) {
            rvPhotos.setVisibility(View.VISIBLE);
            // 用于查看大图
            List<UserPhoto> allPhotos = new ArrayList<>();
            for (int i = 0; i < picList.size(); i++) {
                UserPhoto userPhoto = new UserPhoto();
                userPhoto.setPhotoUrl(picList.get(i).getUrl());
                userPhoto.setPid(i);
                allPhotos.add(userPhoto);
            }

            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            rvPhotos.setLayoutManager(layoutManager);
            // Turned off so the grid does not scroll on its own inside the outer list.
            rvPhotos.setNestedScrollingEnabled(false);

            DynamicPictureAdapter dynamicPictureAdapter = new DynamicPictureAdapter();
            // Consumes every touch that reaches the RecyclerView itself and turns each ACTION_UP
            // into a click on ll_item, so a tap in the grid's empty area acts like a tap on the
            // post.
            rvPhotos.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() != 0 && event.getAction() == MotionEvent.ACTION_UP) {
                        //触发点击
                        helper.getView(R.id.ll_item).performClick();
                    }
                    return true;
                }
            });
            // Only the first nine pictures are bound; subList is a view backed by picList, not a
            // copy.
            if (picList.size() > 9) {
                dynamicPictureAdapter.setNewData(picList.subList(0, 9));
            } else {
                dynamicPictureAdapter.setNewData(picList);
            }
            // A picture tap opens the viewer with the full allPhotos list, using the tapped grid
            // position as the start index.
            dynamicPictureAdapter.setOnItemChildClickListener((adapter1, view, position) -> onPictureClick(allPhotos, adapter1, view, position));
            rvPhotos.setAdapter(dynamicPictureAdapter);

            // Spans are out of the grid's 3 columns and use the full list size. Two pictures give
            // one row of 1+2 columns, and four give two rows of 1+2. Any other count above one
            // uses single cells, so five pictures fill rows of 3 and 2.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 1张图占满3列；2张或4张图时第2项占2列，4张图时第4项也占2列
                    if (picList.size() == 1) {
                        return 3;
                    } else if ((picList.size() == 2 || picList.size() == 4) && position == 1) {
                        return 2;
                    } else if (picList.size() == 4 && position == 3) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        } else {
            rvPhotos.setVisibility(View.GONE);
        }
    }

    /**
     * The cast holds because bindPictures always builds allPhotos as an ArrayList.
     */
    private void onPictureClick(List<UserPhoto> allPhotos, BaseQuickAdapter adapter, View view, int position) {
        ShowPhotoActivity.start(mContext, position, (ArrayList<UserPhoto>) allPhotos);
    }

    private void appendTopicLink(SpannableStringBuilder ssb, DynamicInfo item) {
        // start is the text length before the tag. For text "hi" and title "cat", start is 2, the
        // appended " #cat " makes end 8, and end - 1 leaves the trailing space out, so the span
        // covers " #cat".
        int start = ssb.toString().length();
        ssb.append(" #").append(item.getTitle()).append(" ");
        int end = ssb.toString().length();
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline and uses color_A491FE in place of the theme
                // link colour.
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(mContext, R.color.color_A491FE));
            }

            @Override
            public void onClick(View widget) {
                // item is captured when the span is built, so each span opens the topic of the
                // post it was built for, even after the view is recycled.
                TopicDetailActivity.TopicDetailLauncher.start(item.getTopicId(), mContext);
            }
        }, start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * A non-empty tape shows the voice row with its duration. The icon shows the playing animation
     * only while isPlayingAudio is true and otherwise the static tag, so rebinding after the flag
     * clears stops the animation.
     */
    private void bindAudio(BaseViewHolder helper, DynamicInfo item) {
        if (!TextUtils.isEmpty(item.getTape())) {
            helper.setGone(R.id.ll_audio, true)
                    .setText(R.id.tv_audio_time, item.getTapeDuration() + "");
            ImageView ivAudioAnim = helper.getView(R.id.iv_audio);
            if (item.isPlayingAudio()) {
                ImageLoader2.loadResource(mContext, R.drawable.anim_play_audio, ivAudioAnim);
            } else {
                ivAudioAnim.setImageResource(R.drawable.ic_record_audio_tag);
            }
        } else {
            helper.setGone(R.id.ll_audio, false);
        }
    }

}

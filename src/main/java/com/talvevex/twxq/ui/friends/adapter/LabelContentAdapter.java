/*
 * Binds each UserInfo into a list row with nickname, description, photo count, avatar, an age
 * badge styled by gender, and up to three hobby tags. convert hands off to bindUser, which fills
 * the fixed views and then calls addHobbyTags. The tags are built at bind time. The user's hobby
 * ids are matched against the first-level label list from the IMakeFriendCore instance held by
 * CoreManager2. Each match becomes a new DrawableTextView added to the row's tag container, so the
 * row layout itself holds no tag views.
 */
package com.talvevex.twxq.ui.friends.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.friends.IMakeFriendCore;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class LabelContentAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    public LabelContentAdapter(List<UserInfo> data) {
        super(R.layout.adapter_label_content_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        bindUser(helper, item);

    }

    protected void bindUser(BaseViewHolder helper, UserInfo info) {
        // The photo count is joined with an empty string so setText receives a String. A bare int
        // would select BaseViewHolder's string-resource-id overload instead.
        helper.setText(R.id.tv_name, info.getNick()).setText(R.id.tv_declaration, info.getUserDesc()).setText(R.id.tv_photo_count, info.getPhotoNum() + "");
        ImageView ivHead = helper.getView(R.id.iv_cover);
        ImageLoader2.loadAvatar(ivHead.getContext(), info.getAvatar(), ivHead);
        //设置性别标识
        if (info.getGender() == 1) {
            // Gender code 1 picks one icon, badge background and age text color. Every other
            // value, including 0, falls to the else branch. Both branches set all three, so a
            // recycled row never keeps the previous user's styling.
            helper.setImageResource(R.id.iv_sex, R.drawable.ic_boy_info);
            helper.setBackgroundRes(R.id.llt_age_sex, R.drawable.shape_s1_r10_4189ff_ffffff_rect);
            helper.setTextColor(R.id.tv_age, 0xFF4189FF);
        } else {
            helper.setImageResource(R.id.iv_sex, R.drawable.ic_girl_info);
            helper.setBackgroundRes(R.id.llt_age_sex, R.drawable.shape_s1_r10_fd93b5_ffffff_rect);
            helper.setTextColor(R.id.tv_age, 0xFFFD93B5);
        }
        //添加爱好标签
        addHobbyTags(helper, info);
    }

    /**
     * Rebuilds the tag container from scratch on every bind, keeping only hobbies that appear in
     * both the user's id list and the catalog.
     */
    private void addHobbyTags(BaseViewHolder helper, UserInfo info) {
        // The container is cleared before any of the early returns. A recycled row whose user has
        // no hobbies, or no matching ones, therefore ends with no tags rather than the last
        // user's.
        LinearLayout lltTag = helper.getView(R.id.llt_tag);
        //先清空之前的view
        lltTag.removeAllViews();
        List<LabelBean.HobbyListBean> hobbyList = CoreManager2.getCore(IMakeFriendCore.class).getFirstLabel();
        //用户爱好信息
        List<Long> userHobby = info.getHobbyList();
        if (CollectionUtils.isEmpty(hobbyList)) return;
        if (CollectionUtils.isEmpty(userHobby)) return;
        //选择相同的爱好标签
        List<LabelBean.HobbyListBean> sameHobby = new ArrayList<>();
        //需要展示一级菜单的对比数据
        for (int i = 0; i < userHobby.size(); i++) {
            //用户所选的爱好id
            Long onehhHobbyId = userHobby.get(i);
            // Matches follow the order of the user's ids, not the catalog order. Each id takes the
            // first catalog entry with that id, and ids missing from the catalog are skipped. For
            // example, user ids [7, 3, 9, 4] against a catalog holding 3, 4 and 7 give tags 7, 3,
            // 4.
            for (int j = 0; j < hobbyList.size(); j++) {
                LabelBean.HobbyListBean hobByListBean = hobbyList.get(j);
                long id = hobByListBean.getId();
                if (onehhHobbyId.longValue() == id) {
                    sameHobby.add(hobByListBean);
                    break;
                }
            }
        }
        // The subList below is a view capped at three entries, so five matches show only the first
        // three.
        if (CollectionUtils.isEmpty(sameHobby)) return;
        /**
         * 这里需要自定义标签的背景
         */
        View view = helper.getConvertView();
        //最多展示3个标签
        List<LabelBean.HobbyListBean> sameHobbyList = sameHobby.subList(0, Math.min(3, sameHobby.size()));
        //界面添加标签
        for (int i = 0; i < sameHobbyList.size(); i++) {
            LabelBean.HobbyListBean hobByListBean = sameHobbyList.get(i);

            // Each tag is a new view sized 60dp by 18dp, with centered 10sp text.
            DrawableTextView tv = new DrawableTextView(view.getContext());
            tv.setTextColor(0xFF2C2C30);
            tv.setGravity(Gravity.CENTER);
            tv.setText(hobByListBean.getName());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            int radius = AutoSizeUtils.dp2px(tv.getContext(), 4);
            // The fill color is chosen by an exact match on the hobby's display name. A name
            // outside these cases leaves color at 0, which as an ARGB int is fully transparent, so
            // the tag gets no visible fill.
            int color = 0;
            switch (hobByListBean.getName()) {
                case "聊天交友":
                    color = ColorUtils.getColor(R.color.color_1AFF0003);
                    break;
                case "K歌小酌":
                    color = ColorUtils.getColor(R.color.color_1A00FFD);
                    break;
                case "游戏开黑":
                    color = ColorUtils.getColor(R.color.color_1A0085FF);
                    break;
                case "外出旅游":
                    color = ColorUtils.getColor(R.color.color_1AF22CFF);
                    break;
                case "情感陪伴":
                    color = ColorUtils.getColor(R.color.color_1AFF48A7);
                    break;
                case "出来约饭":
                    color = ColorUtils.getColor(R.color.color_1A5CFF00);
                    break;
                case "美容按摩":
                    color = ColorUtils.getColor(R.color.color_1AFFCB00);
                    break;
                case "运动健身":
                    color = ColorUtils.getColor(R.color.color_1A00DAFF);
                    break;
                case "看场电影":
                    color = ColorUtils.getColor(R.color.color_1AFF8500);
                    break;
                case "其他活动":
                    color = ColorUtils.getColor(R.color.color_1A8524FF);
                    break;
                default:
                    break;
            }
            // The same color is passed to all three color parameters, along with the 4dp radius.
            tv.setBackgroundShape(color, color, color, radius);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AutoSizeUtils.dp2px(tv.getContext(), 60), AutoSizeUtils.dp2px(tv.getContext(), 18));
            // Only tags after the first get a 5dp left margin, so the spacing falls between tags
            // and not before the first one.
            if (i != 0) {
                layoutParams.leftMargin = AutoSizeUtils.dp2px(tv.getContext(), 5);
            }
            lltTag.addView(tv, layoutParams);
        }
    }
}

/*
 * Builds the ranking screen. A level header is inserted under the toolbar layout's first child
 * above a ranking list, and the user's level and the week's wealth ranking are requested. Tapping
 * the header flips the charm flag, which both showLevel and the list's row binding read, and
 * reloads the ranking of that kind. The level reply can arrive after the first select, so
 * showUserLevel redraws the header once the data is stored.
 */
package com.talvevex.twxq.ranking;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.databinding.ToolbarBinding;
import com.pelridor.erban.databinding.UserLevelInfoBinding;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.RankingInfo;
import com.pelridor.xchat_core.bean.UserLevelInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.ui.widget.LevelView;
import com.talvevex.twxq.utils.ImageLoader2;

import java.util.List;

/**
 * 排行榜 with the level rules: my wealth (or charm) level with its points, the points the next level
 * takes and how they are earned, above the week's wealth (or charm) ranking. The level text switches
 * between the two.
 */
@PresenterBinding(RankingPresenter.class)
public class GradeRuleActivity extends BaseMvpActivity<RankingView, RankingPresenter> implements RankingView {

    /** RankingPresenter's rank types, and the week as the ranking's time. */
    private static final int RANK_WEALTH = 1;
    /**
     * Passed as the ranking type when charm is selected.
     */
    private static final int RANK_CHARM = 2;
    /**
     * Shares the value 2 with RANK_CHARM but is sent as the ranking's time, not its type.
     */
    private static final int RANK_WEEK = 2;

    private UserLevelInfoBinding levelBinding;
    /**
     * Null until showUserLevel runs; showLevel draws nothing before then.
     */
    private UserLevelInfo levelInfo;
    /**
     * Read again by convert each time a row binds, so rows bound after a toggle use the new kind.
     */
    private boolean charm;
    private BaseQuickAdapter<RankingInfo, BaseViewHolder> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GradeRuleActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_grade_rule);
        binding.toolbar.setTitle("排行榜");
        initTitleBar(binding.toolbar);
        // Relies on the content root being a LinearLayout; the header goes in at index 1, right
        // after its first child.
        LinearLayout root = (LinearLayout) binding.getRoot();
        levelBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_grade_rule, root, false);
        root.addView(levelBinding.getRoot(), 1, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Each tap flips between wealth and charm and requests that ranking again.
        levelBinding.setClickListener(v -> select(!charm));
        // Disabled, so the bar only shows progress and cannot be dragged.
        levelBinding.progressBar.setEnabled(false);

        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<RankingInfo, BaseViewHolder>(R.layout.item_cp_mic_in_list) {
            @Override
            protected void convert(BaseViewHolder helper, RankingInfo item) {
                ImageLoader2.loadAvatar(mContext, item.getAvatar(), helper.getView(R.id.iv_avatar));
                // The rank comes from the row's position, so position 0 reads "1  nick"; it
                // follows the order the list arrives in.
                helper.setText(R.id.tv_name, (helper.getAdapterPosition() + 1) + "  " + item.getNick())
                        .setText(R.id.tv_user_id, "ID:" + item.getErbanNo())
                        .setImageResource(R.id.iv_gender, item.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_woman)
                        .setText(R.id.btn_up, String.valueOf(item.getTotalNum()));
                LevelView levelView = helper.getView(R.id.level_view);
                // Only the level of the ranking's kind is the row's own; the other is set to
                // LevelView.minVisibleLevel.
                levelView.setExperLevel(charm ? LevelView.minVisibleLevel : item.getExperLevel());
                levelView.setCharmLevel(charm ? item.getCharmLevel() : LevelView.minVisibleLevel);
            }
        };
        list.setAdapter(adapter);
        // Requested apart from the ranking; its reply is shown whenever it arrives, through
        // showUserLevel.
        getMvpPresenter().loadUserLevel(String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        // The screen opens on wealth: this sets the header and starts the first ranking load.
        select(false);
    }

    private void select(boolean charm) {
        // Set before showLevel and the load so that both, and later row binds, see the new kind.
        this.charm = charm;
        levelBinding.setSelected(charm);
        levelBinding.levelText.setText(charm ? "财富榜" : "魅力榜");
        showLevel();
        getMvpPresenter().loadRanking(charm ? RANK_CHARM : RANK_WEALTH, RANK_WEEK);
    }

    private void showLevel() {
        // Without level data there is nothing to draw yet; showUserLevel calls back here later.
        if (levelInfo == null) {
            return;
        }
        int level = charm ? levelInfo.getCharmLevel() : levelInfo.getExperLevel();
        long points = charm ? levelInfo.getCharmNum() : levelInfo.getExperNum();
        // next is the threshold of the next level, and the bar's maximum below.
        long next = charm ? levelInfo.getCharmNextNum() : levelInfo.getExperNextNum();
        levelBinding.levelView.setExperLevel(charm ? LevelView.minVisibleLevel : level);
        levelBinding.levelView.setCharmLevel(charm ? level : LevelView.minVisibleLevel);
        // The binding's names for the grade views: followButton is startGrade, rankText endGrade,
        // progressBar the seekBar and tagText notify_msg.
        levelBinding.followButton.setText("Lv." + level);
        levelBinding.rankText.setText("Lv." + (level + 1));
        // The bar takes ints, so both longs are cast.
        levelBinding.progressBar.setMax((int) next);
        levelBinding.progressBar.setProgress((int) points);
        // For example, level 3 with 750 points and next 1000 reads "再得250财富值升到Lv.4" for wealth.
        levelBinding.tagText.setText("再得" + (next - points) + (charm ? "魅力值" : "财富值") + "升到Lv." + (level + 1));
    }

    @Override
    public void showUserLevel(UserLevelInfo userLevelInfo) {
        // Kept so that later toggles can redraw the header without asking the server again.
        levelInfo = userLevelInfo;
        levelBinding.setUserLevelInfo(userLevelInfo);
        showLevel();
    }

    @Override
    public void showRanking(List<RankingInfo> rankings) {
        // Replaces the rows, so ranks are numbered again from 1.
        adapter.setNewData(rankings);
    }

    @Override
    public void showFailure(String tips) {
        // Both failure paths only show a toast; the list and header keep what they had.
        toast(tips);
    }

    @Override
    public void showError(String error) {
        toast(error);
    }
}

/*
 * Shows a room contribution ranking as a bottom dialog, with the first three entries on a podium
 * and the rest in a list. Two radio groups choose the rank type (1 or 2) and the period (1, 4 or
 * 2); each change ends in loadRankData. loadRankData posts the room uid, dataType and type and
 * passes the reply to handleRankResult. The reply is kept whole in consumeList for podium clicks,
 * while entries from the fourth on go to RoomConsumeListAdapter. ButterKnife binding in
 * onCreateView must run before initViews, and onDestroyView releases it.
 */
package com.talvevex.twxq.room.widget.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseDialogFragment;
import com.talvevex.twxq.room.avroom.adapter.RoomConsumeListAdapter;
import com.talvevex.twxq.ui.widget.LevelView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.RapidClickChecker;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * 列表数据展示弹窗
 */
public class BigListDataDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener,
        BaseQuickAdapter.OnItemClickListener {
    /**
     * Bound by BigListDataDialog_ViewBinding together with userRank and rvPayIncomeList. Both
     * radio groups share onCheckedChanged as listener.
     */
    RadioGroup richCharmTop;
    /**
     * Holds the period tabs; setRankType resets it to rb_tab_day.
     */
    RadioGroup userRank;
    RecyclerView rvPayIncomeList;

    /**
     * Builds the dialog with the localized contribution title and type ROOM_CONTRIBUTION stored in
     * its arguments.
     */
    public static BigListDataDialog newContributionInstance(Context context) {
        return newInstance(context.getString(R.string.contribution_list_text), "ROOM_CONTRIBUTION");
    }

    public void showDialog(FragmentManager fragmentManager) {
        this.show(fragmentManager, null);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Adds the dialog with an open transition and a back stack entry. commitAllowingStateLoss
        // lets it show even after the host saved its state, but the commit is then missing from
        // that saved state. Returns the commit id.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag).addToBackStack(null);
        return transaction.commitAllowingStateLoss();
    }

    public static BigListDataDialog newInstance(String title, String type) {
        BigListDataDialog dialog = new BigListDataDialog();
        Bundle bundle = new Bundle();
        // Title and type go into the arguments bundle, so they survive fragment recreation.
        bundle.putString("KEY_TITLE", title);
        bundle.putString("KEY_TYPE", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Inflates against the window's content view only for layout params, without attaching;
        // the layout is returned as the fragment view.
        rootView = inflater.inflate(R.layout.dialog_big_list_data_new_rich, (ViewGroup) window.findViewById(android.R.id.content), false);
        // Binding must come before initViews and initRecyclerView, which use userRank,
        // richCharmTop and rvPayIncomeList.
        unbinder = ButterKnife.bind(this, rootView);

        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);

        // Full width, height of its content, pinned to the bottom of the screen over a transparent
        // window background.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        setCancelable(true);

        // Without a current room, roomUid keeps 0, and that is what the request sends.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null != roomInfo) {
            roomUid = roomInfo.getUid();
        }

        // emptyView must be set before any reply reaches handleRankResult.
        emptyView = rootView.findViewById(R.id.tv_no_data);
        initViews();
        initRecyclerView();

        return rootView;
    }

    /**
     * Creates the adapter before the first loadRankData, so the reply has a target for setNewData.
     * The first request uses the defaults rankType 1 and dataType 1.
     */
    private void initRecyclerView() {
        rvPayIncomeList.setLayoutManager(new LinearLayoutManager(getContext()));
        rankAdapter = new RoomConsumeListAdapter(getContext());
        rankAdapter.setOnItemClickListener(this);
        rvPayIncomeList.setAdapter(rankAdapter);

        loadRankData();
    }

    private void initViews() {
        userRank.setOnCheckedChangeListener(this);
        richCharmTop.setOnCheckedChangeListener(this);
        rootLayout = rootView.findViewById(R.id.ll_room_list_root);
        bgLayout = rootView.findViewById(R.id.llt_bg);
        goldLayout = rootView.findViewById(R.id.rl_gold);
        silverLayout = rootView.findViewById(R.id.rl_silver);
        copperLayout = rootView.findViewById(R.id.rl_copper);

        goldAvatar = rootView.findViewById(R.id.iv_gold_avatar);
        silverAvatar = rootView.findViewById(R.id.iv_silver_avatar);
        copperAvatar = rootView.findViewById(R.id.iv_copper_avatar);

        goldNick = rootView.findViewById(R.id.tv_gold_nick);
        silverNick = rootView.findViewById(R.id.tv_silver_nick);
        copperNick = rootView.findViewById(R.id.tv_copper_nick);

        goldNum = rootView.findViewById(R.id.tv_gold_num);
        silverNum = rootView.findViewById(R.id.tv_silver_num);
        copperNum = rootView.findViewById(R.id.tv_copper_num);

        goldLevel = rootView.findViewById(R.id.level_gold);
        silverLevel = rootView.findViewById(R.id.level_silver);
        copperLevel = rootView.findViewById(R.id.level_copper);

        goldUserId = rootView.findViewById(R.id.tv_gold_user_id);
        silverUserId = rootView.findViewById(R.id.tv_silver_user_id);
        copperUserId = rootView.findViewById(R.id.tv_copper_user_id);

        dayTab = rootView.findViewById(R.id.rb_tab_day);
        yesterdayTab = rootView.findViewById(R.id.rb_tab_yesterday);
        weekTab = rootView.findViewById(R.id.rb_tab_week);


        // Each podium spot opens the matching entry of consumeList.
        goldLayout.setOnClickListener(view -> onGoldClick(view));
        silverLayout.setOnClickListener(view -> onSilverClick(view));
        copperLayout.setOnClickListener(view -> onCopperClick(view));
        rootView.findViewById(R.id.iv_back).setOnClickListener(view -> onBackClick(view));
    }

    private void onGoldClick(View view) {
        // The size guards make sure the index exists: with two entries, gold and silver respond
        // and copper does nothing. RapidClickChecker drops repeated taps.
        if (consumeList == null || consumeList.size() <= 0) return;
        if (RapidClickChecker.isRapidClick()) return;
        showUserInfo(consumeList.get(0));
    }

    private void onSilverClick(View view) {
        if (consumeList == null || consumeList.size() <= 1) return;
        if (RapidClickChecker.isRapidClick()) return;
        showUserInfo(consumeList.get(1));
    }

    private void onCopperClick(View view) {
        if (consumeList == null || consumeList.size() <= 2) return;
        if (RapidClickChecker.isRapidClick()) return;
        showUserInfo(consumeList.get(2));
    }

    private void onBackClick(View view) {
        dismiss();
    }

    /**
     * 弹出用户信息弹窗
     */
    private void showUserInfo(RoomConsumeInfo info) {
        new ContributionDetailDialog(getContext(), info.getCtrbUid()).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Rank tabs map to type 1 and 2. Period tabs map day to 1, yesterday to 4 and week to 2,
        // which are sent as dataType.
        switch (checkedId) {
            case R.id.bu_pay_tab:
                setRankType(1);
                break;
            case R.id.bu_imcome_tab:
                setRankType(2);
                break;
            case R.id.rb_tab_day:
                setDataType(1);
                break;
            case R.id.rb_tab_yesterday:
                setDataType(4);
                break;
            case R.id.rb_tab_week:
                setDataType(2);
                break;
            default:
                break;
        }
    }

    /**
     * Each period change triggers a fresh request and leaves the rank type as it is.
     */
    private void setDataType(int dataType) {
        this.dataType = dataType;
        loadRankData();
    }

    /**
     * Adapter and dialog both hold the rank type, so list rows and podium render alike. If another
     * period tab was checked, checking rb_tab_day fires onCheckedChanged, which sets dataType to 1
     * and requests. The final setDataType then requests again with the current dataType.
     */
    private void setRankType(int type) {
        if (rankAdapter != null) {
            rankAdapter.rankType = type;
        }
        rankType = type;
        userRank.check(R.id.rb_tab_day);
        // Restyles the tabs and podium icons before the reply arrives.
        updateTabStyle(type);
        setDataType(dataType);
    }

    private void loadRankData() {
        // Default parameters plus room uid, period and rank type; the result comes back through
        // the callback.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(roomUid));
        params.put("dataType", String.valueOf(dataType));
        params.put("type", String.valueOf(rankType));
        HttpClient.getInstance().request(UriProvider.requestRoomctrb(), params, new HttpClient.ResponseCallback<ServiceResult<List<RoomConsumeInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<RoomConsumeInfo>> o) {
                handleRankResult(o);
            }

            @Override
            public void onError(Exception e) {
            }

            public void handleRankResult(ServiceResult<List<RoomConsumeInfo>> res) {
                // A reply after the dialog closed is dropped. On error, failure or null data nothing
                // changes, so the previous tab's list stays on screen.
                if (!isAdded() || !res.isSuccess() || null == res.getData()) {
                    return;
                }

                // The empty hint shows only for an empty list; the podium still resets to
                // placeholders below.
                emptyView.setVisibility(res.getData().size() > 0 ? View.GONE : View.VISIBLE);

                List<RoomConsumeInfo> contribution = res.getData();
                // consumeList keeps the full reply, so podium clicks can index 0 to 2.
                consumeList = contribution;
                // Entries 0 to 2 feed the podium and the rest feed the list. A reply of 5 gives
                // the adapter entries 3 and 4; a reply of 3 or fewer clears the list. subList is a
                // view over the reply, not a copy.
                if (contribution.size() >= 4) {
                    rankAdapter.setNewData(contribution.subList(3, contribution.size()));
                } else {
                    rankAdapter.setNewData(null);
                }
                updateTopThree(res.getData());
            }
        });
    }

    /**
     * Resets all three spots to placeholders first, so a shorter reply leaves no earlier names
     * showing. It then fills as many spots as the list has entries.
     */
    private void updateTopThree(List<RoomConsumeInfo> data) {
        goldNick.setText("？？？");
        goldNum.setText(String.valueOf(0));
        goldAvatar.setImageResource(R.drawable.ic_default_avatar);
        goldLevel.setExperLevel(LevelView.minVisibleLevel);
        goldLevel.setCharmLevel(LevelView.minVisibleLevel);
        goldUserId.setText("ID:--");

        silverNick.setText("？？？");
        silverNum.setText(String.valueOf(0));
        silverAvatar.setImageResource(R.drawable.ic_default_avatar);
        silverLevel.setExperLevel(LevelView.minVisibleLevel);
        silverLevel.setCharmLevel(LevelView.minVisibleLevel);
        silverUserId.setText("ID:--");

        copperNick.setText("？？？");
        copperNum.setText(String.valueOf(0));
        copperAvatar.setImageResource(R.drawable.ic_default_avatar);
        copperLevel.setExperLevel(LevelView.minVisibleLevel);
        copperLevel.setCharmLevel(LevelView.minVisibleLevel);
        copperUserId.setText("ID:--");

        if (data.size() > 0) {
            RoomConsumeInfo roomConsumeInfo = data.get(0);
            goldNick.setText(roomConsumeInfo.getNick());
            goldNum.setText(String.valueOf(roomConsumeInfo.getSumGold()));
            ImageLoader2.loadAvatar(getContext(), roomConsumeInfo.getAvatar(), goldAvatar);
            // Type 1 shows the experience level and any other type the charm level; the level not
            // in use drops to LevelView.minVisibleLevel.
            if (rankType == 1) {
                goldLevel.setExperLevel(roomConsumeInfo.getExperLevel());
                goldLevel.setCharmLevel(LevelView.minVisibleLevel);
            } else {
                goldLevel.setCharmLevel(roomConsumeInfo.getCharmLevel());
                goldLevel.setExperLevel(LevelView.minVisibleLevel);
            }

            if (rankType == 2) {
                // For type 2 the gender picks the icon: 1 gives the male icon, anything else the
                // female one. It replaces the icon updateTabStyle set.
                setLeftDrawable(getResources().getDrawable(roomConsumeInfo.getGender() == 1 ? R.drawable.ic_room_charm_male : R.drawable.ic_room_charm_female), goldNum);
            }
        }
        if (data.size() > 1) {

            RoomConsumeInfo roomConsumeInfo = data.get(1);
            silverNick.setText(roomConsumeInfo.getNick());
            silverNum.setText(String.valueOf(roomConsumeInfo.getSumGold()));
            ImageLoader2.loadAvatar(getContext(), roomConsumeInfo.getAvatar(), silverAvatar);
            if (rankType == 1) {
                silverLevel.setExperLevel(roomConsumeInfo.getExperLevel());
                silverLevel.setCharmLevel(LevelView.minVisibleLevel);
            } else {
                silverLevel.setCharmLevel(roomConsumeInfo.getCharmLevel());
                silverLevel.setExperLevel(LevelView.minVisibleLevel);
            }

            if (rankType == 2) {
                setLeftDrawable(getResources().getDrawable(roomConsumeInfo.getGender() == 1 ? R.drawable.ic_room_charm_male : R.drawable.ic_room_charm_female), silverNum);
            }
        }
        if (data.size() > 2) {

            RoomConsumeInfo roomConsumeInfo = data.get(2);
            copperNick.setText(roomConsumeInfo.getNick());
            copperNum.setText(String.valueOf(roomConsumeInfo.getSumGold()));
            ImageLoader2.loadAvatar(getContext(), roomConsumeInfo.getAvatar(), copperAvatar);
            if (rankType == 1) {
                copperLevel.setExperLevel(roomConsumeInfo.getExperLevel());
                copperLevel.setCharmLevel(LevelView.minVisibleLevel);
            } else {
                copperLevel.setCharmLevel(roomConsumeInfo.getCharmLevel());
                copperLevel.setExperLevel(LevelView.minVisibleLevel);
            }

            if (rankType == 2) {
                setLeftDrawable(getResources().getDrawable(roomConsumeInfo.getGender() == 1 ? R.drawable.ic_room_charm_male : R.drawable.ic_room_charm_female), copperNum);
            }
        }
    }

    private void updateTabStyle(int type) {
        // Type 1 and type 2 each set the period group background, the podium number icons, the
        // header background and the tab colors. Any other type changes nothing.
        if (type == 1) {
            userRank.setBackgroundResource(R.drawable.shape_r15_ffa900_rect);

            setLeftDrawable(getResources().getDrawable(R.drawable.ic_coin_carrot), goldNum);
            setLeftDrawable(getResources().getDrawable(R.drawable.ic_coin_carrot), silverNum);
            setLeftDrawable(getResources().getDrawable(R.drawable.ic_coin_carrot), copperNum);

            bgLayout.setBackgroundResource(R.drawable.room_rank_bg_wealth);

            dayTab.setBackgroundResource(R.drawable.rangking_rich_tab_background);
            yesterdayTab.setBackgroundResource(R.drawable.rangking_rich_tab_background);
            weekTab.setBackgroundResource(R.drawable.rangking_rich_tab_background);

            ColorStateList colorStateList = getResources().getColorStateList(R.color.color_rangking_rich_tab);
            dayTab.setTextColor(colorStateList);
            yesterdayTab.setTextColor(colorStateList);
            weekTab.setTextColor(colorStateList);
        } else if (type == 2) {
            userRank.setBackgroundResource(R.drawable.shape_r15_fc4277_rect);

            setLeftDrawable(getResources().getDrawable(R.drawable.ic_room_charm_female), goldNum);
            setLeftDrawable(getResources().getDrawable(R.drawable.ic_room_charm_female), silverNum);
            setLeftDrawable(getResources().getDrawable(R.drawable.ic_room_charm_female), copperNum);

            bgLayout.setBackgroundResource(R.drawable.room_rank_bg_charm);

            dayTab.setBackgroundResource(R.drawable.rangking_rich_tab_background2);
            yesterdayTab.setBackgroundResource(R.drawable.rangking_rich_tab_background2);
            weekTab.setBackgroundResource(R.drawable.rangking_rich_tab_background2);

            ColorStateList colorStateList = getResources().getColorStateList(R.color.color_rangking_income_tab);
            dayTab.setTextColor(colorStateList);
            yesterdayTab.setTextColor(colorStateList);
            weekTab.setTextColor(colorStateList);
        }

    }

    public void setLeftDrawable(Drawable drawable, TextView v) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        v.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions index the adapter data, which starts at the fourth entry overall: position 0
        // opens consumeList entry 3.
        if (RapidClickChecker.isRapidClick()) return;
        List<RoomConsumeInfo> data = rankAdapter.getData();
        if (CollectionUtils.isEmpty(data)) return;
        showUserInfo(data.get(position));
    }

    private RelativeLayout silverLayout;
    private RelativeLayout copperLayout;
    private RadioButton dayTab;
    private RadioButton yesterdayTab;
    private RadioButton weekTab;
    private ContributionListener listener;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    List<RoomConsumeInfo> consumeList;
    /**
     * Rank type and period both default to 1, which sets the first request's parameters.
     */
    private int rankType = 1;
    private long roomUid;

    private int dataType = 1;
    private View emptyView;
    private View rootView;
    private LinearLayout rootLayout;
    private RelativeLayout bgLayout;
    private ImageView goldAvatar;
    private ImageView silverAvatar;
    private ImageView copperAvatar;
    private TextView goldNick;
    private TextView silverNick;
    private TextView copperNick;
    private TextView goldNum;
    private TextView silverNum;
    private TextView copperNum;
    private TextView goldUserId;
    private TextView silverUserId;
    private TextView copperUserId;
    private LevelView goldLevel;
    private LevelView silverLevel;
    private LevelView copperLevel;
    private RelativeLayout goldLayout;
    private RoomConsumeListAdapter rankAdapter;

    public interface ContributionListener {
    }

    public void setListener(ContributionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the three bound fields and throws if called a second time on the same
        // binding.
        unbinder.unbind();
    }
}

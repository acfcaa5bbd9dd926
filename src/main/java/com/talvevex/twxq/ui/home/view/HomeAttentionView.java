/*
 * Shows up to six followed users' rooms in a vertical list, or an empty-state layout when there
 * are none, plus a separate recommendation-empty panel with its own message. setListData replaces
 * the list and switches between the list and the empty layout. addAttention puts one entry at the
 * top, and when the list is hidden it shows the list holding only that entry. Tapping an entry
 * opens the room for that entry's uid, and the show-all text opens the full follow list. The
 * adapter's data list is the state that both the click handler and addAttention read.
 */
package com.talvevex.twxq.ui.home.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.ui.home.adpater.HomeAttentionAdapter;
import com.talvevex.twxq.ui.message.activity.AttentionListActivity;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class HomeAttentionView extends LinearLayout {

	private LinearLayout emptyAttentionLayout;
	private TextView showAllAttentionView;
	private RecyclerView attentionRecycler;
	private LinearLayout recommendEmptyLayout;
	private TextView msgTextView;
	private HomeAttentionAdapter attentionAdapter;

	public HomeAttentionView(Context context) {
		super(context);
		inflate(context, R.layout.ly_home_attention_head, this);

		emptyAttentionLayout = findViewById(R.id.ll_head_attention_empty);
		recommendEmptyLayout = findViewById(R.id.ll_recommend_empty);
		showAllAttentionView = findViewById(R.id.showAllAttention);
		// The constructor's context is captured so the follow-list screen starts from the hosting
		// context.
		showAllAttentionView.setOnClickListener((view) -> onShowAllClick(context, view));

		msgTextView = findViewById(R.id.re_msg);
		attentionRecycler = findViewById(R.id.rv_home_attention_room);
		// Nested scrolling is off so this list does not dispatch nested scroll events, leaving
		// scrolling to the enclosing parent.
		attentionRecycler.setNestedScrollingEnabled(false);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		attentionRecycler.setLayoutManager(linearLayoutManager);
		attentionAdapter = new HomeAttentionAdapter();
		attentionAdapter.setOnItemClickListener((adapter, view, position) -> onAttentionItemClick(context, adapter, view, position));
		attentionRecycler.setAdapter(attentionAdapter);
	}

	private static void onShowAllClick(Context context, View view) {
		AttentionListActivity.start(context);
	}

	private void onAttentionItemClick(Context context, BaseQuickAdapter adapter, View view, int position) {
		// The position indexes the adapter's current data directly, so it refers to whatever
		// addAttention or setListData last put there.
		AttentionInfo attentionInfo = attentionAdapter.getData().get(position);
		AVRoomActivity.start(context, attentionInfo.getUid());
	}

	public void addAttention(AttentionInfo attentionInfo) {
		// A visible list means entries are already shown; a hidden one means the empty layout is
		// showing.
		if (attentionRecycler.getVisibility() == View.VISIBLE) {
			if (attentionAdapter != null) {
				List<AttentionInfo> data = attentionAdapter.getData();
				// Keeps the six-entry cap: with [A,B,C,D,E,F], adding G gives [G,A,B,C,D,E], so
				// the new entry goes first and the last one is dropped.
				if (data.size() >= 6) {
					data.add(0, attentionInfo);
					data.remove(data.size() - 1);
					attentionAdapter.setNewData(data);
				} else {
					// With fewer than six entries, the new one is inserted at the top and the list
					// grows by one.
					attentionAdapter.addData(0, attentionInfo);
				}
			}
		} else {
			// The first entry after the empty state replaces the empty layout, and the list starts
			// over holding just this entry.
			attentionRecycler.setVisibility(View.VISIBLE);
			emptyAttentionLayout.setVisibility(View.GONE);
			ArrayList<AttentionInfo> attentionInfos = new ArrayList<>();
			attentionInfos.add(attentionInfo);
			attentionAdapter.setNewData(attentionInfos);
		}
	}

	public void setListData(List<AttentionInfo> attentionList) {
		// A null or empty list goes to the else branch, which hides the list and shows the empty
		// layout.
		if (attentionAdapter != null && !CollectionUtils.isEmpty(attentionList)) {
			if (attentionRecycler.getVisibility() == View.GONE) {
				attentionRecycler.setVisibility(View.VISIBLE);
			}
			if (emptyAttentionLayout.getVisibility() == View.VISIBLE) {
				emptyAttentionLayout.setVisibility(View.GONE);
			}
			List<AttentionInfo> data = attentionList;
			// Takes the first six into a new ArrayList, so 9 entries keep indices 0 to 5. Later
			// in-place edits by addAttention then change this copy and not a view backed by the
			// caller's list.
			if (attentionList.size() > 6) {
				data = new ArrayList<>(attentionList.subList(0, 6));
			}
			attentionAdapter.setNewData(data);
		} else {
			if (attentionRecycler.getVisibility() == View.VISIBLE) {
				attentionRecycler.setVisibility(View.GONE);
			}
			if (emptyAttentionLayout.getVisibility() == View.GONE) {
				emptyAttentionLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setRecommendState(boolean isShow, String message) {
		recommendEmptyLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		// Only a non-empty message replaces the text; a null or empty one keeps the previous text.
		if (StringUtils2.isNotEmpty(message)) {
			msgTextView.setText(message);
		}
	}

}

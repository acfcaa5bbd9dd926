/*
 * Shows a paged list of finger-guessing game records in a fixed-size dialog with pull-to-refresh
 * and load-more. Binding the view wires the close button and both refresh listeners, then requests
 * page 0. Refresh always requests page 0, and load-more requests one page past pageIndex. Each
 * request goes through gameModel, and its callback stops both refresh animations before it touches
 * the list. Page 0 replaces the adapter's data and later pages append to it.
 */
package com.talvevex.twxq.room.avroom.widget.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.hncxco.library_ui.widget.DialogViewHolder;
import com.hncxco.library_ui.widget.dialog.BaseDialogFragment;
import com.talvevex.twxq.R;
import com.talvevex.twxq.room.avroom.adapter.FingerGuessingGameRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.room.bean.FingerGuessingGameRecordInfo;
import com.pelridor.xchat_core.room.model.FingerGuessingGameModel;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ScreenUtil2;
import com.pelridor.xchat_framework.util.util.ToastUtil;

import java.util.List;
import java.util.Objects;

public class FingerGuessingGameRecordDialog extends BaseDialogFragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Set by the generated ViewBinding class during onBindView, so these are null before binding
     * and after unbind.
     */
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    ImageView ivClose;

    private FingerGuessingGameModel gameModel = new FingerGuessingGameModel();
    private FingerGuessingGameRecordAdapter recordAdapter;
    /**
     * Last page that loaded successfully; a failed request leaves it unchanged.
     */
    private int pageIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_finger_guessing_game_record;
    }

    @Override
    public void onBindView(DialogViewHolder holder) {
        // Must run first, because every following line dereferences the bound view fields.
        ButterKnife.bind(this, holder.getView());
        ivClose.setOnClickListener(this::onCloseClick);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        recordAdapter = new FingerGuessingGameRecordAdapter(R.layout.item_finger_guessing_game_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(recordAdapter);
        // Initial load, so the list fills without the user pulling to refresh.
        loadRecords(0);
    }

    private void onCloseClick(View view) {
        dismiss();
    }


    /**
     * The page is captured as final so the callback can store it in pageIndex only once the
     * response has succeeded.
     */
    private void loadRecords(final int page) {
        // The fixed 10L and the page number are passed to the model, and the result comes back
        // asynchronously through this callback.
        gameModel.getFingerGuessingGameRecord(10L, page, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                // The response arrives as Object and is cast unchecked to the expected result
                // type.
                handleResult((ServiceResult<List<FingerGuessingGameRecordInfo>>) o);
            }
            @Override
            public void onError(Exception e) {
                // Both animations are stopped, because the same callback serves refresh and
                // load-more and either one may be running.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    ToastUtil.show(e.getMessage());
                }
            }

            public void handleResult(ServiceResult<List<FingerGuessingGameRecordInfo>> response) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // If the result is unsuccessful or has no data, the list and pageIndex stay as
                // they were. For example, with pageIndex at 2, a failed request for page 3 leaves
                // it at 2, so the next load-more asks for page 3 again.
                if (response.isSuccess() & response.getData() != null) {
                    pageIndex = page;
                    // Page 0 comes from the initial load or a refresh, so it replaces the old rows
                    // instead of appending to them.
                    if (pageIndex == 0) {
                        recordAdapter.setNewData(response.getData());
                    } else {
                        recordAdapter.addData(response.getData());
                    }
                }

            }
        });
    }


    @Override
    protected int getDialogWidth() {
        // The width is the screen width less dip2px(30). For example, on a 1080-pixel screen where
        // dip2px(30) is 90, the width is 990. requireNonNull throws if the dialog has no activity.
        return ScreenUtil2.getScreenWidth(Objects.requireNonNull(getActivity())) - ScreenUtil2.dip2px(getActivity(), 30F);
    }

    @Override
    protected int getDialogHeight() {
        return ScreenUtil2.dip2px(getActivity(), 450);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // This is the next page after the last one that succeeded, not after the last one
        // requested.
        loadRecords(pageIndex + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadRecords(0);
    }
}

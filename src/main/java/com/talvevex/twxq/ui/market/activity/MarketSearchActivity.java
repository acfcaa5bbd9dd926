/*
 * Searches goods by name on the device. It walks category ids 1 to 6 through MarketRecPresenter
 * one page at a time and keeps the goods whose name contains the keyword. Each onDataLoaded
 * filters its page and then sends the next request, so requests run one after another. The walk
 * ends after the last category, or at the first failure, and showResult displays what was found.
 * found, typeId and page hold the walk's state, reset by search().
 */
package com.talvevex.twxq.ui.market.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.ui.market.adapter.CommodityItemAdapter;
import com.talvevex.twxq.ui.market.bean.CommodityBean;
import com.talvevex.twxq.ui.market.presenter.MarketRecPresenter;
import com.talvevex.twxq.ui.market.view.MarketRecView;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索: the goods of every market category whose name holds the words typed in; a tap opens a
 * good's detail. The categories are read page by page, one request at a time.
 */
@PresenterBinding(MarketRecPresenter.class)
public class MarketSearchActivity extends BaseMvpActivity<MarketRecView, MarketRecPresenter> implements MarketRecView {

    /** The market's categories, ids 1 to 6 (as on the market's tabs). */
    private static final int CATEGORY_COUNT = 6;
    /**
     * Same page size as MarketRecPresenter: a page of exactly this many goods is taken to mean
     * another page of that category may follow.
     */
    private static final int PAGE_SIZE = 20;

    private EditText etSearch;
    private CommodityItemAdapter adapter;
    /**
     * Matches gathered across every page of the walk; they reach the adapter only when the walk
     * ends.
     */
    private final List<CommodityBean> found = new ArrayList<>();
    private String keyword;
    private int typeId;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_search);
        etSearch = findViewById(R.id.et_search);
        RecyclerView recyclerView = findViewById(R.id.rv_search);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new CommodityItemAdapter(null);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Reads the goods from the adapter's own data, so the tapped card is the one opened; a
            // goods without an id opens nothing.
            String goodsId = adapter.getData().get(position).getGoodsId();
            if (goodsId != null) {
                CommodityDetailActivity.Starter.start(this, goodsId);
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        // The keyboard's search action or an Enter key both count. For a key event only
        // ACTION_DOWN searches, so one Enter press (down then up) searches once, and returning
        // true consumes both events.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }
                return true;
            }
            return false;
        });
    }

    private void search() {
        String text = etSearch.getText().toString().trim();
        // Empty input only toasts; the previous results stay on screen.
        if (TextUtils.isEmpty(text)) {
            toast("请输入商品名称");
            return;
        }
        keyword = text;
        // Clearing found and the list first keeps an earlier search's goods out of the new
        // results.
        found.clear();
        adapter.setNewData(new ArrayList<>());
        hideStatus();
        showLoading();
        typeId = 1;
        page = 0;
        // The walk starts at category 1, page 0; onDataLoaded drives every later request.
        getMvpPresenter().loadGoods(String.valueOf(typeId), String.valueOf(page));
    }

    @Override
    public void onDataLoaded(List<CommodityBean> dataList) {
        if (dataList != null) {
            for (CommodityBean bean : dataList) {
                // contains matches anywhere in the name and is case-sensitive; goods with no name
                // never match.
                if (bean.getName() != null && bean.getName().contains(keyword)) {
                    found.add(bean);
                }
            }
        }
        // Example: 20 goods on category 1, page 0 asks next for category 1, page 1. 7 goods, an
        // empty list or a null list move on to category 2, page 0.
        if (dataList != null && dataList.size() == PAGE_SIZE) {
            page++;
        } else {
            typeId++;
            page = 0;
        }
        // After category 6 runs out, typeId becomes 7 and the walk ends.
        if (typeId <= CATEGORY_COUNT) {
            getMvpPresenter().loadGoods(String.valueOf(typeId), String.valueOf(page));
        } else {
            showResult();
        }
    }

    @Override
    public void onLoadError(String errorMessage) {
        // One failure ends the whole walk: the matches found so far are shown, and the remaining
        // categories are not searched.
        toast(errorMessage);
        showResult();
    }

    private void showResult() {
        hideLoading();
        // A copy goes to the adapter, so it never shares the found list that the next search
        // clears.
        adapter.setNewData(new ArrayList<>(found));
        if (found.isEmpty()) {
            showNoData("没有找到相关商品");
        }
    }
}

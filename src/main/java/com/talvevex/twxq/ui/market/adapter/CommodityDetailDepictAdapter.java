/*
 * Shows commodity detail rows of two item types, 1 and 2, each with its own layout, picked per
 * bean by the type it reports. On every bind, only rows of type 1 register their coupon-exchange
 * view as a clickable child, so taps on it reach the adapter's child-click listener.
 */
package com.talvevex.twxq.ui.market.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.market.bean.CommodityDetailBean;

import java.util.List;

public class CommodityDetailDepictAdapter extends BaseMultiItemQuickAdapter<CommodityDetailBean, BaseViewHolder> {

    public CommodityDetailDepictAdapter(List<CommodityDetailBean> data) {
        super(data);
        // These numbers must match the item type each bean returns, or that row has no layout to
        // inflate.
        addItemType(1, R.layout.adapter_commodtiy_detail_baby_item_layout);
        addItemType(2, R.layout.adapter_commodtiy_detail_depict_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityDetailBean item) {
        CommodityDetailBean commodityDetailBean = item;
        //添加领券点击事件
        addCouponClickListener(helper, commodityDetailBean);

    }


    protected void addCouponClickListener(BaseViewHolder helper, CommodityDetailBean commodityDetailBean) {
        // Type 2 rows register no clickable child, so their coupon-area taps produce no
        // child-click event.
        if (helper.getItemViewType() == 1) {
            helper.addOnClickListener(R.id.tv_commodity_detail_coupon_exchange);
        }
    }
}

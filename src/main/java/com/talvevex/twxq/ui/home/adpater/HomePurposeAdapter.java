/*
 * Shows hobby labels as list items. Each item's icon is loaded into the cover image through the
 * avatar loader, and its name is set as text. The data list is handed to the base class at
 * construction.
 */
package com.talvevex.twxq.ui.home.adpater;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.friends.bean.LabelBean;

import java.util.List;

public class HomePurposeAdapter extends BaseQuickAdapter<LabelBean.HobbyListBean, BaseViewHolder> {

    public HomePurposeAdapter(List<LabelBean.HobbyListBean> datas) {
        super(R.layout.adapter_home_purpose_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean.HobbyListBean item) {
        bindHobby(helper, item);
    }

    protected void bindHobby(BaseViewHolder helper, LabelBean.HobbyListBean item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // The item is dereferenced without a check, so it must be non-null. The context is taken
        // from the image view itself.
        ImageLoader2.loadAvatar(ivCover.getContext(), item.getIcon(), ivCover);
        helper.setText(R.id.tv_name, item.getName());
    }

}

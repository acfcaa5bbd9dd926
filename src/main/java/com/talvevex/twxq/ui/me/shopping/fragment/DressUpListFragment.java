/*
 * Shows a three-column, paged grid of DressUpBean items of one kind. When type is 0 it uses the
 * headwear fields, and for any other type it uses the car fields. isMine chooses between the
 * user's own items and shop items. Pages are requested from GiftPresenter.loadDressUp, and the
 * answers come back through showDressUpList or showLoadError. Picking an item in the adapter fills
 * the action bar and may ask the listener for a preview. The two buttons then act on the adapter's
 * selected item through purchaseDressUp or equipDressUp, whose results return in onPurchased and
 * onEquipped. buildAdapter copies type and isMine when it is called, so they have to be read from
 * the arguments before the adapter is created.
 */
package com.talvevex.twxq.ui.me.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.RefreshListFragment;
import com.talvevex.twxq.mall.DressUpView;
import com.talvevex.twxq.mall.GiftPresenter;
import com.talvevex.twxq.ui.common.widget.StatusLayout;
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.twxq.ui.me.shopping.activity.GiveGoodsActivity;
import com.talvevex.twxq.ui.me.shopping.adapter.DressUpListAdapter;
import com.talvevex.twxq.ui.me.shopping.adapter.decoration.ShoppingGridItemDecoration;
import com.talvevex.twxq.ui.me.shopping.listener.DressUpListener;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtil;

import java.text.MessageFormat;
import java.util.List;

@PresenterBinding(GiftPresenter.class)
public class DressUpListFragment extends RefreshListFragment implements View.OnClickListener, DressUpView, DressUpListAdapter.OnItemSelectedListener {

    /**
     * Gets previews and messages. It is set from the host in onAttach or through setListener, and
     * cleared in onDetach.
     */
    private DressUpListener listener;
    /**
     * True lists the user's own items, whose actions are use/cancel and renew. False lists shop
     * items, whose actions are give and buy.
     */
    private boolean isMine = false;
    /**
     * 0 selects headwear ids, names and strings, and any other value selects the car ones.
     */
    private int type;

    private LinearLayout actionLayout;
    private TextView leftActionView;
    private TextView rightActionView;
    private TextView priceView;

    @Override
    protected BaseQuickAdapter createAdapter() {
        return buildAdapter();
    }

    /**
     * Arguments outlive fragment re-creation, so type and isMine are passed here, and
     * beforeInitViews reads them back with the same keys.
     */
    public static DressUpListFragment newInstance(int type, boolean isMine) {
        DressUpListFragment fragment = new DressUpListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("", isMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(DressUpListener listener) {
        this.listener = listener;
    }

    @Override
    protected void beforeInitViews() {
        // Without arguments the defaults stay: type 0 and isMine false.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            isMine = getArguments().getBoolean("", false);
        }
    }

    @Override
    protected void setupList() {
        actionLayout = rootView.findViewById(R.id.ll_dress_up_action);
        leftActionView = rootView.findViewById(R.id.tv_dress_up_left_action);
        rightActionView = rootView.findViewById(R.id.tv_dress_up_right_action);
        priceView = rootView.findViewById(R.id.tv_price);

        // The cast needs the refresh layout's parent to be a RelativeLayout. Margins are zeroed so
        // the list fills it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        refreshLayout.setLayoutParams(layoutParams);

        // The parent is cast to StatusLayout. If that fails, the exception is printed and setup
        // goes on.
        try {
            ((StatusLayout) refreshLayout.getParent()).setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshLayout.setBackground(null);

        recyclerView.setBackground(null);
        recyclerView.addItemDecoration(new ShoppingGridItemDecoration());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three items per row.
        return new GridLayoutManager(mContext, 3);
    }

    protected DressUpListAdapter buildAdapter() {
        return new DressUpListAdapter(type, isMine);
    }

    @Override
    protected void initRefreshLayout() {
        // Both buttons go to onClick, which acts only on the adapter's current selection.
        leftActionView.setOnClickListener(this);
        rightActionView.setOnClickListener(this);

        // This registration is what drives updateActions and previews. Without an adapter the
        // buttons do nothing, since onClick returns early.
        if (adapter != null) {
            ((DressUpListAdapter) adapter).setOnItemSelectedListener(this);
        }
    }

    /**
     * Called by the refresh base for each page, with its pageIndex and pageSize. The result
     * arrives in showDressUpList or showLoadError.
     */
    @Override
    public void loadData() {
        ((GiftPresenter) getPresenter()).loadDressUp(isMine, type, pageIndex, pageSize);
    }

    @Override
    public void showDressUpList(ServiceResult<List<DressUpBean>> result) {
        // One of four empty texts: own or shop, times headwear (type 0) or car.
        String emptyText = isMine ? (type == 0 ? getString(R.string.txt_my_headwear_emtpy) : getString(R.string.txt_my_car_emtpy)) :
                (type == 0 ? getString(R.string.txt_headwear_emtpy) : getString(R.string.txt_car_emtpy));
        // Only a first page that is null, failed or empty hides the action bar. A later page keeps
        // the current selection's actions visible.
        if (pageIndex == 1 && (result == null || !result.isSuccess() || CollectionUtils.isEmpty(result.getData()))) {
            if (actionLayout.getVisibility() == View.VISIBLE) {
                actionLayout.setVisibility(View.GONE);
            }
        }
        handleResult(result, emptyText);
    }

    @Override
    public void showLoadError(Exception e) {
        // Any load error hides the action bar, whatever the page.
        if (actionLayout.getVisibility() == View.VISIBLE) {
            actionLayout.setVisibility(View.GONE);
        }
        handleError(e);
    }

    @Override
    public void onClick(final View view) {
        if (adapter == null) {
            return;
        }
        final DressUpBean bean = ((DressUpListAdapter) adapter).getSelectedItem();
        // Both buttons need a selected item, so with none the click is ignored.
        if (bean == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.tv_dress_up_left_action) {
            if (isMine) {
                // Toggle between using and no longer using the selected item
                if (bean.getIsPurse() == 1 || bean.getIsPurse() == 2) {
                    // isPurse 1 shows the use label and isPurse 2 the cancel-use label (see
                    // updateActions). Other values do nothing here.
                    getDialog().showProgressDialog(mContext, getString(R.string.txt_dress_up_use_change));
                    // For isPurse 1 the item's id is sent to start using it, and for isPurse 2 the
                    // value -1 is sent to stop. For example, headwear id 12 with isPurse 1 gives
                    // purchaseDressUp(0, 12), while with isPurse 2 it gives purchaseDressUp(0,
                    // -1).
                    final int id = type == 0 ? bean.getHeadwearId() : bean.getCarId();
                    ((GiftPresenter) getPresenter()).purchaseDressUp(type, bean.getIsPurse() == 1 ? id : -1);
                }
            } else {
                // For shop items the left button opens GiveGoodsActivity with the item name, its
                // id as a string, and type narrowed to 0 or 1.
                Intent intent = new Intent(mContext, GiveGoodsActivity.class);
                intent.putExtra("", type == 0 ? bean.getHeadwearName() : bean.getCarName());
                intent.putExtra("goodsId", type == 0 ? bean.getHeadwearId() + "" : bean.getCarId() + "");
                intent.putExtra("type", type == 0 ? 0 : 1);
                mContext.startActivity(intent);
            }
        } else if (viewId == R.id.tv_dress_up_right_action) {
            String title = "" + (isMine ? "" : "") + (type == 0 ? bean.getHeadwearName() + "" : bean.getCarName() + "");
            // equipDressUp runs only if the user confirms. The mode is 2 for owned items and 1 for
            // shop items, and onEquipped reads 1 as purchase and 2 as renewal.
            getDialog().showOkCancelDialog(title, true, new ConfirmDialog.ConfirmDialogOkAction() {
                @Override
                public void onOk() {
                    ((GiftPresenter) getPresenter()).equipDressUp(type, isMine ? 2 : 1,
                            type == 0 ? bean.getHeadwearId() : bean.getCarId());
                }
            });
        }
    }

    /**
     * The parameter hides the field type: here it is the mode, not headwear or car. Own lists
     * reload and refresh user info after either mode. Shop lists refresh user info only after mode
     * 1.
     */
    @Override
    public void onEquipped(int type) {
        if (type == 1) {
            ToastUtil.show(getString(R.string.txt_purchase_success));
        } else if (type == 2) {
            ToastUtil.show(getString(R.string.txt_successful_renewal));
        }
        if (isMine) {
            onReload();
            CoreManager2.getCore(IUserCore.class).requestUserInfo(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        } else if (type == 1) {
            CoreManager2.getCore(IUserCore.class).requestUserInfo(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        }
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(error);
    }

    /**
     * The id is what onClick sent: -1 means use was cancelled, and anything else is the item now
     * in use.
     */
    @Override
    public void onPurchased(int id) {
        // Closes the progress dialog opened in onClick.
        getDialog().dismissDialog();

        if (id == -1) {
            ToastUtil.show(getString(R.string.txt_cancel_use_success));
            // The label is set here because updateActions runs only when an item is selected.
            if (leftActionView != null) {
                leftActionView.setText(R.string.txt_use);
            }
            // The item goes back to isPurse 1 (owned, not in use) and the grid is redrawn.
            if (adapter != null && ((DressUpListAdapter) adapter).getSelectedItem() != null) {
                ((DressUpListAdapter) adapter).getSelectedItem().setIsPurse(1);
                ((DressUpListAdapter) adapter).notifyDataSetChanged();
            }
        } else {
            ToastUtil.show(getString(R.string.txt_use_success));
            if (leftActionView != null) {
                leftActionView.setText(R.string.txt_cancel_use);
            }
            // Marking the new item as in use is left to the adapter's setSelectedItemUse.
            if (adapter != null && ((DressUpListAdapter) adapter).getSelectedItem() != null) {
                ((DressUpListAdapter) adapter).setSelectedItemUse(id);
            }
        }
        // User info is refreshed after both outcomes.
        CoreManager2.getCore(IUserCore.class).requestUserInfo(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
    }

    @Override
    public void showPurchaseError(String error) {
        // Also closes the progress dialog, so a failed change doesn't leave it open.
        getDialog().dismissDialog();
        ToastUtil.show(error);
    }

    @Override
    public void onItemSelected(DressUpBean bean) {
        // A null selection is ignored, and the previous actions stay.
        if (bean == null) {
            return;
        }
        updateActions(bean);
        // Only headwear is previewed. An animated URL is used when it is non-empty and the item is
        // dynamic, for example a dynamic item with a vgg URL gives previewDressUp(vggUrl, true);
        // otherwise the static picture is sent with false.
        if (listener != null && type == 0) {
            if (!TextUtils.isEmpty(bean.getVggUrl()) && bean.isDynamicHeader()) {
                listener.previewDressUp(bean.getVggUrl(), true);
            } else {
                listener.previewDressUp(bean.getPicUrl(), false);
            }
        }
    }

    /**
     * Shows the action bar and sets button labels and price text for the selected item, depending
     * on isMine.
     */
    private void updateActions(DressUpBean bean) {
        if (actionLayout.getVisibility() == View.GONE) {
            actionLayout.setVisibility(View.VISIBLE);
        }
        if (isMine) {
            if (bean.getIsPurse() == 1) {
                leftActionView.setText(R.string.txt_use);
            } else if (bean.getIsPurse() == 2) {
                leftActionView.setText(R.string.txt_cancel_use);
            }

            // Renewal is offered only when the item allows it, so the right button is hidden
            // otherwise.
            if (!bean.isAllowPurse()) {
                if (rightActionView.getVisibility() == View.VISIBLE) {
                    rightActionView.setVisibility(View.GONE);
                }
            } else {
                if (rightActionView.getVisibility() == View.GONE) {
                    rightActionView.setVisibility(View.VISIBLE);
                }
                rightActionView.setText(R.string.txt_renewal_fee);
            }
            // The price text is formatted from the gold price and effective time.
            priceView.setText(MessageFormat.format("", bean.getGoldPrice(), bean.getEffectiveTime()));
        } else {
            leftActionView.setText("");
            rightActionView.setText("");
            priceView.setText(MessageFormat.format("", bean.getGoldPrice(),
                    bean.getEffectiveTime()));
        }
    }

    @Override
    public void onMessage(String message) {
        if (listener != null) {
            listener.showMessage(message);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dress_up_list;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host becomes the listener on its own if it implements DressUpListener; otherwise
        // setListener has to be called.
        if (context instanceof DressUpListener) {
            setListener((DressUpListener) context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks after detach don't reach the old host, since every use checks for
        // null.
        this.listener = null;
    }
}

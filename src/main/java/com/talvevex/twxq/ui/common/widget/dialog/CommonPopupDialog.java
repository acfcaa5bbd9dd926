/*
 * A bottom-sheet menu built from a title, a list of MenuItem2 entries and a cancel entry passed to
 * the constructor. onCreate inflates the dialog layout and stretches the window to full screen. It
 * then fills the item container with dividers and rows through addDivider and addItem, and sets
 * the sheet's peek height from the item count. Each row, and the cancel button, runs its entry's
 * listener and then dismisses the dialog. setMessage, addItem and addDivider use views looked up
 * in onCreate, so they work only after the dialog has been created.
 */
package com.talvevex.twxq.ui.common.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.marqueeview.DensityUtil;
import com.pelridor.erban.libcommon.widget.MenuItem2;

import java.util.List;

public class CommonPopupDialog extends BottomSheetDialog implements View.OnClickListener {
    private Context context;
    private String title;
    private List<MenuItem2> items;
    private TextView cancelButton;
    private MenuItem2 cancelItem;
    private ViewGroup contentView;
    protected ViewGroup moreLayout;
    private TextView messageView;
    /**
     * Copied into savedValue when onCreate runs.
     */
    private int value = 0;
    private int savedValue;
    private boolean showCancel = true;

    public CommonPopupDialog(int value, Context context, String title, List<MenuItem2> items, MenuItem2 cancelItem) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.value = value;
        this.title = title;
        this.items = items;
        this.cancelItem = cancelItem;
    }

    public CommonPopupDialog(Context context, String title, List<MenuItem2> items, String cancelText) {
        // The generated cancel entry has no listener, so tapping cancel only dismisses the dialog.
        this(0, context, title, items, new MenuItem2(cancelText, null));
    }

    public CommonPopupDialog(Context context, String title, List<MenuItem2> items,String cancelText,boolean showCancel) {
        this(0, context, title, items, new MenuItem2(cancelText, null));
        // Assigned after delegation so it overrides the default of true.
        this.showCancel = showCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedValue = this.value;
        contentView = (ViewGroup) View.inflate(getContext(), R.layout.layout_common_popup_dialog, null);
        moreLayout = (ViewGroup) contentView.findViewById(R.id.ll_more);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this::onCancelClick);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        // A null item list counts as empty, and then the item container is left untouched.
        int count = items == null ? 0 : items.size();
        if (count > 0) {
            if (title != null && !title.isEmpty()) {
                setMessage(title);
            }
            moreLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < count; i++) {
                // A divider goes before every item except the first, which gets one only when a
                // title is shown. For a title and two items the order is divider, item, divider,
                // item.
                if (i == 0) {
                    if (title != null && !title.isEmpty()) {
                        addDivider();
                    }
                } else {
                    addDivider();
                }
                addItem(items.get(i));
            }
        }
        // The cancel button is shown only when enabled and for non-empty text.
        if (showCancel && cancelItem != null && cancelItem.text != null && !cancelItem.text.isEmpty()) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelItem.text);
        }
        FrameLayout bottomSheetLayout = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheetLayout != null) {
            // The peek height covers count + 2 rows of item height, plus a 0.5dp divider for each
            // of the count - 1 gaps, plus 5dp. With 3 items, a 50px row, and dip2px giving 1px and
            // 10px, it is 50*5 + 1*2 + 10 = 262px.
            BottomSheetBehavior.from(bottomSheetLayout).setSkipCollapsed(false);
            // Get the behaviour of the bottomSheetLayout
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetLayout);
            // Set the peek height of the bottomSheetLayout
            behavior.setPeekHeight((int) context.getResources().getDimension(R.dimen.dialog_common_button_item_height) * (count + 2) +
                    DensityUtil.dip2px(context, 0.5f) * (count - 1) + DensityUtil.dip2px(context, 5f));
        }
    }

    private void onCancelClick(View view) {
        // The cancel listener is optional; the dialog is dismissed either way.
        if (cancelItem != null && cancelItem.listener != null) {
            cancelItem.listener.onClick();
        }
        dismiss();
    }

    public CommonPopupDialog setMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    public void addItem(MenuItem2 item) {
        // Each item supplies its own row layout, whose root must be a TextView for the cast.
        // Inflating against moreLayout without attaching keeps the row's layout params.
        TextView tvItem = (TextView) LayoutInflater.from(getContext()).inflate(item.layoutId, this.moreLayout, false);
        // A value of -1 keeps the text appearance defined in the row layout.
        if (item.textAppearance != -1) {
            tvItem.setTextAppearance(getContext(), item.textAppearance);
        }
        tvItem.setText(item.text);

        tvItem.setOnClickListener(view -> onItemClick(item, view));
        // The id is a fixed base plus the child count before adding, and dividers count too, so
        // each row added to this container gets a different id.
        tvItem.setId(135798642 + moreLayout.getChildCount());
        moreLayout.addView(tvItem, moreLayout.getChildCount());
    }

    private void onItemClick(MenuItem2 item, View view) {
        // The item's listener runs before dismiss is called.
        item.listener.onClick();
        dismiss();
    }

    public void addDivider() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_popup_dialog_divider, this.moreLayout, false);
        itemView.setVisibility(View.VISIBLE);
        moreLayout.addView(itemView, moreLayout.getChildCount());
    }

    @Override
    public void onClick(View v) {

    }

}

/*
 * Maps an inflated layout into typed view references and attaches one shared click listener to
 * twenty of its views. The constructor collects views into a 50-slot array with mapBindings,
 * passes them to the base class, clears their binding tags and calls invalidateAll. Setting the
 * listener, directly or through setVariable with id 4, sets dirty bit 0x1 and requests a rebind,
 * while invalidateAll sets bit 0x2. executeBindings later snapshots and clears the flags under the
 * instance lock, then applies the current listener whenever either bit was set.
 */
package com.pelridor.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.twxq.ui.widget.LevelView;
import com.talvevex.twxq.ui.widget.ObservableScrollView;
import com.pelridor.erban.R;

public class MeFragmentBinding extends MeFragmentBaseBinding {

    /**
     * A null includes table means the layout embeds no included bindings. The id table gives array
     * slots for views that have an id but no binding expression.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 21 to 49 are assigned here, and slots 0 to 20 come from the layout's binding tags,
        // so together they fill the 50-slot array. A few ids are taken from the other module's R
        // class, so those views must carry that module's id in the layout or their slots stay
        // null.
        sViewsWithIds.put(R.id.me_top, 21);
        sViewsWithIds.put(R.id.iv_singin, 22);
        sViewsWithIds.put(com.talvevex.twxq.R.id.tv_user_name, 23);
        sViewsWithIds.put(com.talvevex.twxq.R.id.iv_gender, 24);
        sViewsWithIds.put(R.id.level_info, 25);
        sViewsWithIds.put(R.id.me_tabs, 26);
        sViewsWithIds.put(com.talvevex.twxq.R.id.tv_user_id, 27);
        sViewsWithIds.put(R.id.ll_me_gy, 28);
        sViewsWithIds.put(R.id.iv_gold_icon, 29);
        sViewsWithIds.put(R.id.tv_gold, 30);
        sViewsWithIds.put(R.id.tv_gold_value, 31);
        sViewsWithIds.put(R.id.iv_silver_coin, 32);
        sViewsWithIds.put(R.id.tv_silver, 33);
        sViewsWithIds.put(R.id.tv_silver_value, 34);
        sViewsWithIds.put(R.id.rv_item, 35);
        sViewsWithIds.put(R.id.iv_item_create_my_room, 36);
        sViewsWithIds.put(R.id.iv_me_item_wallet, 37);
        sViewsWithIds.put(R.id.user_info_more, 38);
        sViewsWithIds.put(R.id.iv_me_item_rela_auth, 39);
        sViewsWithIds.put(R.id.iv_me_car, 40);
        sViewsWithIds.put(R.id.iv_item_recommend, 41);
        sViewsWithIds.put(R.id.iv_item_activities, 42);
        sViewsWithIds.put(R.id.iv_item_about, 43);
        sViewsWithIds.put(R.id.iv_my_lv_back1, 44);
        sViewsWithIds.put(R.id.iv_feedback1, 45);
        sViewsWithIds.put(R.id.iv_remark_back1, 46);
        sViewsWithIds.put(R.id.iv_feedback_lv, 47);
        sViewsWithIds.put(R.id.iv_remark_back, 48);
        sViewsWithIds.put(R.id.iv_feedback, 49);
    }

    /**
     * Slot 0 holds the root view. It is kept here rather than passed to the base constructor, and
     * it receives no listener.
     */
    private final ObservableScrollView scrollView;
    /**
     * Bit 0x1 marks a new click listener and bit 0x2 a full invalidation. The -1 start value is
     * replaced by 0x2 when the constructor calls invalidateAll. The field is read and written only
     * inside synchronized (this) blocks.
     */
    private long mDirtyFlags = -1L;

    public MeFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree and fills an array of 50 slots, so the count must stay
        // above the highest index used, which is 49.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }

    private MeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. A layout view
        // whose type differs from its cast throws ClassCastException here. A local field count of
        // 0 means no observable objects are watched.
        super(bindingComponent, root, 0
                , (TextView) bindings[7]
                , (ImageView) bindings[49]
                , (ImageView) bindings[45]
                , (ImageView) bindings[47]
                , (ImageView) bindings[24]
                , (ImageView) bindings[29]
                , (ImageView) bindings[43]
                , (ImageView) bindings[42]
                , (ImageView) bindings[36]
                , (ImageView) bindings[41]
                , (ImageView) bindings[40]
                , (ImageView) bindings[39]
                , (ImageView) bindings[37]
                , (ImageView) bindings[44]
                , (ImageView) bindings[48]
                , (ImageView) bindings[46]
                , (ImageView) bindings[32]
                , (ImageView) bindings[22]
                , (RoundedImageView) bindings[3]
                , (RelativeLayout) bindings[12]
                , (LevelView) bindings[25]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[28]
                , (RelativeLayout) bindings[14]
                , (RelativeLayout) bindings[17]
                , (RelativeLayout) bindings[16]
                , (RelativeLayout) bindings[10]
                , (RelativeLayout) bindings[15]
                , (RelativeLayout) bindings[13]
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[26]
                , (RelativeLayout) bindings[21]
                , (RelativeLayout) bindings[18]
                , (RelativeLayout) bindings[9]
                , (RelativeLayout) bindings[19]
                , (RelativeLayout) bindings[20]
                , (RelativeLayout) bindings[8]
                , (LinearLayout) bindings[35]
                , (TextView) bindings[30]
                , (TextView) bindings[31]
                , (TextView) bindings[33]
                , (TextView) bindings[34]
                , (RelativeLayout) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[27]
                , (TextView) bindings[23]
                , (ImageView) bindings[38]
        );
        // Clearing the tags that mapBindings used to find bound views gives those tags back to the
        // views. The views cleared are the twenty that get the listener, plus the root.
        this.textView7.setTag(null);
        this.roundedImageView3.setTag(null);
        this.relativeLayout12.setTag(null);
        this.textView6.setTag(null);
        this.scrollView = (ObservableScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.relativeLayout14.setTag(null);
        this.relativeLayout17.setTag(null);
        this.relativeLayout16.setTag(null);
        this.relativeLayout10.setTag(null);
        this.relativeLayout15.setTag(null);
        this.relativeLayout13.setTag(null);
        this.imageView2.setTag(null);
        this.relativeLayout11.setTag(null);
        this.relativeLayout18.setTag(null);
        this.relativeLayout9.setTag(null);
        this.relativeLayout19.setTag(null);
        this.relativeLayout20.setTag(null);
        this.relativeLayout8.setTag(null);
        this.relativeLayout1.setTag(null);
        this.textView4.setTag(null);
        this.textView5.setTag(null);
        // setRootTag stores this binding on the root view, so the binding can later be looked up
        // from that view.
        setRootTag(root);
        // Leaves flags at 0x2, so the first executeBindings runs the listener block even before
        // any listener is set, applying null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assignment overwrites rather than ORs the flags. A pending 0x1 is replaced by
            // 0x2, which still passes the 0x3 mask, so nothing is skipped.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(android.view.View.OnClickListener clickListener) {
        // The field is written before the flag so that the rebind it triggers reads the new
        // listener. Observers of property 4 are then notified.
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked block. A setter that runs after this block
        // sets fresh bits and asks for another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the field once means every view in this pass gets the same listener, even if the
        // field changes mid-pass.
        android.view.View.OnClickListener clickListener = this.clickListener;

        // The 0x3 mask accepts either bit. Example: the constructor leaves 0x2, and a later
        // setClickListener adds 0x1, giving 0x3. One pass then gives all twenty views the same
        // listener, which has to tell them apart by the View passed to onClick.
        if ((dirtyFlags & 0x3L) != 0) {

            this.textView7.setOnClickListener(clickListener);
            this.roundedImageView3.setOnClickListener(clickListener);
            this.relativeLayout12.setOnClickListener(clickListener);
            this.textView6.setOnClickListener(clickListener);
            this.relativeLayout14.setOnClickListener(clickListener);
            this.relativeLayout17.setOnClickListener(clickListener);
            this.relativeLayout16.setOnClickListener(clickListener);
            this.relativeLayout10.setOnClickListener(clickListener);
            this.relativeLayout15.setOnClickListener(clickListener);
            this.relativeLayout13.setOnClickListener(clickListener);
            this.imageView2.setOnClickListener(clickListener);
            this.relativeLayout11.setOnClickListener(clickListener);
            this.relativeLayout18.setOnClickListener(clickListener);
            this.relativeLayout9.setOnClickListener(clickListener);
            this.relativeLayout19.setOnClickListener(clickListener);
            this.relativeLayout20.setOnClickListener(clickListener);
            this.relativeLayout8.setOnClickListener(clickListener);
            this.relativeLayout1.setOnClickListener(clickListener);
            this.textView4.setOnClickListener(clickListener);
            this.textView5.setOnClickListener(clickListener);
        }
    }
}

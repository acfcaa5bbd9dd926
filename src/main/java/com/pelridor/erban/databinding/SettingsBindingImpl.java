/*
 * Attaches one click listener to eleven entries of a settings screen, ten text views and one
 * layout. setClickListener stores the listener in the superclass field, sets bit 0x1 and requests
 * a rebind. executeBindings takes and zeroes mDirtyFlags under the lock, and when 0x1 or the
 * full-refresh bit 0x2 is set it hands the same listener to every entry. The constructor finds
 * fifteen views, clears the tags on the root and the eleven entries, and invalidates everything,
 * so the first pass runs even before a listener is set.
 */
package com.pelridor.erban.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.talvevex.twxq.R;

public class SettingsBindingImpl extends SettingsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The toolbar, the versions text and the float window switch are located by id into slots 12
    // to 14 rather than by binding tag.
    sViewsWithIds.put(R.id.toolbar, 12);
    sViewsWithIds.put(com.pelridor.erban.R.id.versions, 13);
    sViewsWithIds.put(com.pelridor.erban.R.id.switch_btn_float_window, 14);
  }

  // views
  @NonNull
  private final android.widget.ScrollView rootScrollView;

  public SettingsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // There are 15 slots: slot 0 is the root ScrollView, slots 1 to 11 are the clickable entries,
    // and slots 12 to 14 are the views above.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private SettingsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot numbers follow the layout, not the parameter order; for example, the first argument
    // comes from slot 9 and the second from slot 2.
    super(bindingComponent, root, 0
        , (com.hncxco.library_ui.widget.DrawableTextView) bindings[9]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (com.kyleduo.switchbutton.SwitchButton) bindings[14]
        , (com.hncxco.library_ui.widget.AppToolBar) bindings[12]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[13]
    );
    this.ninthItemText.setTag(null);
    this.rootScrollView = (android.widget.ScrollView) bindings[0];
    this.rootScrollView.setTag(null);
    this.secondItemText.setTag(null);
    this.firstItemText.setTag(null);
    this.sixthItemLayout.setTag(null);
    this.fifthItemText.setTag(null);
    this.eighthItemText.setTag(null);
    this.thirdItemText.setTag(null);
    this.seventhItemText.setTag(null);
    this.fourthItemText.setTag(null);
    this.tenthItemText.setTag(null);
    this.eleventhItemText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 on its own meets the 0x3 mask in executeBindings, so a full refresh reapplies the
      // listener to all eleven entries.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 4 maps to the click listener; any other id returns false.
    if (4 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    // The bit is set before notifyPropertyChanged and requestRebind, so the scheduled pass sees
    // the new listener.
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
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    // For example, setClickListener gives 0x1, and 0x1 & 0x3 is 1, so all eleven entries get the
    // listener. Passing null detaches it from each of them.
    if ((dirtyFlags & 0x3L) != 0) {

      this.ninthItemText.setOnClickListener(clickListener);
      this.secondItemText.setOnClickListener(clickListener);
      this.firstItemText.setOnClickListener(clickListener);
      this.sixthItemLayout.setOnClickListener(clickListener);
      this.fifthItemText.setOnClickListener(clickListener);
      this.eighthItemText.setOnClickListener(clickListener);
      this.thirdItemText.setOnClickListener(clickListener);
      this.seventhItemText.setOnClickListener(clickListener);
      this.fourthItemText.setOnClickListener(clickListener);
      this.tenthItemText.setOnClickListener(clickListener);
      this.eleventhItemText.setOnClickListener(clickListener);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
/* flag mapping
    flag 0 (0x1L): clickListener
    flag 1 (0x2L): null
flag mapping end*/
}

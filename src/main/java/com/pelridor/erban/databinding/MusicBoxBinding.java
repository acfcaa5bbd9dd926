/*
 * Maps a 14-slot layout into view references and attaches one click listener to five image views.
 * setClickListener, or setVariable with id 4, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings clears the flags under the instance lock and
 * reapplies the listener when either bit was set.
 */
package com.pelridor.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelridor.erban.R;

public class MusicBoxBinding extends MusicPlayerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 6 to 13 come from these ids. Slots 1 to 5 are tagged bound views and slot 0 is the
        // root, which together make the 14 slots passed to mapBindings.
        sViewsWithIds.put(R.id.image_bg, 6);
        sViewsWithIds.put(R.id.transparent_view, 7);
        sViewsWithIds.put(R.id.title_layout, 8);
        sViewsWithIds.put(R.id.music_box_layout, 9);
        sViewsWithIds.put(R.id.song_name, 10);
        sViewsWithIds.put(R.id.voice_seek, 11);
        sViewsWithIds.put(R.id.empty_bg, 12);
        sViewsWithIds.put(R.id.recycler_view, 13);
    }

    /**
     * Holds the root view from slot 0. It is only tag-cleared and gets no listener.
     */
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public MusicBoxBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private MusicBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order. A view whose layout type
        // differs from its cast throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[12]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[9]
            , (ImageView) bindings[3]
            , (RecyclerView) bindings[13]
            , (TextView) bindings[10]
            , (RelativeLayout) bindings[8]
            , (View) bindings[7]
            , (SeekBar) bindings[11]
            );
        // Tags are cleared only on the five views that take the listener and on the root.
        this.backImage.setTag(null);
        this.shareImage.setTag(null);
        this.prevImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nextImage.setTag(null);
        this.modeImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

	@Override
	public void setClickListener(View.OnClickListener clickListener) {
		// Overrides the base class's setter. The field is stored before the dirty bit so the
		// scheduled rebind sees the new listener.
		this.clickListener = clickListener;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(4);
		super.requestRebind();
	}

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bit with 0x2, which still falls inside the 0x3 mask that
            // executeBindings tests.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 4 is recognised. Other ids return false, and a value of the wrong type for id 4
        // throws ClassCastException.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags together under the lock lets a concurrent setter's new
        // bits survive for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Either bit causes all five image views to get the same listener, so one handler serves
        // them all and must tell them apart by the View it receives.
        if ((dirtyFlags & 0x3L) != 0) {
        
            this.backImage.setOnClickListener(clickListener);
            this.shareImage.setOnClickListener(clickListener);
            this.prevImage.setOnClickListener(clickListener);
            this.nextImage.setOnClickListener(clickListener);
            this.modeImage.setOnClickListener(clickListener);
        }
    }
}

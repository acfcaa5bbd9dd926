/*
 * Binds a chat room layout whose one active input is a click listener shared by eight controls; a
 * message and an attachment can also be set, but they are only stored. The music player area sits
 * in a ViewStub wrapped in a proxy, so once the stub is inflated its binding is rebound from this
 * class's executeBindings. Setters raise dirty bits under the object lock, and executeBindings
 * consumes them in one step.
 */
package com.pelridor.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

@SuppressWarnings("all")
public class RoomChatBinding extends RoomGameFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slots 9 to 24 hold views found by id. Slots 0 to 8 are views found by tag, and together
        // they fill the 25-slot array.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.micro_view, 9);
        viewIdMap.put(R.id.vs_music_player, 10);
        viewIdMap.put(R.id.rg_msg_filter, 11);
        viewIdMap.put(R.id.rb_all_msg, 12);
        viewIdMap.put(R.id.rb_gift_msg, 13);
        viewIdMap.put(R.id.rb_text_msg, 14);
        viewIdMap.put(R.id.message_view, 15);
        viewIdMap.put(R.id.bottom_view, 16);
        viewIdMap.put(R.id.input_layout, 17);
        viewIdMap.put(R.id.input_edit, 18);
        viewIdMap.put(R.id.layout_come_msg, 19);
        viewIdMap.put(com.talvevex.twxq.R.id.level_view, 20);
        viewIdMap.put(R.id.tv_msg_avatar, 21);
        viewIdMap.put(R.id.tv_msg_name, 22);
        viewIdMap.put(R.id.rmv_match, 23);
        viewIdMap.put(R.id.bu_mic_in_list_count, 24);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public RoomChatBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, includedLayouts, viewIdMap));
    }

    private RoomChatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields. Each slot is cast to the type the parent constructor expects at
        // that position, so these slot numbers, the id table and the layout must agree.
        super(bindingComponent, root, 0
                , (com.talvevex.twxq.ui.widget.Banner) bindings[5]
                , (com.talvevex.twxq.room.avroom.widget.BottomView) bindings[16]
                , (android.widget.Button) bindings[24]
                , (android.widget.EditText) bindings[18]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.LinearLayout) bindings[19]
                , (com.talvevex.twxq.ui.widget.LevelView) bindings[20]
                , (com.talvevex.twxq.room.avroom.widget.MessageView) bindings[15]
                , (com.talvevex.twxq.room.avroom.widget.MicroView) bindings[9]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.RadioButton) bindings[12]
                , (android.widget.RadioButton) bindings[13]
                , (android.widget.RadioButton) bindings[14]
                , (android.widget.RadioGroup) bindings[11]
                , (com.talvevex.twxq.room.match.RoomMatchView) bindings[23]
                , (com.talvevex.twxq.room.avroom.widget.RoomContributionView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (com.talvevex.twxq.ui.common.widget.CircleImageView) bindings[21]
                , (android.widget.TextView) bindings[22]
                , (android.widget.FrameLayout) bindings[1]
                , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[10])
        );
        // Clears the lookup tags on the nine tag-located views now that they are mapped.
        this.banner.setTag(null);
        this.sendText.setTag(null);
        this.voiceImage.setTag(null);
        this.moreImage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.photoImage.setTag(null);
        this.contributionView.setTag(null);
        this.countText.setTag(null);
        this.containerLayout.setTag(null);
        // Links the stub proxy to this binding, so the music player's binding belongs to this one
        // once the stub inflates.
        this.musicPlayerStub.setContainingBinding(this);
        setRootTag(root);
        // Called last, so bit 0x8 is set and the first pass attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 alone satisfies the 0xa mask in executeBindings, so a full pass reapplies
            // the listener.
            mDirtyFlags = 0x8L;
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
        // Ids 9, 4 and 8 select the message, listener and attachment setters; any other id returns
        // false.
        if (9 == variableId) {
            setChatRoomMessage((com.pelridor.xchat_core.bean.ChatRoomMessage) variable);
        } else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (8 == variableId) {
            setAttachment((com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the value in the inherited field; no dirty bit is raised and no rebind is
     * requested.
     */
    public void setChatRoomMessage(@Nullable ChatRoomMessage ChatRoomMessage) {
        this.mChatRoomMessage = ChatRoomMessage;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener OnClickListener) {
        // Bit 0x2 marks the listener group for the next executeBindings.
        this.mClickListener = OnClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Like setChatRoomMessage, this only stores the value and requests no rebind.
     */
    public void setAttachment(@Nullable IMCustomAttachment IMCustomAttachment) {
        this.mAttachment = IMCustomAttachment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter that runs during this pass is picked up
        // by the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // Runs for a listener change (0x2) or a full invalidate (0x8); a null listener clears the
        // previous one on all eight views.
        if ((dirtyFlags & 0xaL) != 0) {

            this.banner.setOnClickListener(clickListener);
            this.sendText.setOnClickListener(clickListener);
            this.voiceImage.setOnClickListener(clickListener);
            this.moreImage.setOnClickListener(clickListener);
            this.photoImage.setOnClickListener(clickListener);
            this.contributionView.setOnClickListener(clickListener);
            this.countText.setOnClickListener(clickListener);
            this.containerLayout.setOnClickListener(clickListener);
        }
        // The stub may not be inflated yet. Until it is, getBinding returns null and there is
        // nothing to rebind.
        if (musicPlayerStub.getBinding() != null) {
            executeBindingsOn(musicPlayerStub.getBinding());
        }
    }

    /* flag mapping
        flag 0 (0x1L): chatRoomMessage
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): attachment
        flag 3 (0x8L): null
    flag mapping end*/
}

/*
 * Abstract data-binding holder whose constructor receives eleven views in a fixed order and keeps
 * each in a public final field. Two bindable variables, familyInfo and clickListener, are the
 * inputs the concrete subclass turns into view updates. Code reaches the views through these
 * fields instead of looking them up by id.
 */
package com.pelridor.erban.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.xchat_core.find.family.FamilyInfo;

/**
 * Holder for the family manager layout (activity_family_manager). Subclasses bind familyInfo and
 * the click handler.
 */
public abstract class FamilyDetailBaseBinding extends ViewDataBinding {
    public final TextView manageActionText;
    public final ImageView familyLogoImage;
    public final FrameLayout logoFrame;
    public final TextView memberOnlyText;
    public final TextView leaderOnlyText;
    public final TextView familyId;
    public final TextView familyTime;
    public final TextView manageEntryText;
    public final TextView familyNameText;
    public final TextView bottomText;
    /**
     * The shared AppToolBar; its back button finishes the hosting Activity unless the screen sets
     * its own listener.
     */
    public final AppToolBar toolbar;
    @Bindable
    protected FamilyInfo familyInfo;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Views arrive in the same order as the fields. Most share the type TextView, so a swapped
     * argument still compiles and silently binds the wrong view.
     */
    protected FamilyDetailBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                      TextView manageActionText, ImageView familyLogoImage, FrameLayout logoFrame,
                                      TextView memberOnlyText, TextView leaderOnlyText, TextView familyId,
                                      TextView familyTime, TextView manageEntryText, TextView familyNameText,
                                      TextView bottomText, AppToolBar toolbar) {
        // localFieldCount goes straight to ViewDataBinding, which keeps that many slots for
        // observed local fields.
        super(bindingComponent, root, localFieldCount);
        this.manageActionText = manageActionText;
        this.familyLogoImage = familyLogoImage;
        this.logoFrame = logoFrame;
        this.memberOnlyText = memberOnlyText;
        this.leaderOnlyText = leaderOnlyText;
        this.familyId = familyId;
        this.familyTime = familyTime;
        this.manageEntryText = manageEntryText;
        this.familyNameText = familyNameText;
        this.bottomText = bottomText;
        this.toolbar = toolbar;
    }

    /**
     * Each setter must store its value, mark its dirty bit and request a rebind. The views change
     * only on the next executeBindings.
     */
    public abstract void setFamilyInfo(FamilyInfo FamilyInfo);

    /**
     * The listener is shared by every view the layout wires to it, so it must tell clicks apart by
     * the View it receives.
     */
    public abstract void setClickHandler(View.OnClickListener ClickHandler);
}

/*
 * Base binding for a family info layout. It exposes ten view references supplied by a subclass,
 * plus three bindable variables with abstract setters that the subclass implements. The variable
 * fields are protected so the subclass's binding pass can read the values its setters store.
 */
package com.pelridor.erban.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.xchat_core.find.family.FamilyInfo;

public abstract class FamilyInfoBaseBinding extends ViewDataBinding {
    /**
     * The flag is boxed, so it can be null; FamilyInfoSettingBinding reads null as false.
     */
    @Bindable
    protected Boolean expanded;
    @Bindable
    protected com.pelridor.xchat_core.find.family.FamilyInfo familyInfo;
    @Bindable
    protected android.view.View.OnClickListener clickListener;
    public final TextView nameText;
    public final TextView idText;
    public final ImageView avatarImage;
    public final FrameLayout familyFrame;
    public final LinearLayout infoLayout;
    public final AppToolBar toolbar;
    public final LinearLayout contentLayout;
    public final ImageView logoImage;
    public final FrameLayout logoFrame;
    public final TextView stateText;

    /**
     * The constructor only stores references; the subclass clears tags and triggers the first
     * rebind after it returns.
     */
    protected FamilyInfoBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView nameText, TextView idText, ImageView avatarImage, FrameLayout familyFrame, LinearLayout infoLayout, AppToolBar toolbar, LinearLayout contentLayout, ImageView logoImage, FrameLayout logoFrame, TextView stateText) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.idText = idText;
        this.avatarImage = avatarImage;
        this.familyFrame = familyFrame;
        this.infoLayout = infoLayout;
        this.toolbar = toolbar;
        this.contentLayout = contentLayout;
        this.logoImage = logoImage;
        this.logoFrame = logoFrame;
        this.stateText = stateText;
    }

    public abstract void setFamilyInfo(FamilyInfo FamilyInfo);

    public abstract void setClickHandler(View.OnClickListener ClickHandler);

    public abstract void setExpanded(Boolean Expanded);
}

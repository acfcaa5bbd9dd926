/*
 * Looks up the eleven views of the family-creation screen in a given root view and stores each one
 * in the matching field of the activity. It clears them all again on unbind. The constructor needs
 * the activity's layout to be in place already, and unbind may be called only once per binding.
 */
package com.talvevex.twxq.ui.find.activity.family;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;

public class FamilyNewBuildActivity_ViewBinding implements Unbinder {
    private FamilyNewBuildActivity target;

    public FamilyNewBuildActivity_ViewBinding(FamilyNewBuildActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is absent from source
        // or the view is not of the given class, so the layout and the field types must stay in
        // step.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
        target.familyBg = Utils.findRequiredViewAsType(source, R.id.family_bg, "field 'familyBg'", ImageView.class);
        target.avatarBg = Utils.findRequiredViewAsType(source, R.id.avatar_bg, "field 'avatarBg'", ImageView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.familyName = Utils.findRequiredViewAsType(source, R.id.name, "field 'familyName'", EditText.class);
        target.nameCount = Utils.findRequiredViewAsType(source, R.id.name_count, "field 'nameCount'", TextView.class);
        target.familyDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'familyDesc'", EditText.class);
        target.descCount = Utils.findRequiredViewAsType(source, R.id.desc_count, "field 'descCount'", TextView.class);
        target.create = Utils.findRequiredViewAsType(source, R.id.buildFamily, "field 'create'", Button.class);
        target.choice = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'choice'", CheckBox.class);
        target.protocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'protocol'", TextView.class);
    }

    @Override
    public void unbind() {
        FamilyNewBuildActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference and then every field releases the views, so the binder holds
        // nothing of the activity after this call.
        this.target = null;

        target.mToolBar = null;
        target.familyBg = null;
        target.avatarBg = null;
        target.avatar = null;
        target.familyName = null;
        target.nameCount = null;
        target.familyDesc = null;
        target.descCount = null;
        target.create = null;
        target.choice = null;
        target.protocol = null;
    }
}

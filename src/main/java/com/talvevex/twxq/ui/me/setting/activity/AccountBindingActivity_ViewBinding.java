/*
 * Connects AccountBindingActivity's view fields to the views under a given root view, in the
 * ButterKnife binder style. The constructor looks up each id and stores the view on the target,
 * and unbind clears the same eight fields. Utils.findRequiredViewAsType fails when an id is
 * missing or has the wrong type. The description string it receives names the field in that error.
 * The constructor must run before unbind, and unbind can succeed only once.
 */
package com.talvevex.twxq.ui.me.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;

public class AccountBindingActivity_ViewBinding implements Unbinder {

    private AccountBindingActivity target;

    public AccountBindingActivity_ViewBinding(AccountBindingActivity target, View finder){
        this.target=target;

        target.rlWechatBinding = Utils.findRequiredViewAsType(finder,R.id.rl_wecaht_binding,"field 'rlWechatBinding'", RelativeLayout.class);
        target.rlQQBinding=Utils.findRequiredViewAsType(finder,R.id.rl_qq_binding,"field 'rlQQBinding'", RelativeLayout.class);
        // etNickName and etPhoneNumber are looked up as TextView, so the layout may hold any
        // TextView subclass under these ids.
        target.etNickName = Utils.findRequiredViewAsType(finder,R.id.et_nick_name,"field 'etNickName'", TextView.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(finder,R.id.et_phone_number,"field 'etPhoneNumber'", TextView.class);
        target.ivChangeBinding = Utils.findRequiredViewAsType(finder,R.id.iv_change_binding,"field 'ivChangeBinding'", ImageView.class);
        target.tvQQBindingStatus = Utils.findRequiredViewAsType(finder,R.id.tv_qq_binding_status,"field 'tvQQBindingStatus'",TextView.class);
        target.tvWechatBindingStatus = Utils.findRequiredViewAsType(finder,R.id.tv_wechat_binding_status,"field 'tvWechatBindingStatus'",TextView.class);
        target.appToolBar = Utils.findRequiredViewAsType(finder,R.id.app_tool_bar,"field 'appToolBar'", AppToolBar.class);
    }


    @Override
    public void unbind() {
        // Copying target to a local and then nulling it lets this check catch a second call: any
        // unbind after the first throws.
        AccountBindingActivity view=target;if(view==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        target=null;
        // Nulling each field drops the activity's references to its views, so they are not kept
        // after unbinding.
        view.rlWechatBinding=null;
        view.rlQQBinding=null;
        view.etNickName=null;
        view.etPhoneNumber=null;
        view.ivChangeBinding=null;
        view.tvQQBindingStatus=null;
        view.tvWechatBindingStatus=null;
        view.appToolBar = null;
    }
}

/*
 * Binds SquareActivity's headline views and routes four clickable views to its onViewClicked.
 * Views with click handlers are found with findRequiredView and then cast, and the raw view is
 * kept so unbind can remove its listener. Views without handlers are looked up and cast in one
 * step. unbind nulls the activity fields, then detaches and drops each stored listener view.
 */
package com.talvevex.twxq.ui.find.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.LevelView;
import com.talvevex.twxq.ui.widget.MarqueeTextView;

public class SquareActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only until unbind; a second unbind throws because of this.
     */
    private SquareActivity target;

    /**
     * These references exist only so unbind can remove the click listeners installed below.
     */
    private View makeHeadlinesView;
    private View avatarView;
    private View grabHeadlinesView;
    private View headlinesRuleView;

    public SquareActivity_ViewBinding(final SquareActivity target, View source) {
        this.target = target;

        // Like the other handlers, the error message names both the field and the method, so a
        // missing id reports both.
        View v1 = Utils.findRequiredView(source, R.id.tv_make_headlines, "field 'tvMakeHeadlines' and method 'onViewClicked'");
        target.tvMakeHeadlines = Utils.castView(v1, R.id.tv_make_headlines, "field 'tvMakeHeadlines'", TextView.class);
        makeHeadlinesView = v1;
        // DebouncingOnClickListener passes the click to doClick, which forwards the clicked view
        // so onViewClicked can switch on its id.
        v1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View v2 = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
        target.ivAvatar = Utils.castView(v2, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        avatarView = v2;
        v2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // These views receive no click handler, so no raw reference is kept for them.
        target.flAvatar = Utils.findRequiredViewAsType(source, R.id.fl_avatar, "field 'flAvatar'", FrameLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvHeadlinesContent = Utils.findRequiredViewAsType(source, R.id.tv_headlines_content, "field 'tvHeadlinesContent'", MarqueeTextView.class);

        View v3 = Utils.findRequiredView(source, R.id.tv_grab_headlines, "field 'tvGrabHeadlines' and method 'onViewClicked'");
        target.tvGrabHeadlines = Utils.castView(v3, R.id.tv_grab_headlines, "field 'tvGrabHeadlines'", ImageView.class);
        grabHeadlinesView = v3;
        v3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
        target.levelView = Utils.findRequiredViewAsType(source, R.id.level_view, "field 'levelView'", LevelView.class);

        // This rule icon is bound only for clicks: no activity field receives it, so only its
        // listener is released on unbind.
        View v4 = Utils.findRequiredView(source, R.id.iv_headlines_rule, "method 'onViewClicked'");
        headlinesRuleView = v4;
        v4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SquareActivity target = this.target;
        // Calling unbind twice fails here instead of hitting the nulled view references below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMakeHeadlines = null;
        target.ivAvatar = null;
        target.flAvatar = null;
        target.tvName = null;
        target.tvHeadlinesContent = null;
        target.tvGrabHeadlines = null;
        target.tvCountdown = null;
        target.levelView = null;

        // Removing each listener releases the anonymous listener, which holds the activity.
        makeHeadlinesView.setOnClickListener(null);
        makeHeadlinesView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        grabHeadlinesView.setOnClickListener(null);
        grabHeadlinesView = null;
        headlinesRuleView.setOnClickListener(null);
        headlinesRuleView = null;
    }
}

/*
 * Declares the view references for the music player panel: navigation, play controls, a seek bar,
 * a mode button and a playlist, plus one bindable click listener. A subclass locates the views,
 * passes them to the constructor in a fixed order and implements setClickListener.
 */
package com.pelridor.erban.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public abstract class MusicPlayerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final ImageView shareImage;
    @NonNull
    public final LinearLayout playerLayout;
    @NonNull
    public final ImageView prevImage;
    @NonNull
    public final ImageView playImage;
    @NonNull
    public final ImageView nextImage;
    @NonNull
    public final LinearLayout progressLayout;
    @NonNull
    public final ImageView modeImage;
    @NonNull
    public final RecyclerView playlistView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout controlLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final SeekBar progressBar;
    /**
     * Protected, so only a subclass writes it when it attaches the listener to the player views.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Every view is required to be non-null. The order is fixed, and six of them are ImageViews,
     * so a swap would still compile but bind the wrong view.
     */
    protected MusicPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView backImage, ImageView shareImage, LinearLayout playerLayout
            , ImageView prevImage, ImageView playImage, ImageView nextImage
            , LinearLayout progressLayout, ImageView modeImage, RecyclerView playlistView
            , TextView titleText, RelativeLayout controlLayout, View divider
            , SeekBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.playerLayout = playerLayout;
        this.prevImage = prevImage;
        this.playImage = playImage;
        this.nextImage = nextImage;
        this.progressLayout = progressLayout;
        this.modeImage = modeImage;
        this.playlistView = playlistView;
        this.titleText = titleText;
        this.controlLayout = controlLayout;
        this.divider = divider;
        this.progressBar = progressBar;
    }

    /**
     * The only input this binding takes; the listener may be null.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener OnClickListener);
}

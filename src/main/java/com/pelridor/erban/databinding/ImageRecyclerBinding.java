/*
 * Holds typed references to the views of a screen with a header image, a title bar with left and
 * right images, an empty-state layout and a RecyclerView, plus one bindable click listener. The
 * constructor only stores the views, and a subclass applies clickListener through
 * setClickListener.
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

public abstract class ImageRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final View transparentView;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  /**
   * The subclass shares this single listener among the header, left and right images; null is
   * accepted.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Parameters arrive in this fixed order, which the subclass must follow when it passes its view
   * array slots.
   */
  protected ImageRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView headerImage,
      LinearLayout emptyLayout,
      ImageView leftImage,
      ImageView imageBg,
      RecyclerView recyclerView,
      ImageView rightImage,
      RelativeLayout titleLayout,
      View transparentView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerImage = headerImage;
    this.emptyLayout = emptyLayout;
    this.leftImage = leftImage;
    this.imageBg = imageBg;
    this.recyclerView = recyclerView;
    this.rightImage = rightImage;
    this.titleLayout = titleLayout;
    this.transparentView = transparentView;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}

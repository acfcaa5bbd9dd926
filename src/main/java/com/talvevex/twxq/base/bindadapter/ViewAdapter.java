package com.talvevex.twxq.base.bindadapter;

import android.databinding.BindingAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The layouts' image binding adapters.
 */
public class ViewAdapter {

    /**
     * Loads the picture at url into the view, cropped to a circle.
     */
    @BindingAdapter("roundImage")
    public static void setRoundImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Loads the picture at url into the view as it is.
     */
    @BindingAdapter("bgImage")
    public static void setBgImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}

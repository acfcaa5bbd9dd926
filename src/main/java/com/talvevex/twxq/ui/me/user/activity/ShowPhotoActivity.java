/*
 * Fills one photo list from the intent, either from the serialized list that start passes or, when
 * that extra is not a list, from photos parsed out of a JSON string. It then builds, in code, a
 * black full-screen pager with an index label above the bottom edge. The pager adapter reads that
 * same list, so the list must be filled before the adapter is set. Page changes update the label,
 * and tapping any image finishes the activity.
 */
package com.talvevex.twxq.ui.me.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.UserPhoto;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图: the photos full screen, one a page, from the one tapped ("position"); the strip at the
 * bottom tells which of how many it is, and a tap closes the screen. The photos come as a list
 * ("photoList") or as the JSON of the profile page ("photoJsonData": "0", "1", ... each a photo's
 * JSON with pid and photoUrl).
 */
public class ShowPhotoActivity extends BaseActivity {

    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_PHOTO_LIST = "photoList";
    private static final String EXTRA_PHOTO_JSON = "photoJsonData";

    private final List<UserPhoto> photos = new ArrayList<>();
    private TextView indexView;

    public static void start(Context context, int position, ArrayList<UserPhoto> photos) {
        Intent intent = new Intent(context, ShowPhotoActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_PHOTO_LIST, photos);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or non-list extra falls through to the JSON path; the unchecked cast assumes
        // the elements are UserPhoto items, as start supplies them.
        Object list = getIntent().getSerializableExtra(EXTRA_PHOTO_LIST);
        if (list instanceof List) {
            photos.addAll((List<UserPhoto>) list);
        } else {
            readPhotoJson(getIntent().getStringExtra(EXTRA_PHOTO_JSON));
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 40 dp is converted to pixels by the screen density, e.g. 120 px at density 3.
        indexParams.bottomMargin = (int) (40 * getResources().getDisplayMetrics().density);
        root.addView(indexView, indexParams);
        setContentView(root);

        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range position is ignored and the pager stays on the first page; jumping
        // without animation avoids scrolling through the earlier pages.
        if (position >= 0 && position < photos.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // This covers the case where the pager stays on page 0, which reports no page change; with
        // no photos the label is left empty.
        showIndex(viewPager.getCurrentItem());
    }

    private void readPhotoJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JsonMap map = JsonMap.create(json);
        // Keys are read as "0", "1", ... in order, and parsing stops at the first missing key, so
        // a gap (e.g. "0" and "2" without "1") drops every photo after it.
        for (int i = 0; map.getString(String.valueOf(i)) != null; i++) {
            JsonMap photo = JsonMap.create(map.getString(String.valueOf(i)));
            photos.add(new UserPhoto(photo.getLong("pid"), photo.getString("photoUrl")));
        }
    }

    private void showIndex(int position) {
        // Positions are zero-based, so the label shows one more: the third of five photos reads
        // 3/5.
        indexView.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison matches a view with its page.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> finish());
            ImageLoader2.loadImage(ShowPhotoActivity.this, photos.get(position).getPhotoUrl(), imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the view whose key was returned keeps the pager from holding pages it has
            // dropped.
            container.removeView((View) object);
        }
    }
}

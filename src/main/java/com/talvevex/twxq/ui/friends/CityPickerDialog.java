/*
 * Builds a full-screen city picker in code: a 48dp bar with a title and 取消, and under it a
 * three-span grid fed by one adapter. The setters and locationChanged copy data into the dialog's
 * fields and call rebuild, which flattens titles, the location row, hot cities and all cities into
 * one row list. Because the adapter is a field, the setters work before the view exists, and
 * onCreateView rebuilds again. Every pick or cancel dismisses the dialog before it calls the
 * listener, and a null listener just closes it.
 */
package com.talvevex.twxq.ui.friends;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.twxq.base.dialog.BaseDialogFragment;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择: full screen, the located city (or a button that asks to locate), the hot cities and every
 * city under its index letter. A tap on a city picks it; 取消 cancels.
 */
public class CityPickerDialog extends BaseDialogFragment {

    /**
     * Hot cities take one span each, so three share a grid row; every other row spans all three.
     */
    private static final int SPAN_COUNT = 3;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_LOCATION = 1;
    private static final int TYPE_HOT = 2;
    private static final int TYPE_CITY = 3;

    private final List<City> allCities = new ArrayList<>();
    private final List<HotCity> hotCities = new ArrayList<>();
    private LocatedCity locatedCity;
    /**
     * FAILURE until a city or a state arrives, so the location row first offers to locate.
     */
    private int locateState = LocateState.FAILURE;
    private OnPickListener onPickListener;
    private final CityAdapter adapter = new CityAdapter();

    /**
     * @param enableAnim whether the dialog slides in (kept for the callers; it shows at once here)
     */
    public static CityPickerDialog newInstance(boolean enableAnim) {
        CityPickerDialog dialog = new CityPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable_anim", enableAnim);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setLocatedCity(LocatedCity city) {
        this.locatedCity = city;
        // A null city counts as a failed location, and the row then shows the retry text.
        this.locateState = city == null ? LocateState.FAILURE : LocateState.SUCCESS;
        adapter.rebuild();
    }

    public void setHotCities(List<HotCity> cities) {
        hotCities.clear();
        if (cities != null) {
            hotCities.addAll(cities);
        }
        adapter.rebuild();
    }

    public void setAllCities(List<City> cities) {
        // The list is copied, so later changes to the caller's list show only after another set
        // call; null clears it.
        allCities.clear();
        if (cities != null) {
            allCities.addAll(cities);
        }
        adapter.rebuild();
    }

    public void setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
    }

    /**
     * The result of locating: state LocateState.SUCCESS with the city, or another state.
     */
    public void locationChanged(LocatedCity city, int state) {
        // Any state other than SUCCESS, or a null city, shows the locating or failure text instead
        // of a city.
        this.locatedCity = city;
        this.locateState = state;
        adapter.rebuild();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A light theme with no title bar; together with onStart's MATCH_PARENT layout the dialog
        // covers the screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        FrameLayout bar = new FrameLayout(inflater.getContext());
        TextView title = textView("选择城市", 17);
        bar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView cancel = textView("取消", 15);
        // Dismisses first, then reports the cancel.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (onPickListener != null) {
                onPickListener.onCancel();
            }
        });
        bar.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(inflater.getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, rows [title, hot, hot, hot, hot] lay out as one full-width title,
                // three hot cities, then one hot city alone on the next line.
                return adapter.getItemViewType(position) == TYPE_HOT ? 1 : SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Height 0 with weight 1 lets the list fill everything below the bar.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        adapter.rebuild();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null when the fragment is not shown as a dialog, so the window is only
        // resized when one exists.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private TextView textView(String text, int sizeSp) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(0xFF333333);
        textView.setPadding(dp(16), dp(10), dp(16), dp(10));
        return textView;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The position is the row index in the flat list, titles included: with no hot cities the
     * first city sits at 3, after "定位城市", the location row and its letter.
     */
    private void pick(int position, City city) {
        dismiss();
        if (onPickListener != null) {
            onPickListener.onPick(position, city);
        }
    }

    /**
     * The rows: 定位城市 and its row, 热门城市 and the hot cities (three a row), then each index letter
     * and its cities.
     */
    private class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds mixed objects: a String is a title, the Integer is the location marker, and the
         * rest are cities; getItemViewType tells them apart by type.
         */
        private final List<Object> rows = new ArrayList<>();

        void rebuild() {
            rows.clear();
            rows.add("定位城市");
            // The location row is always present, even when no city is known.
            rows.add(TYPE_LOCATION);
            if (!hotCities.isEmpty()) {
                rows.add("热门城市");
                rows.addAll(hotCities);
            }
            // A title is added each time the section differs from the one before, so allCities
            // must be grouped by section: A, A, B gives "A", city, city, "B", city. A first city
            // with a null section gets no title, since null equals null.
            String section = null;
            for (City city : allCities) {
                if (!TextUtils.equals(section, city.getSection())) {
                    section = city.getSection();
                    rows.add(section);
                }
                rows.add(city);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            Object row = rows.get(position);
            if (row instanceof String) {
                return TYPE_TITLE;
            }
            if (row instanceof Integer) {
                return TYPE_LOCATION;
            }
            // HotCity is tested before the plain-city fallback, so hot rows get their one-span
            // cell.
            return row instanceof HotCity ? TYPE_HOT : TYPE_CITY;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // One plain TextView serves every type; titles get smaller grey text on a grey
            // background, and hot cells are centred.
            TextView textView = textView("", viewType == TYPE_TITLE ? 13 : 15);
            if (viewType == TYPE_TITLE) {
                textView.setTextColor(0xFF999999);
                textView.setBackgroundColor(0xFFF5F5F5);
            }
            if (viewType == TYPE_HOT) {
                textView.setGravity(Gravity.CENTER);
            }
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            Object row = rows.get(position);
            // Hot and plain cities both reach the default branch and bind the same way.
            switch (getItemViewType(position)) {
                case TYPE_TITLE:
                    textView.setText((String) row);
                    textView.setOnClickListener(null);
                    break;
                case TYPE_LOCATION:
                    // Both checks are needed because locationChanged can set SUCCESS with a null
                    // city.
                    if (locateState == LocateState.SUCCESS && locatedCity != null) {
                        textView.setText(locatedCity.getName());
                        // getAdapterPosition is read at tap time, so the position stays right
                        // after rows shift; if the holder's row is gone it is NO_POSITION.
                        textView.setOnClickListener(v -> pick(holder.getAdapterPosition(), locatedCity));
                    } else {
                        textView.setText(locateState == LocateState.LOCATING ? "正在定位..." : "定位失败，点击重新定位");
                        textView.setOnClickListener(v -> {
                            // Switches the row to "正在定位..." at once; the result only arrives when
                            // the caller passes it to locationChanged.
                            locateState = LocateState.LOCATING;
                            notifyItemChanged(holder.getAdapterPosition());
                            if (onPickListener != null) {
                                onPickListener.onLocate();
                            }
                        });
                    }
                    break;
                default:
                    City city = (City) row;
                    textView.setText(city.getName());
                    textView.setOnClickListener(v -> pick(holder.getAdapterPosition(), city));
                    break;
            }
        }
    }
}

package com.talvevex.twxq.ui.me.bills.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.LazyFragment;
import com.talvevex.twxq.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.talvevex.twxq.ui.widget.decoration.GroupListener;
import com.talvevex.twxq.ui.widget.decoration.SectionDecoration;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.ScreenMetrics;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Base class for the bill lists. It holds the date header, the paging state and a sticky section
 * header keyed on billItems. Subclasses build their adapter around the same billItems list and
 * implement loadData.
 */
public abstract class BillsFragment
        extends LazyFragment
        implements OnDateSetListener {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    private RelativeLayout dateLayout;
    private ImageView goTodayView;
    public TextView dateView;
    public TextView timeView;
    protected LinearLayout typeLayout;
    protected TextView[] typeViews = new TextView[2];
    /**
     * Pages start at 1. Every reload path sets this back to 1 before calling loadData, and the
     * subclass handlers treat page 1 as "replace the list".
     */
    protected int pageIndex = 1;
    /**
     * The day whose bills are requested, in milliseconds. Every request sends it, and it starts as
     * now.
     */
    protected long selectedTime = System.currentTimeMillis();
    /**
     * The adapter and the group listener read this same instance. Clear it and add to it, but
     * never reassign it, or they stop seeing the same rows.
     */
    protected List<BillItemEntity> billItems = new ArrayList<>();
    private Calendar calendar = Calendar.getInstance();
    protected TimePickerDialog.Builder datePicker;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_bill;
    }

    @Override
    public void onFindViews() {
        this.recyclerView = this.mView.findViewById(R.id.recyclerView);
        this.refreshLayout = this.mView.findViewById(R.id.swipe_refresh);
        this.goTodayView = this.mView.findViewById(R.id.iv_go_today);
        this.timeView = this.mView.findViewById(R.id.tv_promotion_item_time);
        this.dateView = this.mView.findViewById(R.id.tv_date);
        this.dateLayout = this.mView.findViewById(R.id.ll_date);
        this.typeLayout = this.mView.findViewById(R.id.ll_type);
        this.typeViews[0] = this.mView.findViewById(R.id.tv_type1);
        this.typeViews[1] = this.mView.findViewById(R.id.tv_type2);
    }

    @Override
    public void onSetListener() {
        this.timeView.setOnClickListener(this);
        this.goTodayView.setOnClickListener(this);
        this.dateLayout.setOnClickListener(this);
        this.mView.findViewById(R.id.iv_go_today).setOnClickListener(this);
        this.refreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    /**
     * Pull-to-refresh skips showLoading because the swipe spinner is already visible.
     */
    private void onRefresh() {
        this.pageIndex = 1;
        this.loadData();
    }

    private void showDatePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so the picker range runs from 1 January 2008 to 31
        // December 2030.
        startDate.set(2008, 0, 1);
        endDate.set(2030, 11, 31);

        TimePickerBuilder pvTime = new TimePickerBuilder(this.getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Picking a date reloads from page 1 for that day.
                selectedTime = TimeUtils.date2Millis(date);
                updateDate(selectedTime);
                pageIndex = 1;
                showLoading();
                loadData();
            }
        });
        pvTime.setSubCalSize(15).setTextColorCenter(ColorUtils.string2Int("#333333")).setContentTextSize(21).setTitleBgColor(ColorUtils.string2Int("#ffffff"))
        .setBgColor(ColorUtils.string2Int("#ffffff")).setLineSpacingMultiplier(2.0f).isAlphaGradient(true).setSubCalSize(15)
        .setCancelColor(ColorUtils.string2Int("#7550FF"))
        .setSubmitColor(ColorUtils.string2Int("#7550FF"))
        .setDate(Calendar.getInstance())
        .setRangDate(startDate, endDate)
        .build()
        .show();
    }

    @Override
    public void initiate() {
        // Fills the date header with today before any request, so it shows even if loading fails.
        updateDate(System.currentTimeMillis());
        // This dialog reports back through onDateSet and is released in onDestroy. showDatePicker
        // opens a different picker.
        datePicker = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("日期选择")
                .setThemeColor(this.getResources().getColor(R.color.color_ffcccccc))
                .setWheelItemTextNormalColor(this.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(this.getResources().getColor(R.color.black))
                .setCallBack(this);
        SectionDecoration decoration = SectionDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int position) {
                // Positions outside billItems return null instead of throwing.
                if (billItems.size() > position && position >= 0) {
                    // The group key is the raw time string the item was filed under.
                    return billItems.get(position).time;
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (billItems.size() > position && position >= 0) {
                    View v = getLayoutInflater().inflate(R.layout.item_group, null, false);
                    TextView view = v.findViewById(R.id.tv);
                    // The time key is parsed as milliseconds and shown as year, month and day.
                    view.setText(DateFormatUtils.format(AccountUtils.parseLong(billItems.get(position).time), "yyyy年MM月dd日"));

                    return v;
                }
                return null;
            }
        }).setGroupHeight(ScreenMetrics.dp2px(this.mContext, 42.0))
        .setSticky(true)
        .setGroupBackground(this.getResources().getColor(R.color.color_669750f1))
        .build();
        this.recyclerView.addItemDecoration(decoration);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this.mContext);
        this.recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Requests page pageIndex for selectedTime. Results arrive through the subclass's CoreEvent
     * handlers, not as a return value.
     */
    protected abstract void loadData();

    /**
     * dateView shows only the day of the month, for example "5" on the fifth, while timeView shows
     * the full date in the default time zone.
     */
    protected void updateDate(long milliseconds) {
        this.calendar.setTimeInMillis(milliseconds);
        String day = String.valueOf(this.calendar.get(Calendar.DATE));
        this.dateView.setText(day);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        String time = formatter.format(new Date(milliseconds));
        this.timeView.setText(time);
    }

    protected void reload() {
        this.pageIndex = 1;
        this.showLoading();
        this.loadData();
    }

    @Override
    protected void lazyLoad() {
        this.reload();
    }

    @Override
    public void onDateSet(TimePickerDialog picker, long millisecond) {
        this.selectedTime = millisecond;
        this.updateDate(this.selectedTime);
        this.pageIndex = 1;
        this.showLoading();
        this.loadData();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // The retry action restarts from page 1.
        return v -> onRetry(v);
    }

    private void onRetry(View v) {
        this.pageIndex = 1;
        this.showLoading();
        this.loadData();
    }

    @Override
    public void showNetworkErr() {
        // Stops the swipe spinner first, so it does not keep turning over the error view.
        this.refreshLayout.setRefreshing(false);
        super.showNetworkErr();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_promotion_item_time:
            case R.id.ll_date:
                showDatePicker();
                break;
            // Jumps back to today and reloads from page 1.
            case R.id.iv_go_today:
                this.pageIndex = 1;
                this.selectedTime = System.currentTimeMillis();
                this.updateDate(selectedTime);
                this.showLoading();
                this.loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callback keeps the builder from calling into this fragment after it is
        // destroyed.
        if (datePicker != null) {
            datePicker.setCallBack((OnDateSetListener) null);
            datePicker = null;
        }
    }
}

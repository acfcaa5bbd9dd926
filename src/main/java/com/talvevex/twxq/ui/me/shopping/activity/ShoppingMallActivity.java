/*
 * Runs a dress-up screen that shows the cached login user's avatar with headwear, pages between
 * three item lists through a tab strip, and previews cars as a one-shot SVGA animation. onCreate
 * inflates the layout, and initViews then finds the views, builds the tabs, draws avatar and
 * headwear, and prepares the car view. Through the DressUpListener methods, setHeadwear redraws
 * the headwear, while tryOnCar parses and plays a car animation, using the carTrying flag against
 * overlapping parses. onDestroy stops and nulls both SVGA views, and the parse callback checks for
 * that null before drawing.
 */
package com.talvevex.twxq.ui.me.shopping.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.base.adapter.FragmentListAdapter;
import com.talvevex.twxq.mall.MallTabPresenter;
import com.talvevex.twxq.ui.me.shopping.fragment.DressUpListFragment;
import com.talvevex.twxq.ui.me.shopping.fragment.DressUpListFragment2;
import com.talvevex.twxq.ui.me.shopping.listener.DressUpListener;
import com.talvevex.twxq.ui.widget.navigator.TabInfoNavigatorAdapter;
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicator;
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.talvevex.twxq.utils.ImageLoader2;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.SvgaHelper;
import com.pelridor.xchat_framework.util.util.LogUtil2;
import com.pelridor.xchat_framework.util.util.ToastUtil;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.UrlHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 装扮商城
 */
@PresenterBinding(value = MallTabPresenter.class)
public class ShoppingMallActivity extends BaseMvpActivity<BaseMarker, MallTabPresenter> implements View.OnClickListener, DressUpListener, BaseMarker {

    /**
     * Passes no extras; everything shown is read from the cached login user when the screen is
     * created.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, ShoppingMallActivity.class));
    }

    private ImageView userHeadPic;
    private ImageView headWearImage;
    private ImageView myDressImage;
    private MagicIndicator dressTypeIndicator;
    private ViewPager dressContentPager;
    private AppToolBar toolBar;
    private String logTag = "ShoppingMallActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dress_up_mall);
        initViews();
    }

    private void initViews() {
        userHeadPic = findViewById(R.id.iv_user_head_pic);
        headWearImage = findViewById(R.id.iv_user_head_wear);
        // headwearSvga is declared further down but must be found here, because showHeadwear below
        // reads it.
        headwearSvga = findViewById(R.id.svga_headwear);
        myDressImage = findViewById(R.id.iv_my_dress);
        dressTypeIndicator = findViewById(R.id.mi_dress_type);
        dressContentPager = findViewById(R.id.vp_dress_content);
        toolBar = findViewById(R.id.toolbar);
        toolBar.setOnBackBtnListener(this::onBackClick);
        toolBar.setOnRightTitleClickListener(this::openDressUpMall);

        myDressImage.setOnClickListener(this);
        toolBar.setTitle("装扮中心");
        setupTabs();
        UserInfo userInfo = CoreManager2.getCore(IUserCore.class).getCacheLoginUserInfo();
        // With no cached login user, the avatar and headwear views keep whatever the layout gives
        // them.
        if (userInfo != null) {
            //设置头像、头饰
            ImageLoader2.displayAvatar(this, userInfo.getAvatar(), userHeadPic);
            // This check skips showHeadwear for an empty URL, so both headwear views keep their
            // layout visibility instead of being hidden there.
            if (StringUtils2.isNotEmpty(userInfo.getHeadwearUrl())) {
                showHeadwear(userInfo.getHeadwearUrl(), userInfo.isDynamicHeader());
            }
        }
        // carTrySvga stays null until this runs, and tryOnCar does nothing while it is null.
        setupCarTryAnimation();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void openDressUpMall() {
        DressUpMallActivity.start(this, true);
    }

    /**
     * Tabs and fragments are built in matching order, so tab index i shows fragment i: tab 0 (挚友)
     * pages to DressUpListFragment2, tab 1 (头饰) to the list built with 0, tab 2 (座驾) to the list
     * built with 1.
     */
    private void setupTabs() {
        //标题列表
        List<TabInfo> tabInfoList = new ArrayList<>();
        tabInfoList.add(new TabInfo(1, "挚友"));
        tabInfoList.add(new TabInfo(2, "头饰"));
        tabInfoList.add(new TabInfo(3, "座驾"));
        //fragment列表
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(DressUpListFragment2.Companion.newInstance());
        //0 头饰商城
        fragments.add(DressUpListFragment.newInstance(0, false));
        //1 座驾商城
        fragments.add(DressUpListFragment.newInstance(1, false));
        TabInfoNavigatorAdapter commonAdapter = new TabInfoNavigatorAdapter(this, tabInfoList);
        // A tab click moves the pager to the same index through switchTab.
        commonAdapter.setOnTabClickListener((index) -> {
            switchTab(index);
        });
        commonAdapter.setSelectedColor(R.color.color_ff7550FF);
        commonAdapter.setNormalColor(R.color.color_444444);
        commonAdapter.setTextSize(15);
        commonAdapter.setSelectedBackground(R.drawable.shape_r3_7550ff_rect);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(commonAdapter);
        commonNavigator.setAdjustMode(true);
        dressTypeIndicator.setNavigator(commonNavigator);

        FragmentListAdapter fragmentAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        dressContentPager.setAdapter(fragmentAdapter);
        // A limit equal to the fragment count (3) keeps every page alive once created, so
        // switching tabs does not rebuild them.
        dressContentPager.setOffscreenPageLimit(fragments.size());
        MagicIndicatorHelper.bind(dressTypeIndicator, dressContentPager);
    }

    private void switchTab(int index) {
        dressContentPager.setCurrentItem(index);
    }

    /**
     * 试驾动画
     */
    private SVGAImageView carTrySvga;

    /**
     * The animation plays once and clears its frame when it stops. The onFinished() override resets
     * carTrying, then hides and clears the view.
     */
    private void setupCarTryAnimation() {
        carTrySvga = findViewById(R.id.svga_car_try);
        carTrySvga.setClearsAfterStop(true);
        carTrySvga.setLoops(1);
        carTrySvga.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                LogUtil2.d("DressUpMall", "试驾结束");
                carTrying = false;
                carTrySvga.setVisibility(View.GONE);
                carTrySvga.clearAnimation();
            }

            @Override
            public void onRepeat() {
                LogUtil2.d("DressUpMall", "onRepeat()");
            }

            @Override
            public void onStep(int i, double v) {
                LogUtil2.d("DressUpMall", "onStep()");
            }
        });
    }

    @Override
    public void setHeadwear(String headwearUrl, boolean isDynamic) {
        // showHeadwear hides both headwear views first, so a new item replaces whatever was shown
        // before.
        showHeadwear(headwearUrl, isDynamic);
    }

    private SVGAImageView headwearSvga;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the views after stopping and releasing them makes any later parse completion in
        // tryOnCar find null and return.
        if (carTrySvga != null) {
            carTrySvga.stopAnimation();
            carTrySvga = null;
        }
        if (headwearSvga != null) {
            SvgaHelper.release(headwearSvga);
            headwearSvga = null;
        }
    }

    @Override
    public void onClick(View v) {
        // myDressImage is the only view given this listener, so each click opens the same mall
        // screen as the toolbar's right title.
        DressUpMallActivity.start(this, true);
    }

    /**
     * 正在试驾中
     */
    private boolean carTrying = false;

    @Override
    public void tryOnCar(String carUrl) {
        // carTrying is true only from the start of a parse until onComplete, onError or the catch
        // clears it; onComplete clears it right after playback starts, so only calls made while
        // parsing get the toast.
        if (carTrying) {
            ToastUtil.show(getString(R.string.txt_dress_up_car_try));
            return;
        }
        // An empty URL, or a call after onDestroy nulled carTrySvga, does nothing and leaves
        // carTrying false.
        if (StringUtils2.isNotEmpty(carUrl) && carTrySvga != null) {
            carTrying = true;
            SVGAParser parser = new SVGAParser(this);
            try {
                // If encoding or building the URL throws, the catch below clears carTrying so
                // later previews are not blocked.
                String deCodeUrl = UrlHelper.encode(carUrl, UrlHelper.CHARSET);
                parser.parse(new URL(deCodeUrl), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // The parse completes after this call returns, possibly after onDestroy
                        // has already nulled the view.
                        if (carTrySvga == null) {
                            return;
                        }
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        carTrySvga.setImageDrawable(drawable);
                        carTrySvga.startAnimation();
                        // The view is shown after playback starts, and the animator then fades its
                        // alpha from 0 to 1 over 800 ms.
                        carTrySvga.setVisibility(View.VISIBLE);
                        LogUtil2.d("DressUpMall", "试驾开始");
                        //渐渐显示的动画
                        ObjectAnimator animator = ObjectAnimator.ofFloat(carTrySvga, "alpha", 0f, 1f).setDuration(800);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.start();
                        carTrying = false;
                    }

                    @Override
                    public void onError() {
                        LogUtil2.d("DressUpMall", "onError()");
                        // A failed parse shows nothing but frees the flag for the next preview.
                        carTrying = false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                carTrying = false;
            }
        }
    }

    /**
     * 设置头饰
     */
    private void showHeadwear(String headerWearUrl, boolean isDynamic) {
        // Both views are hidden first, so an empty URL leaves no headwear shown, and a dynamic and
        // a static item are never shown together.
        headWearImage.setVisibility(View.INVISIBLE);
        headwearSvga.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(headerWearUrl)) {
            // Dynamic headwear loads as SVGA from the encoded URL, while static headwear goes to
            // the ImageView with the URL unchanged.
            if (isDynamic) {
                try {
                    String deCodeUrl = UrlHelper.encode(headerWearUrl, UrlHelper.CHARSET);
                    SvgaHelper.load(this, headwearSvga, deCodeUrl);
                    // If encoding or loading throws, the SVGA view stays gone from the step above
                    // and no headwear shows.
                    headwearSvga.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            } else {
                ImageLoader2.display(this, headerWearUrl, headWearImage);
                headWearImage.setVisibility(View.VISIBLE);
            }
        }
    }
}

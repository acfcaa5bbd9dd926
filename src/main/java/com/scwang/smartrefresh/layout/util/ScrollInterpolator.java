/*
 * Supplies a deceleration curve for scroll animations, plus static view helpers for scroll
 * handling. getInterpolation picks a quadratic ease-out or a viscous-fluid curve by comparing the
 * instance's type with the shared static mode. isBottomEdge and isTopEdge walk down through nested
 * children under a touch point, using isPointInChild to move the point into each child's
 * coordinates and canScrollDirection to ask whether a view can still scroll.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.view.ViewGroup.getChildMeasureSpec;

/**
 * ScrollInterpolator 粘性流体插值器，兼含滚动相关的视图工具方法
 */
@SuppressWarnings("WeakerAccess")
public class ScrollInterpolator implements Interpolator {
    /**
     * 当前计算模式 版本
     */
    public static int mode = 1;
    public static int instances = 0;
    /**
     * 屏幕密度
     */
    private static float density = 1.0f;

    static {
        // Read once from the system resources when the class loads, so dpToPx and pxToDp never see
        // later density changes.
        density = Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 版本 区分版本，不同版本算法不一样
     */
    private int type = 0;

    /**
     * 构造方法
     */
    public ScrollInterpolator(int type) {
        this.type = type;
    }

    /**
     * 测量高度
     */
    public static int measureHeight(View component) {

        // Measures the view's natural height without a parent. Missing params count as match-width
        // and wrap-height, and the width spec comes from getChildMeasureSpec with an unspecified
        // parent spec. A positive fixed height is enforced exactly; any other height is left
        // unspecified.
        ViewGroup.LayoutParams lp = component.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        }
        int widthSpec = getChildMeasureSpec(0, 0, lp.width);
        int heightSpec;

        if (lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        component.measure(widthSpec, heightSpec);
        return component.getMeasuredHeight();
    }

    /**
     * 滚动到
     */
    public static void scrollAbsListBy(AbsListView listView, int deltaY) {
        // API 19 and up use the framework's scrollListBy. Older ListViews keep the first visible
        // row and move its top, e.g. top -10 with deltaY 20 gives -30. Other lists fall back to
        // smoothScrollBy with zero duration.
        final int api = Build.VERSION.SDK_INT;
        if (api >= 19) {
            listView.scrollListBy(deltaY);
        } else {
            if (listView instanceof ListView) {

                int index = listView.getFirstVisiblePosition();
                if (index == -1) {
                    return;
                }
                View v = listView.getChildAt(0);
                if (v == null) {
                    return;
                }
                int newTop = v.getTop() - deltaY;
                ((ListView) listView).setSelectionFromTop(index, newTop);

            } else {
                listView.smoothScrollBy(deltaY, 0);
            }
        }
    }

    public static boolean isScrollableView(View view) {
        return view instanceof AbsListView
                || view instanceof ScrollView
                || view instanceof ScrollingView
                || view instanceof WebView
                || view instanceof NestedScrollingChild;
    }

    public static boolean isNestedScrollableView(View view) {
        return isScrollableView(view)
                || view instanceof ViewPager
                || view instanceof NestedScrollingParent;
    }

    /**
     * Views of other types are left untouched, and an AbsListView is flung only on API 21 and up.
     */
    public static void flingView(@NonNull View view, int velocityY) {
        if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof AbsListView) {
            if (Build.VERSION.SDK_INT >= 21) {
                ((AbsListView) view).fling(velocityY);
            }
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        }
    }

    /**
     * True when the view cannot scroll toward negative offsets or is not visible, unless a child
     * under the point decides otherwise. Children are tried from last to first. A hit child tagged
     * "fixed" or "fixed-bottom" gives false; any other hit child gives the result of recursing
     * into it. With no point, no ViewGroup or no hit child, the result is true.
     */
    public static boolean isBottomEdge(@NonNull View contentView, PointF pt) {
        if (!canScrollDirection(contentView, -1) || contentView.getVisibility() != View.VISIBLE) {
            if (contentView instanceof ViewGroup && pt != null) {
                ViewGroup group = (ViewGroup) contentView;
                int count = group.getChildCount();
                PointF newPt = new PointF();
                for (; count > 0; count--) {
                    View child = group.getChildAt(count - 1);
                    if (isPointInChild(group, child, pt.x, pt.y, newPt)) {
                        if ("fixed".equals(child.getTag())
                                || "fixed-bottom".equals(child.getTag())) {
                            return false;
                        }
                        // The point is moved into the child's coordinates for the recursion and
                        // moved back afterwards, so the caller's PointF ends up unchanged.
                        pt.offset(newPt.x, newPt.y);
                        boolean result = isBottomEdge(child, pt);
                        pt.offset(-newPt.x, -newPt.y);
                        return result;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Mirror of isBottomEdge for the positive direction, using the tags "fixed" and "fixed-top",
     * but it does not descend into views that scroll on their own. When no child decides, it
     * returns true only if whenNotScroll is set or the view can still scroll toward negative
     * offsets.
     */
    public static boolean isTopEdge(@NonNull View contentView, PointF pt, boolean whenNotScroll) {
        if (!canScrollDirection(contentView, 1) || contentView.getVisibility() != View.VISIBLE) {
            if (contentView instanceof ViewGroup && pt != null && !isScrollableView(contentView)) {
                ViewGroup group = (ViewGroup) contentView;
                int count = group.getChildCount();
                PointF newPt = new PointF();
                for (; count > 0; count--) {
                    View child = group.getChildAt(count - 1);
                    if (isPointInChild(group, child, pt.x, pt.y, newPt)) {
                        if ("fixed".equals(child.getTag())
                                || "fixed-top".equals(child.getTag())) {
                            return false;
                        }
                        pt.offset(newPt.x, newPt.y);
                        boolean result = isTopEdge(child, pt, whenNotScroll);
                        pt.offset(-newPt.x, -newPt.y);
                        return result;
                    }
                }
            }
            return whenNotScroll || canScrollDirection(contentView, -1);
        }
        return false;
    }


    /**
     * Below API 14, lists are judged from their first or last child position against padding, and
     * other views from the sign of getScrollY. From API 14 on, canScrollVertically answers
     * directly.
     */
    public static boolean canScrollDirection(@NonNull View view, final int direction) {
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                ViewGroup group = (ViewGroup) view;
                AbsListView absListView = (AbsListView) view;
                int childCount = group.getChildCount();
                if (direction > 0) {
                    return childCount > 0 && !(absListView.getLastVisiblePosition() >= childCount - 1
                            && group.getChildAt(childCount - 1).getBottom() <= view.getPaddingBottom());
                } else {
                    return childCount > 0 && !(absListView.getFirstVisiblePosition() <= 0
                            && group.getChildAt(0).getTop() >= view.getPaddingTop());
                }
            }
            if (direction > 0) {
                return view.getScrollY() < 0;
            } else {
                return view.getScrollY() > 0;
            }
        }
        return view.canScrollVertically(direction);
    }


    /**
     * 点击事件是否在子View中
     *
     * @param child  子View
     * @param offset 输出：坐标相对子View的偏移量
     * @return 点击事件是否在子View中
     */
    public static boolean isPointInChild(View parent, View child, float x, float y, PointF offset) {
        if (child.getVisibility() != VISIBLE) {
            return false;
        }
        float[] point = new float[2];
        point[0] = x;
        point[1] = y;
        // Converts to the child's local coordinates: e.g. x 50 with parent scrollX 0 and child
        // left 30 gives 20, and offset records the shift of -30.
        point[0] += parent.getScrollX() - child.getLeft();
        point[1] += parent.getScrollY() - child.getTop();
        boolean res = point[0] >= 0 && point[1] >= 0
                && point[0] < child.getWidth() && point[1] < child.getHeight();
        if (res && offset != null) {
            offset.set(point[0] - x, point[1] - y);
        }
        return res;
    }

    public static int dpToPx(float dp){
        // Adding 0.5 before truncating rounds to nearest, e.g. 10.3 dp at density 2 gives 20.6 +
        // 0.5, which truncates to 21.
        return (int) (dp * density + 0.5f);
    }

    public static float pxToDp(int  px){
        return  px / density;
    }

    /*--------------
     * 算法核心部分
     *------------*/

    /**
     * 归一化常量
     */
    private static final float scale = 1.0f / viscousFluid(1.0f);
    /**
     * Must stay declared after scale: static fields initialise in textual order, so placed earlier
     * it would read scale as 0. Because scale makes the curve end at 1, offset is left near 0.
     */
    private static final float offset = 1.0f - scale * viscousFluid(1.0f);

    private static float viscousFluid(float time) {
        final float VISCOUS_FLUID_SCALE = 8f;
        // Time is stretched by 8. Below 1 the curve rises slowly from rest; above 1 it eases
        // toward 1 starting from 1/e. Both branches give 1/e at time 1, so the halves meet there.
        time *= VISCOUS_FLUID_SCALE;
        if (time < 1f) {
            time -= (1f - (float) Math.exp(-time));
        } else {
            float start = 0.36787944117f; // 1/e == exp(-1)
            time = 1f - (float) Math.exp(1f - time);
            time = start + time * (1f - start);
        }
        return time;
    }

    /**
     * 获取插值器应该对时间流逝做出多少反应的修改器。
     * <p>
     * 精确输入是表示插值效果的已用时间的分数值。 通常，插值值应该沿着0到1的范围。
     *
     */
    @Override
    public float getInterpolation(float input) {
        // Instances whose type equals the shared mode use 1-(1-x)^2, e.g. 0.5 gives 0.75. Because
        // mode is public and static, changing it switches every instance at its next call.
        if (type == mode) {
            return 1f - (1f - input) * (1f - input);
        }

        float interpolated = scale * viscousFluid(input);
        // Only positive values get the offset, so input 0 stays exactly 0.
        if (interpolated > 0) {
            interpolated += offset;
        }

        return interpolated;
    }

}

// Stand-in for RollViewPager 1.4.x (com.jude.rollviewpager.HintView), which is not served: the page indicator a RollPagerView keeps in step with its pages.
package com.jude.rollviewpager;

public interface HintView {

    void initView(int length, int gravity);

    void setCurrent(int current);
}

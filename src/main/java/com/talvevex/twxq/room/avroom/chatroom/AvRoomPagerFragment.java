/*
 * Builds the same two-page swipe layout as the main tab fragment, but keeps the adapter in a
 * field. Its getItem reuses page fragments it already made, so the fields keep the instances first
 * handed to the pager. It adds a call that jumps to the second page, and its page listener takes
 * no action.
 */
package com.talvevex.twxq.room.avroom.chatroom;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talvevex.twxq.R;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;

import java.util.List;

public class AvRoomPagerFragment extends RoomTabBase {


  FragmentPagerAdapter pagerAdapter;
  private ViewPager viewPager;
  private ActionListFragment topPage;
  private OtherPageFragment bottomPage;

  @Override
  public int getRootLayoutId() {
    return R.layout.fragment_chatroom_main;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewPager = view.findViewById(R.id.viewpager);
    pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
      @Override
      public android.support.v4.app.Fragment getItem(int i) {
        if (i == 0) {
          // Reuse means topPage keeps pointing at the instance the pager was given, so later calls
          // to it reach that same fragment.
          if(topPage == null) {
            topPage = new ActionListFragment();
          }
          return topPage;
        } else {
          if(bottomPage == null) {
            bottomPage = new OtherPageFragment();
          }
          return bottomPage;
        }
      }

      @Override
      public int getCount() {
        return 2;
      }
    };
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new PageListener());
    viewPager.setCurrentItem(0);
  }

  /**
   * Needs onViewCreated to have run, since viewPager is assigned there; the true argument animates
   * the scroll to index 1.
   */
  public void selectSecondPage() {
    viewPager.setCurrentItem(1, true);
  }

  @Override
  public void setActionDialogs(List<ActionDialogInfo> dialogInfo) {
    // Unlike the main tab fragment, this forwards the list even when it is null or empty, leaving
    // those cases to the first page.
    if (topPage != null) {
      topPage.showActionDialogs(dialogInfo);

    }
  }

  @Override
  public void onTabSelected(int index) {
    super.onTabSelected(index);
    if (topPage != null) {
      topPage.refresh();
    }

  }

  @Override
  public void onRefresh() {

  }

  @Override
  public void onLoadFailed() {

  }

  @Override
  public void onReset() {

  }


  private class PageListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
  }

}

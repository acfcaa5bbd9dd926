/*
 * Hosts a two-page swipe container inside a room tab. Page 0 is an action list fragment and page 1
 * is another page fragment; the pager adapter builds both on demand and keeps them in fields.
 * Dialog lists and tab selection reach the fragment through the tab base and go to the first page.
 * Swiping back to page 0 refreshes the second page.
 */
package com.talvevex.twxq.room.avroom.chatroom;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talvevex.twxq.R;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;

import java.util.List;

public class AvRoomMainFragment extends RoomTabBase implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Set only when the adapter builds page 0, and null until then, so each use here checks it
     * first.
     */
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
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public android.support.v4.app.Fragment getItem(int i) {
                if (i == 0) {
                    // FragmentPagerAdapter calls getItem only when no fragment for that position
                    // is already attached, and each such call replaces the stored reference with a
                    // new instance.
                    topPage = new ActionListFragment();
                    return topPage;
                } else {
                    bottomPage = new OtherPageFragment();
                    return bottomPage;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // The listener reads bottomPage, so page selections before the adapter has built page 1
        // find it null and do nothing.
        viewPager.addOnPageChangeListener(new PageSwitchListener());
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setActionDialogs(List<ActionDialogInfo> dialogInfo) {
        // A null or empty list, or a first page not yet built, drops the call; for example, a list
        // of size 0 never reaches showActionDialogs.
        if(topPage!=null && dialogInfo !=null && dialogInfo.size()>0){
            topPage.showActionDialogs(dialogInfo);
        }

    }


    @Override
    public void onTabSelected(int index) {
        super.onTabSelected(index);
        if(topPage!=null){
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
    public void onClick(View v) {

    }

    @Override
    public void onReset() {

    }

    private class PageSwitchListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Selecting page 0 refreshes the second page's fragment, not the one just shown; the
            // first page is refreshed only when the room tab itself is selected.
            if(i==0 && bottomPage!=null){
                bottomPage.refresh();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

}

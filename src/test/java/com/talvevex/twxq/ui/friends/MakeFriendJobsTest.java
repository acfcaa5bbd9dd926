/*
 * Checks the make-friends tab of the main screen against users posted to the test server with a
 * nick, a sex, a region code and hobby labels. One test walks the label tabs, the 新人 tab, the
 * girls-only filter and the city filter, and ends on the search button; the other shows that a
 * city picked on one label page still filters the page opened after it. pickGuangzhou plays the
 * city picker as its own activity and hands its result back to the main screen. awaitNicks polls
 * the nicks listed on the visible label page, read by nicks, until they match in order.
 */
package com.talvevex.twxq.ui.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.ui.MainActivity;
import com.talvevex.twxq.ui.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The make-friends tab of the main screen: labels, type chips, the sex filter, the city picker and search. */
public class MakeFriendJobsTest extends ScreenTest {

    @Test
    public void makeFriendsTabFiltersUsersByTypeSexAndCity() throws Exception {
        user("13800000141", "小红", "2", "440100");
        user("13800000142", "小明", "1", "440100");
        // Two of the three users share region 440100 and 小杭 is the only one in 330100, so the city
        // filter later keeps 小红 alone.
        user("13800000143", "小杭", "2", "330100");
        logIn("13800000144");
        MainActivity main = main(1);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("MakeFriendFragment");
        View page = tab.getView();
        TextView location = page.findViewById(R.id.tv_location);
        // The local region asks with no user, so the server names no city: 全国, no city filter.
        await(() -> "全国".equals(location.getText().toString()));
        View indicator = page.findViewById(R.id.first_indicator);
        await(() -> withText(indicator, "聊天") != null);
        withText(indicator, "聊天").performClick();
        // All three users carry hobby label 2, so the 聊天 page lists each of them, in the order
        // they were made.
        awaitNicks(tab, "小红", "小明", "小杭");

        settle();
        row(page.findViewById(R.id.second_indicator), "新人").performClick();
        // On the 新人 page the order is reversed: the user made last comes first.
        awaitNicks(tab, "小杭", "小明", "小红");
        page.findViewById(R.id.tv_sex_select).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llt_sex_select_content).getVisibility());
        page.findViewById(R.id.tv_sex_girl).performClick();
        // The girls-only filter keeps the two users posted with gender 2, still newest first.
        awaitNicks(tab, "小杭", "小红");

        pickGuangzhou(main, location);
        assertEquals("广州市", location.getText().toString());
        // With 广州市 picked, 小杭 (region 330100) drops out and only 小红 is left.
        awaitNicks(tab, "小红");

        page.findViewById(R.id.tv_home_search).performClick();
        // Search is checked only by the next activity the main screen starts.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cityPickedOnOnePageFiltersTheHobbyPageOpenedNext() throws Exception {
        logIn("13800000145");
        // Both users share hobbies 1 and 4, so any difference between the pages checked below
        // comes from the city alone.
        post(UriProvider.updateUserInfo(), "nick", "小广", "gender", "2", "region", "440100", "hobbyList", "1,4");
        logIn("13800000146");
        post(UriProvider.updateUserInfo(), "nick", "小杭", "gender", "2", "region", "330100", "hobbyList", "1,4");
        logIn("13800000147");
        MainActivity main = main(1);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("MakeFriendFragment");
        View page = tab.getView();
        TextView location = page.findViewById(R.id.tv_location);
        await(() -> "全国".equals(location.getText().toString()));
        // With no city picked yet the first page shows both users, 小广 before 小杭.
        awaitNicks(tab, "小广", "小杭");

        pickGuangzhou(main, location);
        awaitNicks(tab, "小广");

        settle();
        withText(page.findViewById(R.id.first_indicator), "游戏").performClick();
        // The 游戏 page, first opened after the city was picked, also lists only 小广: the pick
        // carries over to the pages opened next.
        awaitNicks(tab, "小广");
    }

    /** Taps the location, picks 广州市 in the city picker and hands its result back to the main screen. */
    private void pickGuangzhou(MainActivity main, TextView location) throws Exception {
        location.performClick();
        // The location tap starts the city picker for a result; its intent is taken here so the
        // picker can be built from it.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The picker is built as a separate activity from the exact intent the main screen sent,
        // so it sees the same extras.
        CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, pick.intent).setup().get();
        await(() -> {
            settle();
            DialogFragment picker = (DialogFragment) cities.getSupportFragmentManager().findFragmentByTag("CityPicker");
            // Polled with settle on each round until the CityPicker dialog exists and has a 广州市
            // entry to tap.
            return picker != null && withText(picker.getDialog().getWindow().getDecorView(), "广州市") != null;
        });
        // Looked up again, because the fragment found inside the lambda stays local to it.
        DialogFragment picker = (DialogFragment) cities.getSupportFragmentManager().findFragmentByTag("CityPicker");
        withText(picker.getDialog().getWindow().getDecorView(), "广州市").performClick();
        // The picker's result code and intent are fed back to the main screen as the answer to its
        // own request.
        shadowOf(main).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    /** A user with a nick, a sex, the city and the second hobby label (聊天). */
    private void user(String phone, String nick, String gender, String city) throws Exception {
        logIn(phone);
        // Hobby list 2 alone puts the user on the 聊天 page and on no other label page.
        post(UriProvider.updateUserInfo(), "nick", nick, "gender", gender, "region", city, "hobbyList", "2");
    }

    private void awaitNicks(Fragment tab, String... expected) throws Exception {
        try {
            await(() -> {
                settle();
                return nicks(tab).equals(Arrays.asList(expected));
            });
        } catch (AssertionError e) {
            // Reached only after await gives up; comparing once more reports the expected and the
            // actual lists side by side.
            assertEquals(Arrays.asList(expected), nicks(tab));
        }
    }

    /** The nicks listed on the page shown. */
    @SuppressWarnings("unchecked")
    private static List<String> nicks(Fragment tab) {
        List<String> nicks = new ArrayList<>();
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            // Only a FriendLabelFragment that is user-visible and has a view counts, so label
            // pages off screen add no nicks.
            if (page instanceof FriendLabelFragment && page.getUserVisibleHint() && page.getView() != null) {
                RecyclerView list = page.getView().findViewById(R.id.rcv_label_content);
                // The adapter's data is read rather than the rows on screen, so users scrolled out
                // of view are counted too.
                for (UserInfo user : ((BaseQuickAdapter<UserInfo, ?>) list.getAdapter()).getData()) {
                    nicks.add(user.getNick());
                }
            }
        }
        return nicks;
    }

    /** The row of list that shows text. */
    private static View row(ViewGroup list, String text) {
        // Returns the first child holding the text anywhere in its subtree, or null when none
        // does.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}

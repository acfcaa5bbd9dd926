/*
 * Drives the square and the matching screens end to end against the test server, following the
 * taps a user would make from the home tab. One test posts in the square's chat hall, reports that
 * message and buys a headline; the other goes from speed dating to card matching, narrows the
 * cards to women and swipes one away. Each test first makes its accounts with logIn and profile
 * updates posted to the server, then logs in the viewing user. Between steps it waits on the
 * screen with await and settle rather than asserting at once.
 */
package com.talvevex.twxq.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.ui.MainActivity;
import com.talvevex.twxq.ui.find.activity.SpeedDatingActivity;
import com.talvevex.twxq.ui.find.activity.MicroMatchingActivity;
import com.talvevex.twxq.ui.find.activity.SquareActivity;
import com.talvevex.twxq.ui.find.view.PublicMessageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The square (chat hall and paid headline) and the matching screens, from the home tab. */
public class FindJobsTest extends ScreenTest {

    @Test
    public void squareChatHallAndPaidHeadline() throws Exception {
        logIn("13800000121");
        // This nick is the one the bought headline must show as its author further down.
        post(UriProvider.updateUserInfo(), "nick", "广场客");
        // The wallet is topped up before the square opens, because the headline bought later is
        // paid for.
        topUp(2);
        // The main screen logs in again (the wallet loads) and reads the config; its header opens the square.
        MainActivity main = main(0);
        VersionsCore versions = CoreManager.getCore(VersionsCore.class);
        // The header is tapped only once VersionsCore reports new config data, so the tap lands on
        // a fully set-up main screen.
        await(versions::isGetNewConfigData);
        tap(main.findViewById(R.id.iv_headline));
        SquareActivity square = open(SquareActivity.class);
        // The chat hall is the fragment tagged SquareFragment; its view holds the input box, the
        // send button and the message list.
        View hall = square.getSupportFragmentManager().findFragmentByTag("SquareFragment").getView();
        PublicMessageView messages = hall.findViewById(R.id.message_view);
        settle();
        ((EditText) hall.findViewById(R.id.input_edit)).setText("大家好");
        hall.findViewById(R.id.input_send).performClick();
        // The check passes only when both hold at once: exactly one message in the list and the
        // countdown shown after a send.
        await(() -> messages.getAdapter().getItemCount() == 1
                && hall.findViewById(R.id.tv_count_down).getVisibility() == View.VISIBLE);
        assertEquals("大家好", messages.getMessage(0).getMsg());
        settle();
        // Tapping the first message row opens a dialog; its 举报 entry reports the message and the
        // success toast is awaited.
        messages.getChildAt(0).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报").performClick();
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        square.findViewById(R.id.tv_make_headlines).performClick();
        settle();
        // The purchase form is the DialogFragment tagged HeadlinesDialog, looked up after settle
        // so it has been added.
        View buy = ((DialogFragment) square.getSupportFragmentManager().findFragmentByTag("HeadlinesDialog")).getView();
        // The price is compared as shown text, so the one decimal place is part of the
        // expectation.
        assertEquals("300.0", ((TextView) buy.findViewById(R.id.tv_gold_number)).getText().toString());
        ((EditText) buy.findViewById(R.id.et_headlines_content)).setText("今晚八点开黑");
        buy.findViewById(R.id.tv_headlines).performClick();
        TextView content = square.findViewById(R.id.tv_headlines_content);
        await(() -> "今晚八点开黑".equals(content.getText().toString()));
        assertEquals("广场客", ((TextView) square.findViewById(R.id.tv_name)).getText().toString());
        // After a purchase the make-headline button is hidden, so it cannot be bought again while
        // this headline shows.
        assertEquals(View.GONE, square.findViewById(R.id.tv_make_headlines).getVisibility());
        square.findViewById(R.id.iv_headlines_rule).performClick();
        settle();
        // Only the rule dialog's presence is checked, by its tag.
        assertNotNull(square.getSupportFragmentManager().findFragmentByTag("HeadlinesRuleDialog"));
    }

    @Test
    public void speedDatingLeadsToCardMatchingWithAGenderFilter() throws Exception {
        logIn("13800000131");
        // Gender 2 is the value the female filter keeps below, so 小芳 is the card left after
        // filtering.
        post(UriProvider.updateUserInfo(), "nick", "小芳", "gender", "2");
        logIn("13800000132");
        post(UriProvider.updateUserInfo(), "nick", "小刚", "gender", "1");
        // A third account views the two others, so neither profile above belongs to the viewer.
        logIn("13800000133");
        main(0).findViewById(R.id.tv_home_speed_dating).performClick();
        SpeedDatingActivity speed = open(SpeedDatingActivity.class);
        TextView nick = speed.findViewById(R.id.userNick);
        await(() -> "小芳".equals(nick.getText().toString()));
        speed.findViewById(R.id.ic_speed_friend).performClick();

        MicroMatchingActivity match = open(MicroMatchingActivity.class);
        TinderStackLayout<?> stack = match.findViewById(R.id.tsl_matchs);
        // Before any filter the stack holds two cards.
        await(() -> stack.getChildCount() == 2);
        withText(match.findViewById(R.id.toolbar), "筛选").performClick();
        settle();
        View config = ((DialogFragment) match.getSupportFragmentManager().findFragmentByTag("MicroMatchConfigDialog"))
                .getDialog().getWindow().getDecorView();
        config.findViewById(R.id.rb_female).performClick();
        config.findViewById(R.id.tv_ok).performClick();
        await(() -> stack.getChildCount() == 1
                && "小芳".equals(((TextView) stack.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString()));

        View card = stack.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 900, 10, 0));
        // A drag along y = 10 from x = 10 to x = 900, that is 890 px to the right, with down, move
        // and up at 0, 50 and 100 ms.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 900, 10, 0));
        // The main looper runs one second of posted work so the swipe's follow-up has finished
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Still one card but a different view: the swiped card left the stack and another took its
        // place.
        await(() -> stack.getChildCount() == 1 && stack.getChildAt(0) != card);
    }
}

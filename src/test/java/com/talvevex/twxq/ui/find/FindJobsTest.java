package com.talvevex.twxq.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.xchat_core.SignedInServerTest;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.find.activity.MicroMatchingActivity;
import com.talvevex.twxq.ui.find.activity.SquareActivity;
import com.talvevex.twxq.ui.find.fragment.SpeedDatingFragment;
import com.talvevex.twxq.ui.find.view.PublicMessageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The square (chat hall and paid headline) and the matching screens. */
public class FindJobsTest extends SignedInServerTest {

    @Test
    public void squareChatHallAndPaidHeadline() throws Exception {
        logIn("13800000121");
        post(UriProvider.updateUserInfo(), "nick", "广场客");
        topUp(2);
        VersionsCore versions = CoreManager.getCore(VersionsCore.class);
        versions.getConfig();
        await(versions::isGetNewConfigData);
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        View hall = square.getSupportFragmentManager().findFragmentByTag("SquareFragment").getView();
        PublicMessageView messages = hall.findViewById(R.id.message_view);
        settle();
        ((EditText) hall.findViewById(R.id.input_edit)).setText("大家好");
        hall.findViewById(R.id.input_send).performClick();
        await(() -> messages.getAdapter().getItemCount() == 1
                && hall.findViewById(R.id.tv_count_down).getVisibility() == View.VISIBLE);
        assertEquals("大家好", messages.getMessage(0).getMsg());
        settle();
        messages.getChildAt(0).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报").performClick();
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        square.findViewById(R.id.tv_make_headlines).performClick();
        settle();
        View buy = ((DialogFragment) square.getSupportFragmentManager().findFragmentByTag("HeadlinesDialog")).getView();
        ((EditText) buy.findViewById(R.id.et_headlines_content)).setText("今晚八点开黑");
        buy.findViewById(R.id.tv_headlines).performClick();
        TextView content = square.findViewById(R.id.tv_headlines_content);
        await(() -> "今晚八点开黑".equals(content.getText().toString()));
        assertEquals("广场客", ((TextView) square.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, square.findViewById(R.id.tv_make_headlines).getVisibility());
        square.findViewById(R.id.iv_headlines_rule).performClick();
        settle();
        assertNotNull(square.getSupportFragmentManager().findFragmentByTag("HeadlinesRuleDialog"));
    }

    @Test
    public void speedDatingLeadsToCardMatchingWithAGenderFilter() throws Exception {
        logIn("13800000131");
        post(UriProvider.updateUserInfo(), "nick", "小芳", "gender", "2");
        logIn("13800000132");
        post(UriProvider.updateUserInfo(), "nick", "小刚", "gender", "1");
        logIn("13800000133");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SpeedDatingFragment.newInstance()).commitNow();
        TextView nick = host.findViewById(R.id.userNick);
        await(() -> "小芳".equals(nick.getText().toString()));
        host.findViewById(R.id.ic_speed_friend).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();

        MicroMatchingActivity match = Robolectric.buildActivity(MicroMatchingActivity.class, next).setup().get();
        TinderStackLayout<?> stack = match.findViewById(R.id.tsl_matchs);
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
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 900, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> stack.getChildCount() == 1 && stack.getChildAt(0) != card);
    }

    /** Lets posted work, layout and short animations run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

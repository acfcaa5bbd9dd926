package com.talvevex.twxq.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelridor.xchat_core.SignedInServerTest;
import com.talvevex.twxq.R;
import com.talvevex.twxq.presenter.dynamic.AddDynamicPresenter;
import com.talvevex.twxq.presenter.dynamic.AddDynamicView;
import com.talvevex.twxq.ui.dynamic.activity.DynamicDetailActivity;
import com.talvevex.twxq.ui.dynamic.activity.DynamicMsgActivity;
import com.talvevex.twxq.ui.dynamic.activity.TopicActivity;
import com.talvevex.twxq.ui.dynamic.activity.TopicDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Topics and the moment messages inbox, run from their screens. */
public class TopicJobsTest extends SignedInServerTest {

    /** The next screen of type that the app started (other starts skipped). */
    private Intent started(Class<? extends Activity> type) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** Waits until root shows text; that view. */
    private TextView waitFor(View root, String text) throws Exception {
        await(() -> shown(root, text) != null);
        return shown(root, text);
    }

    /** The view under root that shows text, or null. */
    private static TextView shown(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row that holds view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void topicPageShowsItsMomentsAndALikeReachesTheAuthorsInbox() throws Exception {
        logIn("13900000501");
        Recorder add = new Recorder();
        AddDynamicPresenter publisher = new AddDynamicPresenter();
        publisher.attachMvpView(add.view(AddDynamicView.class));
        publisher.publishDynamic("周末去爬山", "", "", 0, 3);
        add.expect("onPublishSuccess");

        // Another user opens the topics, then the topic's page, and likes the moment there.
        logIn("13900000502");
        TopicActivity.TopicLauncher.start(0, Robolectric.buildActivity(Activity.class).setup().get());
        View topics = Robolectric.buildActivity(TopicActivity.class, started(TopicActivity.class)).setup().get()
                .getWindow().getDecorView();
        row(waitFor(topics, "#周末去哪儿#")).findViewById(R.id.rl_topic_root).performClick();
        Activity page = Robolectric.buildActivity(TopicDetailActivity.class, started(TopicDetailActivity.class)).setup().get();
        // The moment's text ends with its topic's link.
        TextView like = row(waitFor(page.getWindow().getDecorView(), "周末去爬山 #周末去哪儿 ")).findViewById(R.id.tv_like);
        assertEquals("#周末去哪儿#", ((TextView) page.findViewById(R.id.tv_topic_title)).getText().toString());
        like.performClick();
        await(() -> like.getText().toString().equals("1"));

        // The author's inbox shows the like and opens the moment.
        logIn("13900000501");
        Activity inbox = Robolectric.buildActivity(DynamicMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicMsgActivity.class)).setup().get();
        row(waitFor(inbox.getWindow().getDecorView(), "点赞了你")).performClick();
        started(DynamicDetailActivity.class);
    }
}

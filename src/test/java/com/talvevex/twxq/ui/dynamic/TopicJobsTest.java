package com.talvevex.twxq.ui.dynamic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.presenter.dynamic.AddDynamicPresenter;
import com.talvevex.twxq.presenter.dynamic.AddDynamicView;
import com.talvevex.twxq.ui.dynamic.activity.DynamicDetailActivity;
import com.talvevex.twxq.ui.dynamic.activity.DynamicMsgActivity;
import com.talvevex.twxq.ui.dynamic.activity.TopicActivity;
import com.talvevex.twxq.ui.dynamic.activity.TopicDetailActivity;

import org.junit.Test;

/** All topics (from the Home tab) and the moment messages inbox (from the Messages tab). */
public class TopicJobsTest extends ScreenTest {

    @Test
    public void topicPageShowsItsMomentsAndALikeReachesTheAuthorsInbox() throws Exception {
        logIn("13900000501");
        Recorder add = new Recorder();
        AddDynamicPresenter publisher = new AddDynamicPresenter();
        publisher.attachMvpView(add.view(AddDynamicView.class));
        publisher.publishDynamic("周末去爬山", "", "", 0, 3);
        add.expect("onPublishSuccess");

        // Another user opens the topics from the Home tab, then the topic's page, and likes the moment there.
        logIn("13900000502");
        onTab(0, R.id.tv_home_topic).performClick();
        View topics = open(TopicActivity.class).getWindow().getDecorView();
        row(waitFor(topics, "#周末去哪儿#")).findViewById(R.id.rl_topic_root).performClick();
        Activity page = open(TopicDetailActivity.class);
        // The moment's text ends with its topic's link.
        TextView like = row(waitFor(page.getWindow().getDecorView(), "周末去爬山 #周末去哪儿 ")).findViewById(R.id.tv_like);
        assertEquals("#周末去哪儿#", ((TextView) page.findViewById(R.id.tv_topic_title)).getText().toString());
        like.performClick();
        await(() -> like.getText().toString().equals("1"));

        // The author's inbox, from the Messages tab, shows the like and opens the moment.
        logIn("13900000501");
        onTab(3, R.id.tv_dynamic_msg).performClick();
        row(waitFor(open(DynamicMsgActivity.class).getWindow().getDecorView(), "点赞了你")).performClick();
        started(DynamicDetailActivity.class);
    }
}

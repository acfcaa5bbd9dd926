/*
 * Runs moments (dynamics) end to end against the signed-in test server, through the topic screens
 * and through the presenters attached to recorded views. One user publishes and a second comments
 * from the topic's feed, after which the author deletes the moment. Another moment gets a topic,
 * an album photo and a three-second voice clip through its form. A send whose upload fails must go
 * out on a second try. topicPage and newMoment reach each screen the way a user does, so each test
 * logs in before using them.
 */
package com.talvevex.twxq.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelridor.xchat_core.audio.AudioPlayAndRecordManager;
import com.pelridor.xchat_core.find.dynamic.DynamicInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.dynamic.presenter.DynamicListPresenter;
import com.talvevex.twxq.dynamic.presenter.DynamicListView;
import com.talvevex.twxq.dynamic.presenter.MomentPresenter;
import com.talvevex.twxq.dynamic.presenter.MomentView;
import com.talvevex.twxq.presenter.dynamic.AddDynamicPresenter;
import com.talvevex.twxq.presenter.dynamic.AddDynamicView;
import com.talvevex.twxq.ui.dynamic.activity.AddDynamicActivity;
import com.talvevex.twxq.ui.dynamic.activity.DynamicDetailActivity;
import com.talvevex.twxq.ui.dynamic.activity.TopicActivity;
import com.talvevex.twxq.ui.dynamic.activity.TopicDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Moments from the Messages tab's topics: the feed of a topic's page, and publishing into it. */
public class DynamicTest extends ScreenTest {

    /** The page of the topic 周末去哪儿, opened from the Messages tab's topics. */
    private TopicDetailActivity topicPage() throws Exception {
        // Tab index 0 of the main screen, then its topics entry, which starts the topic list.
        onTab(0, R.id.tv_home_topic).performClick();
        View topics = open(TopicActivity.class).getWindow().getDecorView();
        // The tap must go to the row's rl_topic_root, which opens the topic's page.
        row(waitFor(topics, "#周末去哪儿#")).findViewById(R.id.rl_topic_root).performClick();
        return open(TopicDetailActivity.class);
    }

    /** The form for a new moment, opened from the topic's page, with text written in it. */
    private AddDynamicActivity newMoment(String text) throws Exception {
        // The add button on a topic's page starts the form for a new moment.
        topicPage().findViewById(R.id.iv_add_dynamic).performClick();
        AddDynamicActivity add = open(AddDynamicActivity.class);
        ((EditText) add.findViewById(R.id.et_add_dynamic_content)).setText(text);
        return add;
    }

    /** Adds the picture that the album's picker answers with. */
    private void addPhotoFromTheAlbum(AddDynamicActivity add) throws Exception {
        ((RecyclerView) add.findViewById(R.id.rlv_add_dynamic_image)).getChildAt(0).findViewById(R.id.iv_photo).performClick();
        // The photo cell opens a dialog of sources; 本地相册 starts the album, which pickPicture
        // answers.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地相册").performClick();
        pickPicture(add);
    }

    @Test
    public void feedOpensAMomentForACommentAndItsAuthorDeletesIt() throws Exception {
        logIn("13900000001");
        // The first moment is published through the presenter, not the form; the feed below shows
        // it with the topic's tag after its text.
        Recorder add = new Recorder();
        AddDynamicPresenter publisher = new AddDynamicPresenter();
        publisher.attachMvpView(add.view(AddDynamicView.class));
        publisher.publishDynamic("周末去爬山", "", "", 0, 3);
        add.expect("onPublishSuccess");

        logIn("13900000002");
        View feed = topicPage().getWindow().getDecorView();
        // The feed row joins the moment's text and its topic tag; tapping its text opens the
        // detail page.
        row(waitFor(feed, "周末去爬山 #周末去哪儿 ")).findViewById(R.id.tv_desc).performClick();
        Activity detail = open(DynamicDetailActivity.class);
        ((EditText) detail.findViewById(R.id.et_comment)).setText("一起去");
        detail.findViewById(R.id.tv_send).performClick();
        // The comment counts as sent only once it shows on the detail page.
        waitFor(detail.getWindow().getDecorView(), "一起去");

        logIn("13900000001");
        feed = topicPage().getWindow().getDecorView();
        // The row's parent is the feed list, kept so the test can watch its row count.
        RecyclerView list = (RecyclerView) row(waitFor(feed, "周末去爬山 #周末去哪儿 ")).getParent();
        // Child 0 is the row of the moment just found, since the author has only this one on the
        // page.
        list.getChildAt(0).findViewById(R.id.iv_more_operate).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        // Both the toast and the empty list are awaited, since the row is removed only after the
        // deletion reply.
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 0);
    }

    @Test
    public void publishAMomentWithAPhotoAVoiceAndATopic() throws Exception {
        logIn("13900000003");
        AddDynamicActivity add = newMoment("山顶的日出");

        // The topic, chosen in the topics list.
        add.findViewById(R.id.rl_add_dynamic_sel_tag).performClick();
        // The topic list is built from the intent the form started, so that its result can be
        // handed back to the form by hand.
        Intent choose = started(TopicActivity.class);
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class, choose).setup().get();
        row(waitFor(topics.getWindow().getDecorView(), "#周末去哪儿#")).findViewById(R.id.rl_topic_root).performClick();
        // The form receives the same result code and intent the topic list set when its row was
        // tapped.
        shadowOf(add).receiveResult(choose, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());

        // A photo from the album: the picker answers with a picture the user picked.
        addPhotoFromTheAlbum(add);

        // A voice clip of three seconds: the microphone writes the recording's file.
        add.findViewById(R.id.tv_add_dynamic_recording).performClick();
        settle();
        // The recorder dialog is the fragment the form shows under the tag AddDynamicActivity.
        View recorder = ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("AddDynamicActivity")).getView();
        recorder.findViewById(R.id.iv_record_audio).performClick();
        // recordFile is private, so reflection is the only way to reach the file the recorder will
        // upload.
        Field clip = AudioPlayAndRecordManager.class.getDeclaredField("recordFile");
        clip.setAccessible(true);
        Files.write(((File) clip.get(AudioPlayAndRecordManager.getInstance())).toPath(), new byte[]{4, 5, 6});
        // Advancing the main looper three seconds makes the recording last 3 s, which the feed's
        // tape duration must show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(600); // the recorder's buttons take taps half a second apart
        // The second tap on the record button stops the recording.
        recorder.findViewById(R.id.iv_record_audio).performClick();
        Thread.sleep(600);
        recorder.findViewById(R.id.tv_complete_record).performClick();

        add.findViewById(R.id.tv_add_dynamic_send).performClick();
        await(add::isFinishing);
        // The form closes only after a successful publish, and this toast confirms it.
        assertEquals("发布成功正在审核，请耐心等待~", ShadowToast.getTextOfLatestToast());

        Recorder feed = new Recorder();
        DynamicListPresenter list = new DynamicListPresenter();
        list.attachMvpView(feed.view(DynamicListView.class));
        list.loadDynamicList(1, 0, 0, 1, 10);
        // The first moment in the list must be the one just published, as the assertions below
        // check.
        DynamicInfo moment = feed.<ServiceResult<List<DynamicInfo>>>expect("showDynamicList").getData().get(0);
        assertEquals("山顶的日出", moment.getContext());
        assertEquals("周末去哪儿", moment.getTitle());
        assertEquals(3, moment.getTapeDuration());
        // Both the voice clip and the photo were uploaded and are served from the local test
        // server.
        assertTrue(moment.getTape().startsWith("http://127.0.0.1:"));
        assertTrue(moment.getPicList().get(0).getUrl().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void aMomentWhosePhotoFailedToUploadGoesOutOnTheNextTry() throws Exception {
        logIn("13900000004");
        AddDynamicActivity add = newMoment("雨后");
        addPhotoFromTheAlbum(add);

        // The storage service can't be reached on the first try.
        String url = System.getProperty("xchat.server.url");
        // Port 1 on localhost takes no connections, so the photo's upload fails on this send.
        System.setProperty("xchat.server.url", "http://127.0.0.1:1");
        try {
            add.findViewById(R.id.tv_add_dynamic_send).performClick();
            await(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so the retry and later tests reach the server again even if the
            // await fails.
            System.setProperty("xchat.server.url", url);
        }
        // The form keeps its text and photo after the failure, so a second tap sends the same
        // moment.
        add.findViewById(R.id.tv_add_dynamic_send).performClick();
        await(add::isFinishing);
        assertEquals("发布成功正在审核，请耐心等待~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalsReachTheViews() throws Exception {
        Recorder add = new Recorder();
        AddDynamicPresenter publisher = new AddDynamicPresenter();
        publisher.attachMvpView(add.view(AddDynamicView.class));
        Recorder feed = new Recorder();
        DynamicListPresenter list = new DynamicListPresenter();
        list.attachMvpView(feed.view(DynamicListView.class));
        logIn("13900000001");
        // Content of blanks only counts as empty and is refused before publishing.
        publisher.publishDynamic("  ", "", "", 0, 0);
        assertEquals("动态内容不能为空", add.expect("onUploadFailed"));
        // A topic id the server doesn't know is refused.
        publisher.publishDynamic("新话题", "", "", 0, 99);
        assertEquals("话题不存在", add.expect("onUploadFailed"));
        publisher.publishDynamic("你好", "", "", 0, 0);
        add.expect("onPublishSuccess");

        logIn("13900000002");
        list.loadDynamicList(1, 0, 0, 1, 10);
        int id = feed.<ServiceResult<List<DynamicInfo>>>expect("showDynamicList").getData().get(0).getId();
        // Liking the same moment a second time is refused with code 20103 and its message, read
        // from the failure's arguments.
        list.setFollowState(id, true);
        feed.expect("onFollowChanged");
        list.setFollowState(id, true);
        feed.expect("onFollowFailed");
        assertEquals(20103, feed.args()[1]);
        assertEquals("您已经点过赞了", feed.args()[2]);
        list.deleteDynamic(id);
        // The second user is not the author, so deleting the first user's moment is refused.
        assertEquals("只能删除自己的动态", ((Exception) feed.expect("showDeleteError")).getMessage());
        Recorder detail = new Recorder();
        MomentPresenter moment = new MomentPresenter();
        moment.attachMvpView(detail.view(MomentView.class));
        // Loading a moment id that doesn't exist reaches the detail view as an error.
        moment.loadDynamicDetail("99", 1);
        assertEquals("动态不存在或已删除", ((Exception) detail.expect("showError")).getMessage());
    }
}

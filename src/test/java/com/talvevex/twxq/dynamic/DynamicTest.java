package com.talvevex.twxq.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.SignedInServerTest;
import com.pelridor.xchat_core.find.dynamic.DynamicInfo;
import com.pelridor.xchat_core.find.dynamic.ReplyBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.dynamic.presenter.DynamicListPresenter;
import com.talvevex.twxq.dynamic.presenter.DynamicListView;
import com.talvevex.twxq.dynamic.presenter.MomentPresenter;
import com.talvevex.twxq.dynamic.presenter.MomentView;
import com.talvevex.twxq.presenter.dynamic.AddDynamicPresenter;
import com.talvevex.twxq.presenter.dynamic.AddDynamicView;

import org.junit.Test;

import java.util.List;

/** Moments: AddDynamicPresenter posts, DynamicListPresenter shows the feed and likes, DynamicModel comments. */
public class DynamicTest extends SignedInServerTest {

    private final Recorder add = new Recorder();
    private final Recorder feed = new Recorder();
    private final Recorder detail = new Recorder();
    private final AddDynamicPresenter publisher = new AddDynamicPresenter();
    private final DynamicListPresenter list = new DynamicListPresenter();
    private final MomentPresenter moment = new MomentPresenter();

    {
        publisher.attachMvpView(add.view(AddDynamicView.class));
        list.attachMvpView(feed.view(DynamicListView.class));
        moment.attachMvpView(detail.view(MomentView.class));
    }

    /** The newest moment of the feed as the signed-in user sees it. */
    private DynamicInfo newest() throws Exception {
        list.loadDynamicList(1, 0, 0, 1, 10);
        ServiceResult<List<DynamicInfo>> result = feed.expect("showDynamicList");
        return result.getData().get(0);
    }

    @Test
    public void postAMomentSeeItInTheFeedLikeAndCommentOnIt() throws Exception {
        long author = logIn("13900000001");
        publisher.publishDynamic("周末去爬山", "", "", 0, 3);
        add.expect("onPublishSuccess");

        logIn("13900000002");
        DynamicInfo info = newest();
        assertEquals(author, info.getUid());
        assertEquals("周末去爬山", info.getContext());
        assertEquals("周末去哪儿", info.getTitle());

        list.setFollowState(info.getId(), true);
        assertEquals(info.getId(), (int) feed.expect("onFollowChanged"));
        final ServiceResult<?>[] reply = new ServiceResult<?>[1];
        new DynamicModel().pushComment("一起去", 0, 0, info.getId(), new HttpClient.ResponseCallback<ServiceResult<ReplyBean>>() {
            @Override
            public void onResponse(ServiceResult<ReplyBean> response) {
                reply[0] = response;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        await(() -> reply[0] != null);
        assertTrue(reply[0].isSuccess());

        moment.loadDynamicDetail(String.valueOf(info.getId()), 1);
        DynamicInfo shown = detail.expect("showDynamicInfo");
        assertTrue(shown.isLike());
        assertEquals(1, shown.getLikeNum());
        assertEquals("一起去", shown.getCommentList().get(0).getContext());
        assertEquals(1, shown.getPlayerNum());
    }

    @Test
    public void refusalsReachTheViews() throws Exception {
        logIn("13900000001");
        publisher.publishDynamic("  ", "", "", 0, 0);
        assertEquals("动态内容不能为空", add.expect("onUploadFailed"));
        publisher.publishDynamic("新话题", "", "", 0, 99);
        assertEquals("话题不存在", add.expect("onUploadFailed"));
        publisher.publishDynamic("你好", "", "", 0, 0);
        add.expect("onPublishSuccess");

        logIn("13900000002");
        int id = newest().getId();
        list.setFollowState(id, true);
        feed.expect("onFollowChanged");
        list.setFollowState(id, true);
        feed.expect("onFollowFailed");
        assertEquals(20103, feed.args()[1]);
        assertEquals("您已经点过赞了", feed.args()[2]);
        list.deleteDynamic(id);
        assertEquals("只能删除自己的动态", ((Exception) feed.expect("showDeleteError")).getMessage());
        moment.loadDynamicDetail("99", 1);
        assertEquals("动态不存在或已删除", ((Exception) detail.expect("showError")).getMessage());
    }
}

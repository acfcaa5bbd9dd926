/*
 * Fetches topics through DynamicModel and reports each outcome to the attached TopicView. The list
 * load answers with showTopics or showLoadError, and the single-topic load answers with showTopic
 * or showError. Each callback first checks that a view is still attached, so a reply that arrives
 * after detach is dropped.
 */
package com.talvevex.twxq.dynamic.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.user.bean.TopicBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.dynamic.DynamicModel;

import java.util.List;

/**
 * Loads the topic list and single topics for TopicView.
 */
public class TopicPresenter extends BasePresenter<TopicView> {

    private final DynamicModel momentModel = new DynamicModel();

    public void loadTopics() {
        momentModel.queryTopic(new HttpClient.ResponseCallback<ServiceResult<List<TopicBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<TopicBean>> result) {
                // The page may have detached its view before the reply came back; the reply is
                // then ignored.
                if (getMvpView() == null) {
                    return;
                }
                // A null result and a server-side failure both count as errors; only a null result
                // uses the fixed text, otherwise the server's own message is shown.
                if (result == null || !result.isSuccess()) {
                    getMvpView().showLoadError(result != null ? result.getMessage() : "数据异常");
                } else {
                    // The data is passed through unchanged, so it can be null when the server
                    // reports success without a list.
                    getMvpView().showTopics(result.getData());
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport failure passes the exception's message on as is, which may be null.
                if (getMvpView() != null) {
                    getMvpView().showLoadError(e.getMessage());
                }
            }
        });
    }

    public void loadTopic(int topicId) {
        momentModel.queryTopicInfo(topicId, new HttpClient.ResponseCallback<ServiceResult<TopicBean>>() {
            @Override
            public void onResponse(ServiceResult<TopicBean> result) {
                if (getMvpView() == null) {
                    return;
                }
                if (result == null || !result.isSuccess()) {
                    // This is the same check as the list load, but errors go to showError so the
                    // topic page can tell them apart.
                    getMvpView().showError(result != null ? result.getMessage() : "数据异常");
                } else {
                    getMvpView().showTopic(result.getData());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }
        });
    }
}

package com.talvevex.twxq.presenter.dynamic;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.dynamic.DynamicModel;

/**
 * Publishes a moment whose pictures and voice clip are already uploaded.
 */
public class AddDynamicPresenter extends BasePresenter<AddDynamicView> {

    private final DynamicModel momentModel = new DynamicModel();

    /**
     * @param content       the text
     * @param photos        the pictures' URLs, comma-separated; empty for none
     * @param audioUrl      the voice clip's URL; empty for none
     * @param audioDuration the clip's length in seconds; 0 for none
     * @param topicId       the topic; 0 for none
     */
    public void publishDynamic(String content, String photos, String audioUrl, int audioDuration, int topicId) {
        momentModel.sendDynamic(content, photos, audioUrl, audioDuration, topicId, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> result) {
                if (getMvpView() == null) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    getMvpView().onPublishSuccess();
                } else {
                    getMvpView().onUploadFailed(result != null ? result.getMessage() : "发布失败");
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onUploadFailed(e.getMessage());
                }
            }
        });
    }
}

/*
 * Reads the running square headline and buys one through HeadlinesModel, reporting each outcome to
 * the attached ISquareView. Both callbacks drop the reply when the view has detached, and both
 * turn a null reply into "数据异常". A successful purchase fires two view calls: first the gold spent,
 * then the reply's headline as the running one.
 */
package com.talvevex.twxq.presenter.square;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.misc.HeadlinesModel;

/**
 * 广场头条: reads the running headline and buys one with gold.
 */
public class SquarePresenter extends BasePresenter<ISquareView> {

    private final HeadlinesModel headlinesModel = new HeadlinesModel();

    public void getHeadlines() {
        headlinesModel.getHeadlines(new HttpClient.ResponseCallback<ServiceResult<HeadlinesInfo>>() {
            @Override
            public void onResponse(ServiceResult<HeadlinesInfo> response) {
                if (getMvpView() == null) {
                    return;
                }
                // Success can still carry null data, which the view reads as no headline running.
                if (response != null && response.isSuccess()) {
                    getMvpView().onGetHeadlinesSuccess(response.getData());
                } else {
                    getMvpView().onGetHeadlinesFailed(response != null ? response.getMessage() : "数据异常");
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // The exception's message may be null.
                    getMvpView().onGetHeadlinesFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * @param type    1 make a headline when none is running, 2 outbid the running one
     * @param goldNum the gold offered
     * @param content the headline's text
     */
    public void grabHeadlines(int type, final int goldNum, String content) {
        // goldNum is captured because the success report uses the amount offered, not a value from
        // the reply.
        headlinesModel.makeHeadlines(type, goldNum, content, new HttpClient.ResponseCallback<ServiceResult<HeadlinesInfo>>() {
            @Override
            public void onResponse(ServiceResult<HeadlinesInfo> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    // For example, grabHeadlines(2, 500, text) reports 500 on success, whatever
                    // the reply holds. This comes before the headline refresh below.
                    getMvpView().onGrabHeadlinesSuccess(goldNum);
                    // The bought headline is now the running one.
                    getMvpView().onGetHeadlinesSuccess(response.getData());
                } else {
                    // A server refusal arrives here with its message, the same as a null reply,
                    // but not as onError.
                    getMvpView().onGrabHeadlinesFailed(response != null ? response.getMessage() : "数据异常");
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onGrabHeadlinesFailed(e.getMessage());
                }
            }
        });
    }
}

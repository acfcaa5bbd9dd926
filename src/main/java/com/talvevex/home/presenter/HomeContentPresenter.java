/*
 * Loads the home page content: tabs, banners, recommend banners, headlines, and a feed of public
 * chat messages. The presenter shares two pieces of state across calls. The first is lastAuditId,
 * which is -1 until loadAuditStatus fetches it. The second is a Handler that schedules retries
 * 2000 ms after a tab failure or a public-message failure. loadPublicMessages and loadAuditStatus
 * call each other, so whichever is called first, messages load once an audit id is known.
 * onDestroyPresenter clears pending retries and drops the handler, which stops the public-message
 * retry path.
 */
package com.talvevex.home.presenter;

import android.os.Handler;
import android.os.Message;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.talvevex.twxq.misc.RoomModel;
import com.talvevex.twxq.misc.SoundMatchModel;
import com.talvevex.twxq.model.home.HomeModel;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.home.RecommendBannerInfo;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachParser;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_framework.common.ParseUtils;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.pelridor.xchat_framework.util.util.JsonMap;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeContentPresenter extends BasePresenter<HomeContentView> {
    /**
     * -1 means no audit id has been fetched yet. It is replaced only by loadAuditStatus, and
     * loadPublicMessages tests for it before entering the chat hall.
     */
    private long lastAuditId = -1;
    private HomeModel homeModel;
    private RoomModel imModel;
    private SoundMatchModel chatRoomModel;

    public HomeContentPresenter() {
        this.homeModel = new HomeModel();
        this.imModel = new RoomModel();
        // Each of the three models serves separate requests: HomeModel handles the HTTP content,
        // RoomModel the audit id and the chat hall, and this one is held but not called in this
        // class.
        this.chatRoomModel = new SoundMatchModel();
        // The handler keeps the presenter only through a WeakReference, so queued retry messages
        // do not hold it strongly.
        this.handler = new MessageHandler(this);
    }

    /**
     * Assigned in the constructor and set to null in onDestroyPresenter; the public-message retry
     * checks for null before scheduling.
     */
    private MessageHandler handler;

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, so no tab
            // or message retry fires after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Every failure, including a null or unsuccessful reply, ends in onError. There the error is
     * reported and loadTabs is queued again after 2000 ms, with no cap, for as long as a view is
     * attached.
     */
    public void loadTabs() {
        homeModel.getTabs(new HttpClient.ResponseCallback<ServiceResult<List<TabInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<TabInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().showTabs(response.getData());
                        }
                    } else {
                        // Turning the unsuccessful reply into an exception sends it down the same
                        // report-and-retry path as a transport failure.
                        onError(new Exception(response.getMessage()));
                    }
                } else {
                    onError(new Exception("数据异常"));
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onTabsError(error.getMessage());
                    // Message 101 makes MessageHandler call loadTabs after the delay. The retry is
                    // only queued when a view is attached, because it sits inside the view check.
                    handler.sendEmptyMessageDelayed(101, 2000);
                }
            }
        });
    }


    /**
     * Reports failure through a message-less onRecommendBannersError. On success it converts
     * RecommendBannerInfo items into BannerInfo before showing them.
     */
    public void loadRecommendBanners() {
        homeModel.getRecommendBanners(new HttpClient.ResponseCallback<ServiceResult<List<RecommendBannerInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<RecommendBannerInfo>> response) {
                // The empty-data check comes before isSuccess(), so a successful reply with an
                // empty or null list is still reported as an error.
                if (response == null || CollectionUtils.isEmpty(response.getData())) {
                    onError(new Exception());
                } else if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showRecommendBanners(toBannerInfos(response.getData()));
                    }
                } else {
                    onError(new Exception());
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onRecommendBannersError();
                }
            }
        });
    }
    /**
     * Builds one BannerInfo per item in the same order. Fields map as actId to bannerId, skipUrl
     * to skipUri, skipType to skipType, alertWinPic to bannerPic, and actName to bannerName. An
     * empty input gives an empty list.
     */
    private List<BannerInfo> toBannerInfos(List<RecommendBannerInfo> data) {
        List<BannerInfo> bannerInfos = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            BannerInfo bannerInfo = new BannerInfo();

            bannerInfo.setBannerId(data.get(i).getActId());
            bannerInfo.setSkipUri(data.get(i).getSkipUrl());
            bannerInfo.setSkipType(data.get(i).getSkipType());
            bannerInfo.setBannerPic(data.get(i).getAlertWinPic());
            bannerInfo.setBannerName(data.get(i).getActName());

            bannerInfos.add(bannerInfo);
        }
        return bannerInfos;
    }

    /**
     * A successful reply with data shows the headlines. Any other non-null reply shows null so the
     * view can clear them. A null reply and a transport error are both ignored.
     */
    public void loadHeadlines() {
        homeModel.getHeadlines(new HttpClient.ResponseCallback<ServiceResult<HeadlinesInfo>>() {
            @Override
            public void onResponse(ServiceResult<HeadlinesInfo> response) {
                if (response != null) {
                    if (response.isSuccess() && response.getData() != null) {
                        if (getMvpView() != null) {
                            getMvpView().showHeadlines(response.getData());
                        }
                    } else {
                        if (getMvpView() != null) {
                            // The cast only gives the null argument an explicit type.
                            getMvpView().showHeadlines((HeadlinesInfo) null);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }

    /**
     * A null reply gets a fixed message, while an unsuccessful one forwards the server's message
     * to onBannersError.
     */
    public void loadBanners() {
        homeModel.getBanners(new HttpClient.ResponseCallback<ServiceResult<List<BannerInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<BannerInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().showBanners(response.getData());
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onBannersError(response.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onBannersError("数据异常");
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onBannersError(error.getMessage());
                }
            }
        });
    }

    /**
     * Reads the audit id from the "audit" entry inside the "data" object of a code-200 reply. Any
     * other code, a missing data object, or a transport error ends silently with no retry.
     */
    public void loadAuditStatus() {
        imModel.getClientChannel(new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap data) {
                if (null == data || data.getInt("code") != 200) {
                    return;
                }
                JsonMap response = data.getJson("data");
                if (null == response) {
                    return;
                }

                if (getMvpView() != null) {
                    // The id is stored, and messages are loaded, only while a view is attached;
                    // otherwise lastAuditId stays as it was.
                    lastAuditId = ParseUtils.parseLong(response.optString("audit"));
                    loadPublicMessages();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Without an audit id this fetches one first, and loadAuditStatus then calls back here once
     * the id is stored.
     */
    private void loadPublicMessages() {
        if (lastAuditId == -1) {
            loadAuditStatus();
            return;
        }

        // The audit id is sent to the chat hall as its decimal string.
        imModel.enterChatHall(String.valueOf(lastAuditId), new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
                if (imReportBean == null || getMvpView() == null) {
                    return;
                }

                // Only errno 0 fills the list. Any other errno is dropped without a view call or a
                // retry, since only onError schedules one.
                if (imReportBean.getReportData().errno == 0) {
                    List<JsonMap> maps = imReportBean.getReportData().data.getJsonList("his_list");
                    List<PublicChatRoomAttachment> attachments = new ArrayList<>();
                    // Walks his_list from its last entry to its first, so the view gets the
                    // history in reverse server order. For example, server entries [a, b, c]
                    // become [c, b, a].
                    for (int i = maps.size() - 1; i >= 0; i--) {
                        ChatRoomMessage chatRoomMessage = new ChatRoomMessage();
                        chatRoomMessage.setRoute("sendPublicMsgNotice");
                        String content = maps.get(i).toString();
                        // Entries whose text form is empty are skipped, so the result can be
                        // shorter than his_list.
                        if (!StringUtils2.isEmpty(content)) {
                            PublicChatRoomAttachment attachment = (PublicChatRoomAttachment) IMCustomAttachParser.parse(content);
                            attachments.add(attachment);
                        }
                    }
                    getMvpView().showPublicMessages(attachments);
                }
            }

            @Override
            public void onError(int error, String message) {
                if (handler != null) {
                    // Message 100 reruns loadPublicMessages after 2000 ms. Once the presenter is
                    // destroyed the handler is null and no retry is queued.
                    handler.sendEmptyMessageDelayed(100, 2000);
                }
            }
        });
    }

    // 100 retries the public messages, 101 retries the tabs
    private static class MessageHandler extends Handler {
        /**
         * The presenter can be garbage-collected while messages are still queued; handleMessage
         * checks for that before each dispatch.
         */
        private WeakReference<HomeContentPresenter> ownerRef;

        public MessageHandler(HomeContentPresenter owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the presenter was collected the message is dropped, so a late retry does nothing.
            if (ownerRef.get() == null) {
                return;
            }

            if (msg.what == 100) {
                ownerRef.get().loadPublicMessages();
            } else if (msg.what == 101) {
                ownerRef.get().loadTabs();
            }
        }
    }
}

package com.talvevex.home.presenter;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;

import java.util.List;

/**
 * Callbacks for HomeContentPresenter, each an empty default. showHeadlines can receive null to
 * mean there is nothing to show. onRecommendBannersError carries no message. showRecommendBanners
 * receives items already converted to BannerInfo.
 */
public interface HomeContentView extends BaseMarker {

    default void showTabs(List<TabInfo> tabs) {
    }

    default void onTabsError(String message) {
    }

    default void showBanners(List<BannerInfo> banners) {
    }

    default void onBannersError(String message) {
    }

    default void showRecommendBanners(List<BannerInfo> recommendBanners) {
    }

    default void onRecommendBannersError() {
    }

    /**
     * Called with null when the reply was unsuccessful or had no data.
     */
    default void showHeadlines(HeadlinesInfo headlines) {
    }

    default void showPublicMessages(List<PublicChatRoomAttachment> messages) {
    }
}

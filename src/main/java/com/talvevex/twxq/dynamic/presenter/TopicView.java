package com.talvevex.twxq.dynamic.presenter;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.user.bean.TopicBean;

import java.util.List;

/**
 * Callbacks of TopicPresenter. The topic list screen answers loadTopics (showTopics /
 * showLoadError), the topic page answers loadTopic (showTopic / showError); each implements only its
 * pair, so every method has an empty default.
 */
public interface TopicView extends BaseMarker {

    /**
     * topics is null when the server reports success without data.
     */
    default void showTopics(List<TopicBean> topics) {
    }

    default void showLoadError(String message) {
    }

    default void showTopic(TopicBean topic) {
    }

    default void showError(String message) {
    }
}

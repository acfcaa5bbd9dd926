package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/**
 * <p> 话题 </p>
 * A moment topic: its title, picture, description and heat (topicHotCount, how much its moments
 * are posted, liked and commented on). Serializable, so a picked topic travels in an Intent.
 */
public class TopicBean implements Serializable {

    private int topicId;
    private String topicTitle;
    private String topicPhoto;
    private String topicContent;
    private int topicHotCount;

    public int getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicPhoto() {
        return topicPhoto;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public int getTopicHotCount() {
        return topicHotCount;
    }
}

package com.pelridor.xchat_core.user;

/**
 * An item of the home label grid: its cover picture, title, online count and label text.
 */
public interface ILabel {

    String getProxyCover();

    String getProxyLabel();

    String getProxyTitle();

    String getProxyOnLineCount();
}

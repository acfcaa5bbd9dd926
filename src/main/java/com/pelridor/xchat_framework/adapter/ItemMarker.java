package com.pelridor.xchat_framework.adapter;

/**
 * 组合OtherItem的标识
 */
public interface ItemMarker extends Item {
}

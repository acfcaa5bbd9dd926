package com.talvevex.twxq.room.common.event.share;

/**
 * EventBus event: a request to share the current room. The room's header fragment that is showing
 * answers it with its share sheet.
 */
public class ShareClickEvent {
}

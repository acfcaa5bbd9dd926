package com.hncxco.library_ui.widget;

/**
 * An event for the panels (BaseDialog) on screen, posted on the EventBus: every shown BaseDialog
 * receives it in onPanelEvent.
 */
public class PanelEvent {

    private final int type;
    private final Object data;

    public PanelEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}

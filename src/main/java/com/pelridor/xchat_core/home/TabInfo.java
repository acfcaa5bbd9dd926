package com.pelridor.xchat_core.home;

import java.io.Serializable;

/**
 * A tab: its id (for the home, the room category whose rooms it lists) and its name.
 */
public class TabInfo implements Serializable {

    private int id;
    private String name;

    public TabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Read-only holder of a hobby category name and its tag strings. Both stay null unless filled in.
 */
package com.pelridor.xchat_core.user.bean;

import java.util.List;

/**
 * A hobby category and its tags.
 */
public class HobbyListInfo {

    private String hobbyType;
    private List<String> hobbyList;

    public String getHobbyType() {
        return hobbyType;
    }

    public List<String> getHobbyList() {
        return hobbyList;
    }
}

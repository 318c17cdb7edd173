package com.telnono.videostatus.model;

/**
 * One language tag above the status list; a tag id of 0 stands for no language filter.
 */
public class Tagitems {
    private int mTagId;
    private String mTagName;
    private boolean selected;

    public int getmTagId() {
        return mTagId;
    }

    public void setmTagId(int mTagId) {
        this.mTagId = mTagId;
    }

    public String getmTagName() {
        return mTagName;
    }

    public void setmTagName(String mTagName) {
        this.mTagName = mTagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

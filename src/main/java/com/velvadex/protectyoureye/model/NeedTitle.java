/*
 * Mutable record of whether a title is needed, together with a group number and a child number;
 * the three fields start as false, 0 and 0 until their setters run.
 */
package com.velvadex.protectyoureye.model;

public class NeedTitle {
    private boolean needTitle;
    private int groupNum;
    private int childNum;

    public boolean isNeedTitle() {
        return needTitle;
    }

    public void setNeedTitle(boolean needTitle) {
        this.needTitle = needTitle;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }
}

package com.sylarex.newthinker.been;

import java.util.List;

/**
 * A Lrts audio book to play: the section to start at, the book and its sections.
 */
public class LrtsEntityInfo {
    private int index;
    private LrtsBookInfor lrtsBookInfor;
    private List<LrtsInfo> lrtsInfos;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public LrtsBookInfor getLrtsBookInfor() {
        return lrtsBookInfor;
    }

    public void setLrtsBookInfor(LrtsBookInfor lrtsBookInfor) {
        this.lrtsBookInfor = lrtsBookInfor;
    }

    public List<LrtsInfo> getLrtsInfos() {
        return lrtsInfos;
    }

    public void setLrtsInfos(List<LrtsInfo> lrtsInfos) {
        this.lrtsInfos = lrtsInfos;
    }
}

package com.sylarex.newthinker.been;

/**
 * An AC model of the IR library for smart matching: its id, match signature (comma-separated
 * hex), name and test frame.
 */
public class IntelligentMatchBeen {
    private String fid;
    private String match;
    private String formatName;
    private String formatString;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public String getFormatString() {
        return formatString;
    }

    public void setFormatString(String formatString) {
        this.formatString = formatString;
    }
}

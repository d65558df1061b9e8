package com.sylarex.newthinker.been;

/**
 * One section of a Lrts audio book, filled from its list JSON: id, play path, name and book name.
 */
public class LrtsInfo {
    private String id;
    private String path;
    private String name;
    private String bookName;

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getBookName() {
        return bookName;
    }
}

package com.ixretro.entity;

/**
 * One recording in a folder: file name, record type and its length in seconds, as the device lists them.
 */
public class VideoChildEntity {
    public String file;
    public String type;
    public String last;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }
}

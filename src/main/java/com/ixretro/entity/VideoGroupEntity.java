/*
 * Holds one group for GroupedListAdapter. The folder text becomes the header date and the date
 * part of each child timestamp. The public fields and their accessors both expose the same data.
 */
package com.ixretro.entity;

import java.util.List;

public class VideoGroupEntity {
    public String folder;
    public List<VideoChildEntity> videos;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public List<VideoChildEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoChildEntity> videos) {
        this.videos = videos;
    }
}

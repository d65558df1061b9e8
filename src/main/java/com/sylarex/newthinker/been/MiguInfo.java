package com.sylarex.newthinker.been;

/**
 * A Migu song, filled from its list JSON: id, name, cover, singer and play url.
 */
public class MiguInfo {
    private String songId;
    private String songName;
    private String img;
    private String singer;
    private String url;

    public String getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getImg() {
        return img;
    }

    public String getSinger() {
        return singer;
    }

    public String getUrl() {
        return url;
    }
}

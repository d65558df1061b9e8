// Stand-in for the JD Play SDK's EglSong: a song from a music source, played on the speaker.
package com.judian.support.jdplay.api.data.resource;

import com.judian.support.jdplay.api.data.JdSong;

public class EglSong extends JdSong {
    public String songId;
    public String Name;
    public String singer;
    public String albumName;
    public String imgPath;
    public String Path;
    public String des;
    public int sourceType;

    public String getName() {
        return Name;
    }

    public String getImgPath() {
        return imgPath;
    }
}

// Stand-in for the JD Play SDK's SongSource: where a song comes from.
package com.judian.support.jdplay.api.data.resource;

public enum SongSource {
    Local(1), Migu(2), LrtsMusic(3);

    private final int id;

    SongSource(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

// Stand-in for the JD Play SDK's SongListType: kinds of song lists (categories).
package com.judian.support.jdplay.api.data.resource;

public enum SongListType {
    Local(1), GongChengShiBaba(2), RadioXiMaLaYaLive(3), RadioXiMaLaYaOrdemand(4);

    private final int id;

    SongListType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

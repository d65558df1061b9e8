/*
 * Converts music-service data into EglSong entries. Migu JSON becomes one EglSong per track,
 * tagged SongSource.Migu. Lrts JSON is first parsed into an LrtsEntityInfo, then expanded into one
 * EglSong per episode, tagged SongSource.LrtsMusic. Parsing methods log errors with
 * printStackTrace and return an empty list or null instead of throwing.
 */
package com.sylarex.newthinker.utils;

import android.text.TextUtils;

import com.sylarex.newthinker.been.LrtsBookInfor;
import com.sylarex.newthinker.been.LrtsEntityInfo;
import com.sylarex.newthinker.been.LrtsInfo;
import com.sylarex.newthinker.been.MiguInfo;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.judian.support.jdplay.api.data.resource.SongSource;
import com.judian.support.jdplay.internal.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicCastUtils {

    public static List<EglSong> parseMiguJson2EglSongs(String json) {
        List<EglSong> list = new ArrayList<>();
        // A missing "list" key or malformed JSON throws JSONException, caught below, so the caller
        // gets an empty list.
        try {
            JSONObject jsonObj = new JSONObject(json);
            String listStr = jsonObj.getString("list");
            if (!TextUtils.isEmpty(listStr) || !"[]".equals(listStr)) {
                List<MiguInfo> miguInfos = (List<MiguInfo>) JsonUtils.jsonToArrayList(listStr, MiguInfo.class);
                if (miguInfos != null && miguInfos.size() != 0) {
                    for (MiguInfo info : miguInfos) {
                        // parseMigu2EglSong returns null on failure, and that null is added to the
                        // list as an element.
                        list.add(parseMigu2EglSong(info));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static EglSong parseMigu2EglSong(MiguInfo miguInfo) {
        // Any exception, including a NullPointerException from a null miguInfo, is caught and
        // gives null instead of a partly filled song.
        try {
            EglSong song = new EglSong();
            song.songId = miguInfo.getSongId();
            song.Name = miguInfo.getSongName();
            song.imgPath = miguInfo.getImg();
            song.singer = miguInfo.getSinger();
            song.Path = miguInfo.getUrl();
            song.sourceType = SongSource.Migu.getId();
            return song;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析json
     */
    public static LrtsEntityInfo parseLrstEntityInfo(String entity) {
        try {
            LrtsEntityInfo entityInfo = new LrtsEntityInfo();
            JSONObject jsonObject = new JSONObject(entity);
            // index arrives as a string and is converted, so a non-numeric value throws
            // NumberFormatException; that, or a missing index, bookInfo or list key, makes the
            // whole method return null.
            entityInfo.setIndex(Integer.valueOf(jsonObject.getString("index")));
            JSONObject bookInfor = jsonObject.getJSONObject("bookInfo");
            LrtsBookInfor infor = new LrtsBookInfor();
            // optString is used for the book fields, so absent keys do not abort the parse.
            infor.setBookAnnouncer(bookInfor.optString("bookAnnouncer"));
            infor.setBookAuthor(bookInfor.optString("bookAuthor"));
            infor.setBookDesription(bookInfor.optString("bookDesription"));
            infor.setBookName(bookInfor.optString("bookName"));
            infor.setBookPhoto(bookInfor.optString("bookPhoto"));
            infor.setBookPlay(bookInfor.optString("bookPlay"));
            infor.setBookSections(bookInfor.optString("bookSections"));
            infor.setBookType(bookInfor.optString("bookType"));
            entityInfo.setLrtsBookInfor(infor);
            ArrayList<LrtsInfo> lrtsInfos = new ArrayList<>();
            String listjson = jsonObject.getString("list");
            // An empty list string leaves lrtsInfos empty, and a null from jsonToArrayList is
            // skipped, so setLrtsInfos always receives a non-null list.
            if (!TextUtils.isEmpty(listjson)) {
                lrtsInfos.clear();
                List<LrtsInfo> infos = (List<LrtsInfo>) JsonUtils.jsonToArrayList(listjson, LrtsInfo.class);
                if (infos != null) {
                    lrtsInfos.addAll(infos);
                }
            }
            entityInfo.setLrtsInfos(lrtsInfos);
            return entityInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<EglSong> parseLrtsInfos2EglSongs(LrtsEntityInfo lrtsInfos) {
        List<EglSong> songs = new ArrayList<>();
        // Nothing here catches: a null lrtsInfos or a null episode list throws
        // NullPointerException to the caller.
        for (LrtsInfo info : lrtsInfos.getLrtsInfos()) {
            EglSong song = new EglSong();
            song.songId = info.getId();
            song.Path = info.getPath();
            song.Name = info.getName();
            // Author, photo and description come from the single book record, so they are the same
            // on every song; only id, path, name and album vary per episode.
            song.singer = lrtsInfos.getLrtsBookInfor().getBookAuthor();
            song.imgPath = lrtsInfos.getLrtsBookInfor().getBookPhoto();
            song.albumName = info.getBookName();
            song.sourceType = SongSource.LrtsMusic.getId();
            song.des = lrtsInfos.getLrtsBookInfor().getBookDesription();
            songs.add(song);

        }
        return songs;
    }

}

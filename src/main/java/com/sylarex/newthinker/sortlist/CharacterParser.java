package com.sylarex.newthinker.sortlist;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * Turns Chinese text into its pinyin spelling for search and sorting.
 */
public class CharacterParser {
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * Pinyin of every Chinese character, lowercase and unseparated; other characters are kept.
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        return Pinyin.toPinyin(chs, "").toLowerCase();
    }
}

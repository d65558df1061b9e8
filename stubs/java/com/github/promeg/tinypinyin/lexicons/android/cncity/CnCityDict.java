// Stand-in for TinyPinyin's Android CnCityDict (com.github.promeg.tinypinyin.lexicons.android.cncity):
// a PinyinDict of Chinese place names whose characters read differently there (长春 CHANG, 重庆 CHONG).
// It reads the city list "tinypinyin/cncity.txt" ("PIN'YIN 词" per line) that the served TinyPinyin
// jar carries, on top of a few built-in words.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public final class CnCityDict extends PinyinMapDict {
    private static volatile CnCityDict instance;
    private final Map<String, String[]> map = new HashMap<>();

    private CnCityDict() {
        String[] builtIn = {"CHONG'QING 重庆", "CHANG'SHA 长沙", "CHANG'CHUN 长春", "XIA'MEN 厦门", "BENG'BU 蚌埠", "LU'AN 六安"};
        for (String line : builtIn) add(line);
        InputStream in = CnCityDict.class.getClassLoader().getResourceAsStream("tinypinyin/cncity.txt");
        if (in == null) return;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) add(line.replace("\uFEFF", "").trim());
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void add(String line) {
        int sp = line.indexOf(' ');
        if (sp <= 0) return;
        String[] pinyin = line.substring(0, sp).toUpperCase().split("'");
        String word = line.substring(sp + 1).trim();
        if (pinyin.length == word.length()) map.put(word, pinyin);
    }

    public static CnCityDict getInstance(Context context) {
        if (instance == null) {
            synchronized (CnCityDict.class) {
                if (instance == null) instance = new CnCityDict();
            }
        }
        return instance;
    }

    @Override
    public Map<String, String[]> mapping() {
        return map;
    }
}

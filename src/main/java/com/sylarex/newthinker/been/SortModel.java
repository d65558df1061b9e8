package com.sylarex.newthinker.been;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A brand in the indexed brand list: shown name, its pinyin (set by the index) and its models.
 */
public class SortModel implements IndexableEntity {
    private String name;
    private String pinyin;
    private String modeList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getModeList() {
        return modeList;
    }

    public void setModeList(String modeList) {
        this.modeList = modeList;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}

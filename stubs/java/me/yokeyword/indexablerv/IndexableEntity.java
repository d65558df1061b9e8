// Stand-in for indexablerv's IndexableEntity (me.yokeyword.indexablerv): an item of an indexed list.
// IndexableLayout reads getFieldIndexBy() and hands back its lowercase pinyin (no separators).
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}

/* Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib), which no registry serves: a row indexed by the pinyin of its target text. */
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** The text whose pinyin sorts and tags the row. */
    public abstract String getTarget();
}

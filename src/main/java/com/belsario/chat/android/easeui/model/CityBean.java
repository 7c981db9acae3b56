package com.belsario.chat.android.easeui.model;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * A person in an index-bar list, sorted and sectioned by the pinyin of the name (city). inList
 * "1" marks someone already in the group, who can't be picked.
 */
public class CityBean extends BaseIndexPinyinBean {
    private String city;
    private String url;
    private String id;
    private String inList;
    private boolean selected;

    public CityBean(String city, String url, String id) {
        this.city = city;
        this.url = url;
        this.id = id;
    }

    public CityBean(String city, boolean selected, String url) {
        this.city = city;
        this.selected = selected;
        this.url = url;
    }

    @Override
    public String getTarget() {
        return city;
    }

    public String getCity() { return city; }
    public String getUrl() { return url; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getInList() { return inList; }
    public void setInList(String inList) { this.inList = inList; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}

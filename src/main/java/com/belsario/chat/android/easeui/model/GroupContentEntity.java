/*
 * Built field by field through setters; every field can be written, and all but content can also
 * be read back through a getter.
 */
package com.belsario.chat.android.easeui.model;

/**
 * Content of a format "8" group card; shareId is who shared it.
 */
public class GroupContentEntity {
    private String groupId;
    private String name;
    private String avatar;
    private String shareId;
    /**
     * title and content are set independently of the group's own name and avatar, so a card can
     * carry both the group data and its own display text.
     */
    private String title;
    private String content;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getShareId() { return shareId; }
    public void setShareId(String shareId) { this.shareId = shareId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /**
     * content has a setter and no getter, so once set it leaves this object only by reading the
     * field directly, such as through JSON serialization.
     */
    public void setContent(String content) { this.content = content; }
}

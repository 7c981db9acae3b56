package com.belsario.chat.android.photopicker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder (MediaStore bucket) of pictures: its id, name, cover and the paths of its pictures in
 * the order added. Two directories are equal when their ids are.
 */
public class PhotoDirectory {
    private String id;
    private String name;
    private String coverPath;
    private long dateAdded;
    private List<String> photoPaths = new ArrayList<>();

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setCoverPath(String coverPath) { this.coverPath = coverPath; }
    public void setDateAdded(long dateAdded) { this.dateAdded = dateAdded; }

    /** The id and size (or a video's duration) come with each row; only the path is kept. */
    public void addPhoto(int id, String path, long size) {
        photoPaths.add(path);
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoDirectory && id != null && id.equals(((PhotoDirectory) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}

/*
 * A serializable data holder for one category, amenity, class or feature: id, title, image URL and
 * a selected flag. Its fields start as "" and false, so the getters return null only after a
 * setter has stored null. The adapters read the selected flag to highlight cells.
 */
package com.rennefen.Models;

import java.io.Serializable;

/**
 * A category, amenity, class or feature. Serializable, since it travels inside Places.
 */
public class Amenities implements Serializable {
    public String title = "", image = "", id = "";
    public boolean selected = false;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

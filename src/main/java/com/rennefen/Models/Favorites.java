/*
 * Holds one listing row as text fields plus an integer favourite flag. The fields start as "", so
 * the getters return null only after a setter has stored null. FavoriteAdapter reads the title,
 * address, price, image and freeListing.
 */
package com.rennefen.Models;

/**
 * One row of the favourites, booked and own-listing lists.
 */
public class Favorites {
    /**
     * price is kept as text and shown as it stands between "$" and "/hr". freeListing is compared
     * with "true", ignoring case.
     */
    public String id = "", title = "", address = "", price = "", pImage = "", freeListing = "", isCalendar = "";
    public int favourite = 0;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getpImage() {
        return pImage;
    }

    public void setpImage(String pImage) {
        this.pImage = pImage;
    }

    public String getFreeListing() {
        return freeListing;
    }

    public void setFreeListing(String freeListing) {
        this.freeListing = freeListing;
    }

    public void setIsCalendar(String isCalendar) {
        this.isCalendar = isCalendar;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }
}

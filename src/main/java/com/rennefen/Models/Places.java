/*
 * Holds everything shown about one listing: text fields, a favourite count or flag, a selected
 * flag, four Amenities lists and two Days lists. Java serialization writes every non-transient
 * field, so the list contents must be serializable too, or writing a Places throws
 * NotSerializableException. The text fields start as "" and the lists start empty, so the getters
 * return null only after a setter has stored null.
 */
package com.rennefen.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A place (listing). Serializable, since ExpandPlaceActivity hands it to BookinActivity as an
 * Intent extra.
 */
public class Places implements Serializable {
    /**
     * Coordinates, price and deposit are kept as text, not numbers.
     */
    public String id = "", title = "", image = "", price = "", latitute = "", longtitute = "", address = "", description = "";
    public String isCalendar = "", freeListing = "", cancelationPolicy = "", securityDeposit = "", shareUrl = "";
    public String accommodatesType = "", accommodatesName = "";
    public int favorites = 0;
    public boolean selected = false;
    /**
     * These lists have getters but no setters. Callers fill them through the returned list, which
     * is the field itself and not a copy.
     */
    public ArrayList<Amenities> categoryArr = new ArrayList<>(), amenitiesArr = new ArrayList<>(), classesArr = new ArrayList<>(),
            featuresArr = new ArrayList<>();
    /**
     * daysArr and dateArr both hold Days entries.
     */
    public ArrayList<Days> daysArr = new ArrayList<>(), dateArr = new ArrayList<>();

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLatitute() {
        return latitute;
    }

    public void setLatitute(String latitute) {
        this.latitute = latitute;
    }

    public String getLongtitute() {
        return longtitute;
    }

    public void setLongtitute(String longtitute) {
        this.longtitute = longtitute;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsCalendar(String isCalendar) {
        this.isCalendar = isCalendar;
    }

    public String getFreeListing() {
        return freeListing;
    }

    public void setFreeListing(String freeListing) {
        this.freeListing = freeListing;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    /**
     * The selected flag is separate from the selected flags of the Amenities items in the lists.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCancelationPolicy(String cancelationPolicy) {
        this.cancelationPolicy = cancelationPolicy;
    }

    public String getSecurityDeposit() {
        return securityDeposit;
    }

    public void setSecurityDeposit(String securityDeposit) {
        this.securityDeposit = securityDeposit;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getAccommodatesType() {
        return accommodatesType;
    }

    public void setAccommodatesType(String accommodatesType) {
        this.accommodatesType = accommodatesType;
    }

    public String getAccommodatesName() {
        return accommodatesName;
    }

    public void setAccommodatesName(String accommodatesName) {
        this.accommodatesName = accommodatesName;
    }

    public ArrayList<Amenities> getCategoryArr() {
        return categoryArr;
    }

    public ArrayList<Amenities> getAmenitiesArr() {
        return amenitiesArr;
    }

    public ArrayList<Amenities> getClassesArr() {
        return classesArr;
    }

    public ArrayList<Amenities> getFeaturesArr() {
        return featuresArr;
    }

    public ArrayList<Days> getDaysArr() {
        return daysArr;
    }

    public ArrayList<Days> getDateArr() {
        return dateArr;
    }
}

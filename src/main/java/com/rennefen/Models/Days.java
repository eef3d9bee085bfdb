/*
 * Serializable holder for one day's values: a day name, from/to times and periods, a second group
 * of select-prefixed values, and an isSet flag. Every field is public and starts as "" or false,
 * so a fresh instance returns no null unless a setter stores one. The accessors only read and
 * write those fields.
 */
package com.rennefen.Models;

import java.io.Serializable;

public class Days implements Serializable {
    /**
     * The available and select groups are separate fields, and no method copies one into the
     * other.
     */
    public String availableFrom="",availableTo="",fromPeriod="",toPeriod="",dayName="";
    public boolean isSet=false;
    public String selectAvailableFrom="";
    public String selectAvailabeTo="";
    public String selectFromPeriod="";
    public String selectToPeriod="";

    /**
     * Named as the JavaBean boolean pair for a property called set, because the field itself is
     * isSet.
     */
    public boolean isSet() {
        return isSet;
    }

    public void setSet(boolean set) {
        isSet = set;
    }

    public String getSelectAvailableFrom() {
        return selectAvailableFrom;
    }

    public void setSelectAvailableFrom(String selectAvailableFrom) {
        this.selectAvailableFrom = selectAvailableFrom;
    }

    public String getSelectAvailabeTo() {
        return selectAvailabeTo;
    }

    public void setSelectAvailabeTo(String selectAvailabeTo) {
        this.selectAvailabeTo = selectAvailabeTo;
    }

    public String getSelectFromPeriod() {
        return selectFromPeriod;
    }

    public void setSelectFromPeriod(String selectFromPeriod) {
        this.selectFromPeriod = selectFromPeriod;
    }

    public String getSelectToPeriod() {
        return selectToPeriod;
    }

    public void setSelectToPeriod(String selectToPeriod) {
        this.selectToPeriod = selectToPeriod;
    }




    public String getAvailableFrom() {
        return availableFrom;
    }

    public void setAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
    }

    public String getAvailableTo() {
        return availableTo;
    }

    public void setAvailableTo(String availableTo) {
        this.availableTo = availableTo;
    }

    public String getFromPeriod() {
        return fromPeriod;
    }

    public void setFromPeriod(String fromPeriod) {
        this.fromPeriod = fromPeriod;
    }

    public String getToPeriod() {
        return toPeriod;
    }

    public void setToPeriod(String toPeriod) {
        this.toPeriod = toPeriod;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }
}

/*
 * Mutable static session values shared across the app, starting as empty strings, zeros, false and
 * null; CallRequest reads userId and userEmail from here each time it builds a map.
 */
package com.rennefen.Utils;

import com.rennefen.Models.Places;

public class Constant {
    public static String userId = "";
    public static String userImage = "";
    public static String userEmail = "";



  public static String fName = "";
    public static String lName = "";
public static String zipcode = "";
    public static String cardNo = "";

    public static double currentLat = 0.0;
    public static double currentLong = 0.0;
    public static Places selectedPlace = null;
    public static int selectedPlaceArrPos = 0;
    public static boolean isSearchMode = false;
  public static int selectedDate = 0;
}

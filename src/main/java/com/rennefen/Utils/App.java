/*
 * Android Application subclass that stores itself in the static app field in onCreate, so
 * getInstance returns the running instance from then on and null before. It also holds app-wide
 * static strings, date and time values and day-of-week filter flags, plus two per-instance lists
 * of Amenities reached through getInstance and their accessors.
 */
package com.rennefen.Utils;

import android.app.Application;

import com.rennefen.Models.Amenities;

import java.util.ArrayList;

public class App extends Application {
    public static App app;
    /**
     * Base address that CallRequest puts in front of most endpoint names.
     */
    public static String ipUrl = "https://spaces.example/Api/app/";
    public static String appPref = "rennefenMyBSolutionsPref";
    /**
     * Holds the literal text "userId"; the user id that CallRequest sends comes from
     * Constant.userId instead.
     */
    public static String userId="userId";
    public static String userPic = "userImage";
    public static String isLogin = "isLogin";
    public static String userEmail = "userEmail";

    public static String fName = "fName";
    public static String lName = "lName";
    public static String cardNo = "cardNo";
    public static String zipcode = "zipcode";
    public static String cvv = "cvv";
    public static String cardMonth = "Cmonth";
    public static String cardYear = "Cyear";

    public static String startDate ="";
    public static String endDate ="";
    /**
     * Hours and minutes start at 0 and, being static, are shared by every screen until reassigned.
     */
    public static int startHour = 0;
    public static int startMinute = 0;
    public static int endHour = 0;
    public static int endMinute = 0;

    public ArrayList<Amenities> amenitiesArr = new ArrayList<>();

    public static boolean isFreeListing = false;
    public static boolean isFilter = false;
    public static int selectedTabpos = 1;
    public static boolean isMon = false;
    public static boolean isTue = false;
    public static boolean isWed = false;
    public static boolean isThu = false;
    public static boolean isFri = false;
    public static boolean isSat = false;
    public static boolean isSun = false;

    public ArrayList<Amenities> getCategoryArr() {
        return categoryArr;
    }

    public void setCategoryArr(ArrayList<Amenities> categoryArr) {
        this.categoryArr = categoryArr;
    }

    /**
     * Declared after its accessors, but instance initializers run before onCreate, so the list is
     * non-null unless a setter passes null.
     */
    public ArrayList<Amenities> categoryArr = new ArrayList<>();

    public ArrayList<Amenities> getAmenitiesArr() {
        return amenitiesArr;
    }

    public void setAmenitiesArr(ArrayList<Amenities> amenitiesArr) {
        this.amenitiesArr = amenitiesArr;
    }

    public static App getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}

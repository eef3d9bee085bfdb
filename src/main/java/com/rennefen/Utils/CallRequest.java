/*
 * Builds descriptions of HTTP calls to the backend API without sending them. Every method returns
 * a new HashMap in which "url" holds the endpoint address, "method" holds GET or POST, and every
 * other entry is a request parameter. Most addresses are App.ipUrl plus an endpoint name ending in
 * "?". Methods for the signed-in user copy Constant.userId (and updateProfile also
 * Constant.userEmail) at the moment they are called, so the map carries whatever those statics
 * hold then, including their empty defaults.
 */
package com.rennefen.Utils;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class CallRequest {
    App app;
    Context ct;
    /**
     * Copied from App.ipUrl when the object is created, so a later change to App.ipUrl does not
     * reach this field; the methods below read App.ipUrl directly instead.
     */
    public String url = App.ipUrl;

    //login with social
    public Map<String, String> getSocialLogin(String email)
    {
        Map<String, String> map=new HashMap<>();
        // Appending "" turns any argument into text, so a null email is sent as the four letters
        // "null" rather than being left out.
        map.put("url",App.ipUrl+"get_login_social?");
        map.put("email",email+"");
        map.put("type","google");
        map.put("method","GET");

        return map;
    }

    //register with social
    public Map<String, String> registerWithSocial(String email,String fName,String lName)
    {
        Map<String, String> map=new HashMap<>();
        // Same endpoint and fixed google type as getSocialLogin; this map differs only by adding
        // fname and lname.
        map.put("url",App.ipUrl+"get_login_social?");
        map.put("email",email+"");
        map.put("fname", fName+"");
        map.put("lname", lName+"");
        map.put("type","google");
        map.put("method","GET");

        return map;
    }

    //get terms of use
    public Map<String, String> getTermsOfUse()
    {
        Map<String, String> map=new HashMap<>();
        // The page name is already in the query string, so this map and the three below carry no
        // parameter entries beyond url and method.
        map.put("url",App.ipUrl+"get_pages?name=terms-of-use");
        map.put("method","GET");

        return map;
    }
    public Map<String, String> getPrivacyPolicy()
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"get_pages?name=privacy-policy");
        map.put("method","GET");

        return map;
    }
    public Map<String, String> getAboutRenneFen()
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"get_pages?name=about_rennefen");
        map.put("method","GET");

        return map;
    }
    public Map<String, String> getCancelationPolicy()
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"get_pages?name=cancelation-policy");
        map.put("method","GET");

        return map;
    }
    //login with email
    public Map<String, String> loginWithEmail(String email,String pass)
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"get_login?");
        map.put("email", email + "");
        map.put("password", pass + "");
        // Credentials go in a POST map; among the calls here only this one, registerUser and
        // updateProfile use POST.
        map.put("method","POST");

        return map;
    }

   //reset pass
    public Map<String, String> forgetPass(String email)
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"forgot_password?");
        map.put("email", email + "");
        map.put("method","GET");

        return map;
    }
    //register User
    public Map<String, String> registerUser(String fName, String lName, String email, String password)
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"registration?");
        map.put("email", email + "");
        map.put("password", password + "");
        map.put("fname", fName + "");
        map.put("lname", lName + "");
        map.put("method","POST");

        return map;
    }
    //get Favourite space
    public Map<String, String> getFavouriteById()
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"get_favorites_by_id?");
        map.put("userid", Constant.userId + "");
        // limit is sent as the text "0"; the booked, my-listing and city lookups send the same
        // value.
        map.put("limit", 0+ "");
        map.put("method","GET");

        return map;
    }
    public Map<String, String> getBookedSpaceById()
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"get_booking_listing_by_id?");
        map.put("userid", Constant.userId + "");
        map.put("limit", 0+ "");
        map.put("method","GET");

        return map;

    }
    public Map<String, String> getMyListingByID()
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"get_my_listing?");
        map.put("userid", Constant.userId + "");
        map.put("limit", 0+ "");
        map.put("method","GET");

        return map;

    }
    public Map<String, String> removeFvrtFromId(String id)
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"remove_to_favorites?");
        map.put("userid", Constant.userId + "");
        // Produces the same endpoint and entries as unFavoritePlace.
        map.put("listingid", id+ "");
        map.put("method","GET");
        return map;
    }

   //get user Profile image
    public Map<String, String> getProfilePicURL()
    {
        Map<String, String> map=new HashMap<>();
        // Uses a separate fixed base address rather than App.ipUrl, so changing ipUrl leaves this
        // call and getProductDetail unchanged; both also send the same fixed key value.
        map.put("url","https://spaces.example/Api/android/get_image_by_id?");
        map.put("userid", Constant.userId+ "");
        map.put("key", "123");
        map.put("method","GET");

        return map;
    }

  //update user profile
    public Map<String, String> updateProfile(String cardNo,String fName,String lName,String zipCode,String pass) {
        Map<String, String> map = new HashMap<>();
        map.put("url", App.ipUrl + "update_user_by_id?");
        map.put("userid", Constant.userId + "");
        // The email comes from Constant.userEmail, not from a parameter, so callers cannot pass a
        // different address; the password argument is sent as given.
        map.put("email", Constant.userEmail + "");
        map.put("cardnumber", cardNo + "");
        map.put("lname", lName + "");
        map.put("fname", fName + "");
        map.put("postal_code", zipCode + "");
        map.put("password", pass + "");
        map.put("method", "POST");

        return map;
    }

    public Map<String, String> getSearchByCityPlace(String city)
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"get_listing?");
        map.put("userid", Constant.userId +"");
        map.put("city", city +"");
        map.put("limit", 0 +"");
        map.put("method","GET");

        return map;
    }

    public Map<String, String> getSearchByLocation(double latitute, double longtitute)
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"get_listing_map?");
        map.put("userid", Constant.userId +"");
        // A double is appended through Double.toString, so for example 12.5 becomes "12.5" but
        // 0.0001 becomes "1.0E-4"; zoom below is always "2".
        map.put("lat", latitute +"");
        map.put("long",longtitute+"");
        map.put("zoom",2+"");
        map.put("method","GET");
        return map;
    }

    //getByHoutFilter
    public Map<String, String> getByHourFilter(String amenities,String category,String days,int isFree)
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"filter?");
        map.put("userid",Constant.userId+"");
        map.put("amenities",amenities+"");
        map.put("category",category+"");
        // type "day" pairs with the days entry; getByDateFilter sends type "date" with startdate
        // and enddate instead, and neither map carries the other's fields.
        map.put("type","day");
        map.put("days",days+"");
        // isFree arrives as an int and is sent as its decimal text, e.g. 1 becomes "1".
        map.put("isFree",isFree+"");
        map.put("method","GET");
        // Logs the whole map, user id included, at info level; HashMap printing follows hash
        // order, not the order of the put calls.
        Log.i("Tag","Tag map is :"+map);
        return map;
    }

   //getByDateFilter
    public Map<String, String> getByDateFilter(String amenities,String category,String startDate,String endDate,int isFree)
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"filter?");
        map.put("userid",Constant.userId+"");
        map.put("amenities",amenities+"");
        map.put("category",category+"");
        map.put("type","date");
        map.put("startdate",startDate+"");
        map.put("enddate",endDate+"");
        map.put("isFree",isFree+"");
        map.put("method","GET");
        Log.i("Tag","Tag map is :"+map);
        return map;
    }
    public Map<String, String> getCategories()
    {
        // Category and amenity lists need no user id or other parameters; only url and method are
        // set.
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"get_category?");
        map.put("method","GET");

        return map;
    }
    public Map<String, String> getAmenities()
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"get_amenities?");
        map.put("method","GET");

        return map;
    }
    public Map<String, String> setFavoritePlace(String id)
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"add_to_favorites?");
        map.put("userid",Constant.userId+"");
        map.put("listingid",id+"");
        map.put("method","GET");

        return map;
    }
    public Map<String, String> unFavoritePlace(String id)
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"remove_to_favorites?");
        map.put("userid",Constant.userId+"");
        map.put("listingid",id+"");
        map.put("method","GET");

        return map;
    }
    public Map<String, String> getProductDetail(String id)
    {
        Map<String, String> map=new HashMap<>();
        map.put("url","https://spaces.example/Api/android/get_listing_by_id?");
        map.put("id",id+"");
        map.put("key","123");
        map.put("method","GET");

        return map;
    }
    //Book by hour
    public Map<String, String> BookByDayPlace(JSONArray day,String placeId,String price,String totalPrice)
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"book_listing?");
        map.put("userid",Constant.userId +"");
        map.put("listingid",placeId+"");
        map.put("price",price+"");
        // The JSONArray is appended via its toString, giving compact JSON text such as ["a","b"],
        // while dates is fixed at "0"; BookByDatePlace swaps which of the two entries gets the
        // array. A null array is sent as "null".
        map.put("days",day+"");
        map.put("dates", "0");
        map.put("total_amount",totalPrice+"");
        // Booking is sent with GET like most calls here, with price and total_amount passed
        // through as given.
        map.put("method","GET");
        return map;
    }
    //Book by date
    public Map<String, String> BookByDatePlace(JSONArray day,String placeId,String price,String totalPrice)
    {
        Map<String, String> map=new HashMap<>();
        map.put("url",App.ipUrl+"book_listing?");
        map.put("userid",Constant.userId +"");
        map.put("listingid",placeId+"");
        map.put("price",price+"");
        map.put("days","0");
        map.put("dates", day+"");
        map.put("total_amount",totalPrice+"");
        map.put("method","GET");
        return map;
    }
}

/*
 * Shows the detail screen for one listing whose id arrives as the "data" intent extra. onCreate
 * binds the views, wires the slider arrows and the Book Now button, then calls getPrductDetail.
 * The response handler parses the JSON into a Places object, fills the text views and four grids,
 * builds the image pager and schedules its auto-advance on the shared handler. Book Now either
 * dials the number shown for a free listing or opens the booking screen with the parsed Places.
 * pagerPos is shared by the arrows, the slider task and the page-change callbacks, and onDestroy
 * clears every post still pending on the handler.
 */
package com.rennefen.Activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennefen.Adapter.ProductPageAmenitiesAdapter;
import com.rennefen.Adapter.ViewPagerAdapter;
import com.rennefen.CustomUtils.CustomGridView;
import com.rennefen.CustomUtils.MySpannable;
import com.rennefen.Models.Amenities;
import com.rennefen.Models.Days;
import com.rennefen.Models.Places;
import com.rennefen.R;
import com.rennefen.Utils.AsyncHttpRequest;
import com.rennefen.Utils.CallRequest;
import com.rennefen.Utils.Utils;
import com.rennefen.interfaces.OnAmenitiesSelector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own page-change listener for the slider, and it implements
 * OnAmenitiesSelector with empty bodies, so selecting an item in a grid has no effect on this
 * screen.
 */
public class ExpandPlaceActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,OnAmenitiesSelector{


    private ViewPager intro_images;
    public ViewPagerAdapter pagerAdapter;
    /**
     * Index of the page the slider shows. onPageScrolled and onPageSelected keep it current; the
     * arrow buttons and the auto-advance task read it. It starts at 0, so the first load opens on
     * the first photo.
     */
    public int pagerPos=0;
    /**
     * Auto-advance task for the slider. It is created only after a parsed response, and it reposts
     * itself on handler every 10000 ms.
     */
    public Runnable mRun;

    /**
     * Listing id read from the "data" extra. It is copied into the parsed Places and sent as the
     * argument of the detail request.
     */
    public String placeId="";
    public ImageView imgNext;
    public ImageView imgPrev;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    public AppBarLayout my_appbar;
    public TextView tvDesc;
    public CustomGridView grdCategory;
    public CustomGridView grdAmenities;
    public CustomGridView grdClasses;
    public CustomGridView grdFeatures;

    public TextView tvCategories;
    public TextView tvAmenities;
    public TextView tvClasses;
    public TextView tvFeatures;
    public TextView tvTitle;
    public TextView tvAddress;
    public TextView tvAccommodates;
    public TextView tvAccommodatesname;
    public TextView tvAccommodatestype;
    public TextView tvBookNow;
    public TextView tvSecurityDeposit;
    public TextView tvCancelationPolicy;
    public LinearLayout lnCacelationPolicy;
    public ImageView imgShare;




    public ProductPageAmenitiesAdapter amenitiesAdapter;
    public ProductPageAmenitiesAdapter categoryAdapter;
    public ProductPageAmenitiesAdapter featuresAdapter;
    public ProductPageAmenitiesAdapter classesAdapter;


    /**
     * Blocking progress dialog, created in onPreExecute and dismissed on every path through the
     * response handler, including the catch. When there is no network it is never created.
     */
    public ProgressDialog pb2;
    /**
     * Parsed listing. It stays null until a status "1" response arrives, which is why the Book Now
     * handler checks it before opening the booking screen.
     */
    Places p;

    /**
     * Request code that matches the CALL_PHONE permission prompt to its answer in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    /**
     * Created during construction, so it posts to the main thread's looper. It carries only the
     * slider's delayed posts, which lets onDestroy clear it entirely.
     */
    private final Handler handler = new Handler();
    /**
     * Photo URLs from the response's photos array, kept in response order. The pager adapter shows
     * them, and the next arrow uses the list's size to find the last page.
     */
    ArrayList<String> images=new ArrayList<>();


    /**
     * Set from the response's free_listing flag, and it chooses whether Book Now dials or books.
     * Until a response arrives it is false, so an early tap takes the booking branch, where p is
     * still null and nothing happens.
     */
    public boolean isFree=false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the layout inflates with NoAppTheme.
        setTheme(R.style.NoAppTheme);
        setContentView(R.layout.activity_expand_place);



        // The id extra is the only input this screen reads. Everything else it shows comes from
        // the detail response fetched with this id.
        placeId=getIntent().getStringExtra("data");

        intro_images= (ViewPager) findViewById(R.id.pager_slider);

        imgNext=(ImageView)findViewById(R.id.imgNext);
        imgPrev=(ImageView)findViewById(R.id.imgPrev);
        tvDesc=(TextView)findViewById(R.id.tvDesc);
        grdCategory=(CustomGridView)findViewById(R.id.grdCategory);
        grdAmenities=(CustomGridView)findViewById(R.id.grdAmenities);
        grdClasses=(CustomGridView)findViewById(R.id.grdClasses);
        grdFeatures=(CustomGridView)findViewById(R.id.grdFeatures);

        tvAmenities=(TextView)findViewById(R.id.tvAmenities);
        tvCategories=(TextView)findViewById(R.id.tvCategories);
        tvClasses=(TextView)findViewById(R.id.tvClasses);
        tvFeatures=(TextView)findViewById(R.id.tvFeatures);

        tvTitle=(TextView)findViewById(R.id.tvTitle);
        tvAddress=(TextView)findViewById(R.id.tvAddress);
        tvAccommodates=(TextView)findViewById(R.id.tvAccommodates);
        tvAccommodatesname=(TextView)findViewById(R.id.tvAccommodatesname);
        tvAccommodatestype=(TextView)findViewById(R.id.tvAccommodatestype);
        tvBookNow=(TextView) findViewById(R.id.tvBookNow);
        tvSecurityDeposit=(TextView) findViewById(R.id.tvSecurityDeposit);

        tvCancelationPolicy=(TextView)findViewById(R.id.tvCancelationPolicy);
        lnCacelationPolicy=(LinearLayout)findViewById(R.id.lnCacelationPolicy);
        imgShare=(ImageView)findViewById(R.id.imgShare);

        grdAmenities.setFocusable(false);
        grdCategory.setFocusable(false);
        grdFeatures.setFocusable(false);
        grdClasses.setFocusable(false);


        // All four section headings start hidden. The response handler shows each one only when
        // its list has entries, so a listing with no features shows neither a heading nor items
        // for them.
        tvCategories.setVisibility(View.GONE);
        tvAmenities.setVisibility(View.GONE);
        tvClasses.setVisibility(View.GONE);
        tvFeatures.setVisibility(View.GONE);



        // The next arrow moves one page forward unless pagerPos is already the last index. With 3
        // photos it stops at index 2. The page-change callbacks then move pagerPos to the new
        // page.
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if((images.size()-1)!=pagerPos){
                    intro_images.setCurrentItem(pagerPos+1);

                }


            }
        });

        // The previous arrow moves back one page and stops at index 0. Unlike the slider task, the
        // arrows never wrap around.
        imgPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pagerPos!=0){
                    intro_images.setCurrentItem(pagerPos-1);

                }
            }
        });



        // Starts the network fetch. Titles, grids, photos and button roles are all filled in from
        // its response, not here.
        getPrductDetail();

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        my_appbar = (AppBarLayout) findViewById(R.id.my_appbar);




        // The toolbar becomes the action bar with an empty title. The app-bar listener added after
        // the response puts the listing title there only when the bar is fully collapsed.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");


        // Book Now has two roles, chosen by isFree after the response. A free listing shows a
        // phone number and dials it; a paid listing opens the booking screen.
        tvBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isFree){

                    // For free listings the Book Now label holds the phone number from the
                    // response, so the call target is whatever text the button shows. ACTION_CALL
                    // dials without confirmation and needs the CALL_PHONE permission, which is
                    // asked for first; once granted, the call goes ahead.
                    if (ContextCompat.checkSelfPermission(ExpandPlaceActivity.this, android.Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ExpandPlaceActivity.this,
                                new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                        return;
                    }
                    String calling="tel:"+tvBookNow.getText().toString();
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse(calling));
                    startActivity(callIntent);

                }else {
                    // p is null until a status "1" response has been parsed, so a tap before then
                    // is ignored.
                    if(p!=null){

                        // The whole parsed Places, including its days, dates and grid lists, is
                        // passed to BookinActivity as the "data" extra. The photo URLs are kept in
                        // the activity's images list and are not part of it.
                        Intent i1=new Intent(ExpandPlaceActivity.this,BookinActivity.class);
                        i1.putExtra("data",p);
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(),
                                R.anim.slide_in_up, R.anim.slide_out_up).toBundle();
                        startActivity(i1,bndlanimation);
                    }
                }
            }
        });


    }


    /**
     * Checks connectivity, then runs an AsyncHttpRequest built from CallRequest.getProductDetail
     * with the listing id. Without a network it only shows a toast, so the screen keeps its
     * headings hidden and an empty slider.
     */
    private void getPrductDetail(){
        if(Utils.isNetworkAvailable(this)){
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    // The dialog is created and shown inside runOnUiThread, because dialogs must
                    // be created and shown on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb2= new ProgressDialog(ExpandPlaceActivity.this);
                            pb2.setMessage("Please wait...");
                            pb2.setCancelable(false);
                            pb2.show();
                        }
                    });
                }
                @Override
                protected void onPostExecute(final String result) {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);
                    Log.i("Tag", "Tag resule is :" + result);
                    try {
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);
                            // Status is compared as a string, so "0" and "1" match whether the
                            // server sends them as numbers or as text.
                            if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                                Utils.showToast(ExpandPlaceActivity.this, "" + jsonObject.optString("message"));
                                // onBackPressed closes this screen when the server reports a
                                // failure. Execution still reaches the dismiss calls below, so the
                                // dialog does not stay on screen.
                                onBackPressed();
                            }
                            else if (jsonObject.optString("status").equalsIgnoreCase("1")) {

                                JSONObject jObj=jsonObject.getJSONObject("data");
                                // optString returns "" for a missing key, so every string field of
                                // p is non-null. optInt returns 0 when favorites is missing. This
                                // matters later, when fields such as getAccommodatesName are
                                // compared with "" without null checks.
                                p=new Places();

                                p.setId(""+placeId);
                                p.setTitle(""+jObj.optString("product_title"));
                                p.setFavorites(jObj.optInt("favorites"));
                                p.setImage(""+jObj.optString("image"));
                                p.setPrice(jObj.optString("price"));
                                p.setLatitute(""+jObj.optString("latitude"));
                                p.setLongtitute(""+jObj.optString("longitude"));
                                p.setDescription(""+jObj.optString("description"));
                                p.setAddress(""+jObj.optString("address"));
                                p.setCancelationPolicy(""+jObj.optString("cancellation_policy"));
                                p.setSecurityDeposit(""+jObj.optString("security_deposit"));
                                p.setShareUrl(""+jObj.optString("share_url"));
                                p.setAccommodatesType(""+jObj.optString("accommodates_type"));
                                p.setAccommodatesName(""+jObj.optString("accommodates_name"));


                                // The flag matches "true" in any letter case. Any other value, or
                                // a missing flag, marks the listing as paid. For a free listing
                                // the phone number replaces the Book Now label, and the click
                                // handler later dials that label text.
                                if(jObj.optString("free_listing").equalsIgnoreCase("true")){
                                    isFree=true;
                                    tvBookNow.setText(""+jObj.optString("phone"));
                                }else {
                                    isFree=false;
                                }

                                // The deposit line is written unless the value is exactly "0". For
                                // example, "150" gives "Security Deposit : $150". When the value
                                // is "0", the label keeps its text from the layout.
                                if(!jObj.optString("security_deposit").equalsIgnoreCase("0")){

                                    tvSecurityDeposit.setText("Security Deposit : $"+jObj.optString("security_deposit"));
                                }

                                // The policy row appears only when the text is non-empty. The blue
                                // colour sets it apart as the tappable item that opens the policy
                                // screen.
                                if(!jObj.optString("cancellation_policy").equalsIgnoreCase("")) {

                                        lnCacelationPolicy.setVisibility(View.VISIBLE);
                                        tvCancelationPolicy.setTextColor(Color.BLUE);
                                        tvCancelationPolicy.setText(""+jObj.optString("cancellation_policy"));

                                }


                                // The listener is attached whether or not the row was made
                                // visible. It opens CancelationPolicyActivity with no extras and a
                                // custom slide animation.
                                tvCancelationPolicy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent slideactivity = new Intent(ExpandPlaceActivity.this, CancelationPolicyActivity.class);
                                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(),
                                                R.anim.slideactivity_one, R.anim.slideactivity_two).toBundle();
                                        startActivity(slideactivity, bndlanimation);
                                    }
                                });


                                // getJSONArray throws JSONException when a key is absent or is not
                                // an array. So a response missing category, amenities, classes,
                                // features, photos, days or dates ends in the catch, with every
                                // view after that point left unfilled.
                                JSONArray catArr=jObj.getJSONArray("category");
                                if(catArr!=null){
                                    // Each category entry becomes an Amenities holding its name
                                    // and image. The amenities, classes and features arrays below
                                    // are read the same way into p's other three lists.
                                    for (int i=0;i<catArr.length();i++){
                                        JSONObject jo=catArr.getJSONObject(i);
                                        Amenities f=new Amenities();
                                        f.setTitle(""+jo.optString("name"));
                                        f.setImage(""+jo.optString("image"));
                                        p.getCategoryArr().add(f);
                                    }
                                }

                                JSONArray amenitiesArr=jObj.getJSONArray("amenities");
                                if(amenitiesArr!=null){
                                    for (int i=0;i<amenitiesArr.length();i++){
                                        JSONObject jo=amenitiesArr.getJSONObject(i);
                                        Amenities f=new Amenities();
                                        f.setTitle(""+jo.optString("name"));
                                        f.setImage(""+jo.optString("image"));
                                        p.getAmenitiesArr().add(f);
                                    }
                                }

                                JSONArray claArr=jObj.getJSONArray("classes");
                                if(claArr!=null){
                                    for (int i=0;i<claArr.length();i++){
                                        JSONObject jo=claArr.getJSONObject(i);
                                        Amenities f=new Amenities();
                                        f.setTitle(""+jo.optString("name"));
                                        f.setImage(""+jo.optString("image"));
                                        p.getClassesArr().add(f);
                                    }
                                }

                                JSONArray featuresArr=jObj.getJSONArray("features");
                                if(featuresArr!=null){
                                    for (int i=0;i<featuresArr.length();i++){
                                        JSONObject jo=featuresArr.getJSONObject(i);
                                        Amenities f=new Amenities();
                                        f.setTitle(""+jo.optString("name"));
                                        f.setImage(""+jo.optString("image"));
                                        p.getFeaturesArr().add(f);
                                    }
                                }


                                // Only each entry's product_image URL is kept, and it is appended
                                // to images. Images already in the list stay, so the list holds
                                // one entry per photo only after the first load.
                                JSONArray imageArr=jObj.getJSONArray("photos");
                                if(imageArr!=null){
                                    for (int i=0;i<imageArr.length();i++){
                                        JSONObject jo=imageArr.getJSONObject(i);
                                        images.add(""+jo.optString("product_image"));
                                    }
                                }

                                // Weekly availability: each entry becomes a Days with from and to
                                // times, their periods and the day name, appended to p's days
                                // list. The dates array below has the same fields and goes into
                                // p's date list.
                                JSONArray daysArr=jObj.getJSONArray("days");

                                if(daysArr!=null){
                                    if(daysArr.length()>0){

                                        for (int i=0;i<daysArr.length();i++){
                                            JSONObject jo=daysArr.getJSONObject(i);
                                            Days d=new Days();
                                            d.setAvailableFrom(""+jo.optString("available_from"));
                                            d.setFromPeriod(""+jo.optString("from_period"));
                                            d.setAvailableTo(""+jo.optString("available_to"));
                                            d.setToPeriod(""+jo.optString("to_period"));
                                            d.setDayName(""+jo.optString("day_name"));
                                            p.getDaysArr().add(d);
                                        }
                                    }
                                }

                                JSONArray dateArr=jObj.getJSONArray("dates");

                                if(dateArr!=null){
                                    if(dateArr.length()>0){

                                        for (int i=0;i<dateArr.length();i++){
                                            JSONObject jo=dateArr.getJSONObject(i);
                                            Days d=new Days();
                                            d.setAvailableFrom(""+jo.optString("available_from"));
                                            d.setFromPeriod(""+jo.optString("from_period"));
                                            d.setAvailableTo(""+jo.optString("available_to"));
                                            d.setToPeriod(""+jo.optString("to_period"));
                                            d.setDayName(""+jo.optString("day_name"));
                                            p.getDateArr().add(d);
                                        }
                                    }
                                }


                                // The dialog is dismissed before the pager is built, so the slider
                                // appears once it is gone. The later dismiss calls act on the
                                // same, already dismissed dialog.
                                pb2.dismiss();
                                if(imageArr!=null){

                                    // The adapter is built over images. The activity is registered
                                    // as page listener so that swipes update pagerPos. On the
                                    // first load pagerPos is still 0, so both setCurrentItem calls
                                    // land on the first photo.
                                    pagerAdapter=new ViewPagerAdapter(ExpandPlaceActivity.this,images);
                                    intro_images.setAdapter(pagerAdapter);
                                    intro_images.setCurrentItem(0);
                                    intro_images.setOnPageChangeListener(ExpandPlaceActivity.this);
                                    intro_images.setCurrentItem(pagerPos, true);

                                    // Auto-advances the image slider every 10 seconds, wrapping back to the first image
                                    mRun = new Runnable() {

                                        @Override
                                        public void run() {
                                            // pagerPos is shared with onPageScrolled and
                                            // onPageSelected, which keep it on the page the pager
                                            // shows, so each tick moves on from wherever the user
                                            // or the last scroll left it. With 3 images, ticks show
                                            // 1, 2, then wrap to 0.
                                            if (pagerPos + 1 < pagerAdapter.getCount()) {

                                                intro_images.setCurrentItem(pagerPos + 1, true);
                                                handler.postDelayed(this, 10000);

                                            } else {
                                                // The page listener would also report page 0, but
                                                // pagerPos is reset first so the jump back does not
                                                // depend on callback timing.
                                                pagerPos = 0;
                                                intro_images.setCurrentItem(pagerPos, true);
                                                handler.postDelayed(this, 10000);
                                            }
                                        }
                                    };


                                    // The first image stays for 10000 ms; so does each later one.
                                    handler.postDelayed(mRun, 10000);
                                }



                                // The full description is set first, then makeTextViewResizable
                                // cuts it to 3 lines with a "More" link once the view has been
                                // laid out.
                                tvDesc.setText(""+p.getDescription());
                                makeTextViewResizable(tvDesc, 3, "More", true);


                                // Each heading appears only when its list is non-empty. The grid
                                // still gets an adapter over an empty list, and the same pattern
                                // repeats for amenities, classes and features.
                                if(p.getCategoryArr().size()>0){
                                    tvCategories.setVisibility(View.VISIBLE);
                                }

                                categoryAdapter=new ProductPageAmenitiesAdapter(ExpandPlaceActivity.this,p.getCategoryArr(),false,0);
                                grdCategory.setAdapter(categoryAdapter);
                                grdCategory.setExpanded(true);


                                if(p.getAmenitiesArr().size()>0){
                                    tvAmenities.setVisibility(View.VISIBLE);
                                }
                                amenitiesAdapter=new ProductPageAmenitiesAdapter(ExpandPlaceActivity.this,p.getAmenitiesArr(),false,0);
                                grdAmenities.setAdapter(amenitiesAdapter);
                                grdAmenities.setExpanded(true);


                                if(p.getClassesArr().size()>0){
                                    tvClasses.setVisibility(View.VISIBLE);
                                }
                                classesAdapter=new ProductPageAmenitiesAdapter(ExpandPlaceActivity.this,p.getClassesArr(),false,0);
                                grdClasses.setAdapter(classesAdapter);
                                grdClasses.setExpanded(true);


                                if(p.getFeaturesArr().size()>0){
                                    tvFeatures.setVisibility(View.VISIBLE);
                                }
                                featuresAdapter=new ProductPageAmenitiesAdapter(ExpandPlaceActivity.this,p.getFeaturesArr(),false,0);
                                grdFeatures.setAdapter(featuresAdapter);
                                grdFeatures.setExpanded(true);



                                // The title is set in the body text here. The collapsing toolbar
                                // shows it only through the offset listener below.
                                tvTitle.setText(""+p.getTitle());

                                // Shows the title in the toolbar only when the app bar is fully collapsed
                                my_appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                                    // isShow records whether the toolbar title is showing, so it
                                    // is cleared once when the bar starts to expand rather than on
                                    // every offset. scrollRange is read on the first callback,
                                    // when layout has settled. With a range of 400, an offset of
                                    // -400 sums to 0 and shows the title; a later offset of -399
                                    // replaces it with " ".
                                    boolean isShow = false;
                                    int scrollRange = -1;
                                    @Override
                                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                        if (scrollRange == -1) {
                                            scrollRange = appBarLayout.getTotalScrollRange();
                                        }
                                        if (scrollRange + verticalOffset == 0) {
                                            collapsingToolbarLayout.setTitle(""+p.getTitle());
                                            isShow = true;
                                        } else if (isShow) {
                                            collapsingToolbarLayout.setTitle(" ");
                                            isShow = false;
                                        }
                                    }
                                });




                                tvAddress.setText(""+p.getAddress());

                                // The accommodates row appears only when both name and type are
                                // non-empty. The type goes in the first view with a colon, and the
                                // name goes in the second with a leading space. For example, type
                                // "Guests" and name "4" read "Guests :" and " 4".
                                if(!p.getAccommodatesName().equalsIgnoreCase("")){

                                    if(!p.getAccommodatesType().equalsIgnoreCase("")){

                                        tvAccommodates.setVisibility(View.VISIBLE);
                                        tvAccommodatesname.setText(p.getAccommodatesType()+" :");
                                        tvAccommodatestype.setText(" "+p.getAccommodatesName());
                                    }
                                }


                                // Shares the listing title as the subject and share_url as the
                                // text, through a chooser. FLAG_ACTIVITY_NEW_DOCUMENT lets the
                                // chosen target open as its own entry in recents.
                                imgShare.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.setType("text/plain");

                                        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                                        share.putExtra(Intent.EXTRA_SUBJECT,""+p.getTitle());
                                        share.putExtra(Intent.EXTRA_TEXT, ""+p.getShareUrl());
                                        startActivity(Intent.createChooser(share, "Share via"));

                                    }
                                });



                            }
                            pb2.dismiss();
                        }
                        pb2.dismiss();
                    }
                    catch (Exception e) {
                        pb2.dismiss();
                        e.printStackTrace();
                    }
                }
            }.execute(new CallRequest().getProductDetail(""+placeId));
        }else {
            Utils.showToast(this,"Please Connect to Internet");
        }
    }

    /**
     * Truncates a TextView with a clickable link word appended. The original text is kept in the
     * view's tag, and the work waits for a global layout because line counts and line ends exist
     * only after layout. maxLine 0 cuts after the first line. A positive maxLine cuts after that
     * line when the text has at least that many lines. Otherwise, including the -1 used for the
     * expanded state, the whole text stays and the link word is appended.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        // The tag is written only when it is empty, so the original text survives the cut text
        // that setText stores later. Each toggle restores from this tag.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself so it runs once per call. Otherwise every later
                // layout would cut the already cut text again.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0){
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " +expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                            viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " +expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The cut text is parsed as HTML, and the link word gets a clickable span.
                    // LinkMovementMethod, set just before, is what makes that span respond to
                    // taps.
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                            viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    // When the text is shorter than maxLine, or maxLine is -1, nothing is removed,
                    // and the link word follows the last character.
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " +expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                            viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Spans the first occurrence of the link word in the plain text with a MySpannable. Tapping it
     * restores the full text from the tag and re-runs makeTextViewResizable. From the "More" state
     * it expands with a "Less" link, because -1 selects the whole-text branch; from "Less" it cuts
     * back to 3 lines with "More". If the word is not found, the text is returned without a span.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new MySpannable(false){
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        // Setting the view's own layout params requests a new layout. That layout
                        // fires the listener that the makeTextViewResizable call below registers.
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "Less", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, "More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * If the CALL_PHONE prompt is granted, performClick runs the Book Now handler again; this time
     * it passes the permission check and dials. A denial, or empty results from a cancelled
     * prompt, leaves the screen as it was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALL_PHONE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            tvBookNow.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the slider, which would otherwise keep reposting itself after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * During a drag this reports the leftmost visible page, so pagerPos follows a swipe while it
     * is in progress. onPageSelected then sets it to the page that was chosen.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pagerPos=position;

    }

    @Override
    public void onPageSelected(int position) {
        pagerPos=position;
    }

    /**
     * Scroll state is not used. The slider task keeps its 10-second rhythm even while the user is
     * dragging.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Left empty, so taps in the amenities grid do nothing on this screen.
     */
    @Override
    public void onAmenitiesSelect(Amenities am, int pos) {

    }

    /**
     * Left empty, so category selections do nothing here either.
     */
    @Override
    public void onCateogorySelect(Amenities ct, int pos) {

    }
}

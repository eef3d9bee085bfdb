/*
 * Lets a user choose start and end times for a place's listed dates or weekdays, shows the hours
 * and price, and takes payment through PayPal once the server accepts the booking. The static
 * index Constant.selectedDate names the entry being edited. Both time pickers write into that
 * entry, and tapping another date or weekday tab first commits it to selectDayArr, replacing an
 * earlier commit with the same day name, and only then moves the index. Each commit or removal
 * re-runs setTotalHourAndPrice, which fills priceByHr and totalPrice. Book Now turns selectDayArr
 * into JSON and posts it to the date or day endpoint chosen by isDateProperty; a status of "1"
 * opens PayPal's PaymentActivity for totalPrice, and a confirmed payment closes the screen.
 */
package com.rennefen.Activity;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.rennefen.Adapter.BookingDateAdapter;
import com.rennefen.Adapter.SelectedDaysAdapter;
import com.rennefen.CustomUtils.HorizontalListView;
import com.rennefen.Models.Days;
import com.rennefen.Models.Places;
import com.rennefen.R;
import com.rennefen.Utils.AsyncHttpRequest;
import com.rennefen.Utils.CallRequest;
import com.rennefen.Utils.Constant;
import com.rennefen.Utils.Utils;
import com.rennefen.interfaces.OnRemoveSelectDay;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to SelectedDaysAdapter as the OnRemoveSelectDay listener, so removals from the
 * committed list come back through onRemoveDay.
 */
public class BookinActivity extends AppCompatActivity implements OnRemoveSelectDay {

    /**
     * Every payment started from this screen uses the PayPal SDK's sandbox environment.
     */
    private static final String CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_SANDBOX;
    /**
     * Client id given to the shared PayPalConfiguration below together with the environment.
     */
    private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";

    /**
     * Request code for the single-payment flow; onActivityResult uses it to pick the payment
     * branch.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Request code for the future-payment branch of onActivityResult.
     */
    private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;

    /**
     * Static, so every instance of this screen shares one configuration; onCreate hands it to
     * PayPalService before any payment can start.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment(CONFIG_ENVIRONMENT)
            .clientId(CONFIG_CLIENT_ID)
            .merchantName("Hipster Store")
            .merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))
            .merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));

    /**
     * Built only after the server accepts a booking, from the totalPrice in force at that moment.
     */
    PayPalPayment thingToBuy;

    /**
     * tvPriceIntoHour shows "rate x hours", tvPriceByHou the hourly subtotal and tvTotalPrice the
     * subtotal plus the deposit; all three are written only by setTotalHourAndPrice.
     */
    public TextView tvTitle, tvPlaceName, tvStartHour, tvEndHour, tvSecurityDeopost,tvTotalPrice,tvBookNow,tvHourPrice,tvPriceByHou,tvPriceIntoHour;
    /**
     * Weekday tabs, used only when the place has no date list.
     */
    public TextView tvMon, tvTue, tvWed, tvThu, tvFri, tvSat, tvSun;
    public ListView lvSelectDays;
    public LinearLayout lnByDays;
    public LinearLayout lnSecurityDeposit;
    /**
     * Horizontal list of the place's dates, made visible only in date mode.
     */
    public HorizontalListView lnDates;
    public ImageView imgPlace;

    /**
     * Place received in the intent; setData and the pickers change its date and day entries in
     * place (times and the set flag).
     */
    public Places pBean;

    public BookingDateAdapter bdAdapter;
    public SelectedDaysAdapter sdAdapter;

    /**
     * Entries committed for booking. It holds the same Days objects found in pBean's lists, so an
     * entry edited later and committed again replaces its old position in this list.
     */
    public ArrayList<Days> selectDayArr = new ArrayList<Days>();

    /**
     * Progress dialog shared by both booking requests; each request creates a new one in
     * onPreExecute.
     */
    public ProgressDialog pb2;
    /**
     * isDateProperty picks date mode or day mode and is fixed once in setData; the is*Available
     * flags are set once in setDays from the place's day names and gate each weekday tab.
     */
    public boolean isDateProperty = false, isMonAvailable = false, isTueAvailable = false, isWedAvailable = false, isThuAvailable = false, isFriAvailable =
            false, isSatAvailable = false, isSunAvailable = false;
    /**
     * Mark weekdays whose entry has been committed with both times; setIngventoryByDays keeps
     * those tabs highlighted while it resets the others.
     */
    public boolean isMon = false, isTue = false, isWed = false, isThu = false, isFri = false, isSat = false, isSun = false;

    /**
     * Recomputed on each commit or removal; totalPrice is both sent to the server and used as the
     * PayPal amount.
     */
    public BigDecimal priceByHr = BigDecimal.ZERO,totalPrice=BigDecimal.ZERO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout is inflated with it.
        setTheme(R.style.NoAppTheme);
        setContentView(R.layout.activity_booking);

        // The caller must put a Serializable Places under the key "data"; setData reads it right
        // away.
        pBean = (Places) getIntent().getSerializableExtra("data");

        // The service is started here with the shared configuration and stopped in onDestroy, so
        // it runs for as long as this screen does.
        Intent intent = new Intent(this, PayPalService.class);

        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        startService(intent);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lvSelectDays = (ListView) findViewById(R.id.lvSelectDays);
        tvPlaceName = (TextView) findViewById(R.id.tvPlaceName);
        tvStartHour = (TextView) findViewById(R.id.tvStartHour);
        tvEndHour = (TextView) findViewById(R.id.tvEndHour);
        tvSecurityDeopost = (TextView) findViewById(R.id.tvSecurityDeopost);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvPriceIntoHour = (TextView) findViewById(R.id.tvPriceIntoHour);
        tvPriceByHou = (TextView) findViewById(R.id.tvPriceByHou);
        tvHourPrice = (TextView) findViewById(R.id.tvHourPrice);
        tvBookNow = (TextView) findViewById(R.id.tvBookNow);
        lnSecurityDeposit = (LinearLayout) findViewById(R.id.lnSecurityDeposit);
        lnByDays = (LinearLayout) findViewById(R.id.lnByDays);
        lnDates = (HorizontalListView) findViewById(R.id.lnDates);
        imgPlace = (ImageView) findViewById(R.id.imgPlace);

        tvMon = (TextView) findViewById(R.id.tvMon);
        tvTue = (TextView) findViewById(R.id.tvTue);
        tvWed = (TextView) findViewById(R.id.tvWed);
        tvThu = (TextView) findViewById(R.id.tvThu);
        tvFri = (TextView) findViewById(R.id.tvFri);
        tvSat = (TextView) findViewById(R.id.tvSat);
        tvSun = (TextView) findViewById(R.id.tvSun);

        // Runs last because it uses every view looked up above.
        setData();
    }

    /**
     * Fills the header, wires Book Now and both time pickers, then picks date mode when the place
     * has a non-empty date list and day mode otherwise.
     */
    private void setData() {

        tvTitle.setText("Create Reservation");

        // Picasso shows default_img until the image has loaded.
        Picasso.with(BookinActivity.this)
                .load("" + pBean.getImage())
                .placeholder(R.drawable.default_img)
                .into(imgPlace);
        tvPlaceName.setText("" + pBean.getTitle());
        // The price and deposit strings are shown as they come from the model; the calculation
        // below reads them separately.
        tvHourPrice.setText("$"+pBean.getPrice()+"/hr");
        tvSecurityDeopost.setText("$"+pBean.getSecurityDeposit());

        // The adapter wraps selectDayArr itself, so every change to that list needs
        // notifyDataSetChanged afterwards.
        sdAdapter = new SelectedDaysAdapter(this, selectDayArr);
        lvSelectDays.setAdapter(sdAdapter);

        // Builds one JSON object per committed entry and sends the array. Times still open in the
        // pickers count only once they have been committed by tapping a date or weekday tab.
        tvBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array is built before the empty check; with no entries it is simply not
                // used.
                JSONArray jArr = new JSONArray();
                for (int i = 0; i < selectDayArr.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The four time fields go out as stored: picker text such as "9:5" and the
                        // period strings kept on the entry.
                        jsonObject.put("available_from", selectDayArr.get(i).getSelectAvailableFrom());
                        jsonObject.put("from_period", selectDayArr.get(i).getFromPeriod());
                        jsonObject.put("available_to", selectDayArr.get(i).getSelectAvailabeTo());
                        jsonObject.put("to_period", selectDayArr.get(i).getToPeriod());
                       // Maps the day name to an index by substring, tested in order: Monday 0,
                       // Tuesday 1, Wednesday 2, Thursday 3, Friday 4, Saturday 5, Sunday 6, and 7
                       // for anything else. For example "Wednesday" contains "Wed" and goes out as
                       // "2".
                       if (selectDayArr.get(i).getDayName().contains("Monday") || selectDayArr.get(i).getDayName().contains("monday")) {
                            jsonObject.put("day", "0");
                        } else if (selectDayArr.get(i).getDayName().contains("Tuesday") || selectDayArr.get(i).getDayName().contains("tuesday")) {
                            jsonObject.put("day", "1");
                        } else if (selectDayArr.get(i).getDayName().contains("Wed") || selectDayArr.get(i).getDayName().contains("wed")) {
                            jsonObject.put("day", "2");
                        } else if (selectDayArr.get(i).getDayName().contains("Thu") || selectDayArr.get(i).getDayName().contains("thu")) {
                            jsonObject.put("day", "3");
                        } else if (selectDayArr.get(i).getDayName().contains("Fri") || selectDayArr.get(i).getDayName().contains("fri")) {
                            jsonObject.put("day", "4");
                        } else if (selectDayArr.get(i).getDayName().contains("Sat") || selectDayArr.get(i).getDayName().contains("sat")) {
                            jsonObject.put("day", "5");
                        } else if (selectDayArr.get(i).getDayName().contains("Sun") || selectDayArr.get(i).getDayName().contains("sun")) {
                            jsonObject.put("day", "6");
                        } else {
                            jsonObject.put("day", "7");
                        }

                        // An object whose put throws is left out, and the loop goes on with the
                        // next entry.
                        jArr.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // At least one committed entry is required; otherwise only a toast is shown and
                // nothing is sent.
                if (selectDayArr == null || selectDayArr.size() <= 0) {
                    Utils.showToast(BookinActivity.this, "Create atleast one inventory item !");
                }else{
                    // Date mode and day mode post to different endpoints through otherwise
                    // identical request code.
                    if (isDateProperty) {
                        BookDateProperty(jArr);
                    }else{
                        BookDayProperty(jArr);
                    }
                }
            }
        });

        // Opens a time picker at the current time and stores the chosen start in the entry at
        // Constant.selectedDate.
        tvStartHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                TimePickerDialog timePickerDialog = new TimePickerDialog(BookinActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The minute is not zero-padded, so 9:05 is stored and shown as "9:5";
                        // hourOfDay is always 0 to 23, even though the dialog uses a 12-hour
                        // display.
                        tvStartHour.setText(hourOfDay + ":" + minute);
                        if(isDateProperty){
                            // Constant.selectedDate must be a valid index into the list for the
                            // current mode; only the start string changes and the period is left
                            // as it was.
                            pBean.getDateArr().get(Constant.selectedDate).setSelectAvailableFrom(hourOfDay + ":" + minute);
                        }else{
                            pBean.getDaysArr().get(Constant.selectedDate).setSelectAvailableFrom(hourOfDay + ":" + minute);
                        }
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
                timePickerDialog.show();
            }
        });

        // Same as the start picker, but writes the end time of the entry at Constant.selectedDate.
        tvEndHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                TimePickerDialog timePickerDialog = new TimePickerDialog(BookinActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        tvEndHour.setText(hourOfDay + ":" + minute);
                        if(isDateProperty){
                            pBean.getDateArr().get(Constant.selectedDate).setSelectAvailabeTo(hourOfDay + ":" + minute);
                        }else{
                            pBean.getDaysArr().get(Constant.selectedDate).setSelectAvailabeTo(hourOfDay + ":" + minute);
                        }
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
                timePickerDialog.show();
            }
        });

        // A non-empty date list means date mode; a null or empty list falls through to weekday
        // tabs.
        if (pBean.getDateArr() != null && pBean.getDateArr().size() > 0) {
            isDateProperty = true;
            lnDates.setVisibility(View.VISIBLE);
            bdAdapter = new BookingDateAdapter(this, pBean.getDateArr());
            lnDates.setAdapter(bdAdapter);
            // Tapping a date commits the entry currently being edited, but only if both of its
            // times are filled in, then moves the selection to the tapped date and shows that
            // date's times.
            lnDates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Empty start or end time: move the selection without committing the old
                    // entry. The time strings must be non-null for this check.
                    if (pBean.getDateArr().get(Constant.selectedDate).getSelectAvailableFrom().equalsIgnoreCase("") || pBean.getDateArr().get(Constant
                            .selectedDate).getSelectAvailabeTo().equalsIgnoreCase("")) {
                        Constant.selectedDate = position;
                        bdAdapter.notifyDataSetChanged();
                        // isSet is true only for entries committed earlier, so a fresh date shows
                        // "Select Time".
                        if (pBean.getDateArr().get(position).isSet()) {
                            tvStartHour.setText(pBean.getDateArr().get(position)
                                    .getSelectAvailableFrom() + " " + pBean.getDateArr().get(position).getSelectFromPeriod());
                            tvEndHour.setText(pBean.getDateArr().get(position)
                                    .getSelectAvailabeTo() + " " + pBean.getDateArr().get(position).getSelectToPeriod());
                        } else {
                            tvStartHour.setText("Select Time");
                            tvEndHour.setText("Select Time");
                        }

                    } else {
                        // Drops an earlier commit with the same day name so that committing again
                        // replaces it instead of adding a second row.
                        for (int i = 0; i < selectDayArr.size(); i++) {
                            if (selectDayArr.get(i).getDayName()
                                    .equalsIgnoreCase(pBean.getDateArr().get(Constant.selectedDate).getDayName())) {
                                selectDayArr.remove(selectDayArr.get(i));
                            }
                        }
                        // The commit uses Constant.selectedDate before it moves to the tapped
                        // position; doing these two steps the other way round would commit the
                        // wrong entry.
                        selectDayArr.add(pBean.getDateArr().get(Constant.selectedDate));
                        pBean.getDateArr().get(Constant.selectedDate).setSet(true);
                        Log.i("Tag", "Tag dateArr time set : " + Constant.selectedDate);
                        // Only now does the index follow the tap, so the pickers write into the
                        // newly shown date.
                        Constant.selectedDate = position;
                        bdAdapter.notifyDataSetChanged();
                        sdAdapter.notifyDataSetChanged();
                        // The list is resized to fit all committed rows, and the totals are
                        // recomputed from the new contents.
                        setListViewHeightBasedOnItems(lvSelectDays);
                        setTotalHourAndPrice();
                        // Committed dates show their stored times with the period appended;
                        // uncommitted ones show the prompt text.
                        if (pBean.getDateArr().get(position).isSet()) {
                            Log.i("Tag", "Tag dateArr time starthour : " + pBean.getDateArr().get(position).getSelectAvailableFrom() + "endthour : " +
                                    pBean.getDateArr().get(position).getSelectAvailabeTo());
                            tvStartHour.setText(pBean.getDateArr().get(position)
                                    .getSelectAvailableFrom() + " " + pBean.getDateArr().get(position).getSelectFromPeriod());
                            tvEndHour.setText(pBean.getDateArr().get(position)
                                    .getSelectAvailabeTo() + " " + pBean.getDateArr().get(position).getSelectToPeriod());
                        } else {
                            tvStartHour.setText("Select Time");
                            tvEndHour.setText("Select Time");
                        }
                    }

                }
            });

        } else {
            // Day mode shows the weekday tabs and leaves the date list hidden.
            isDateProperty = false;
            lnByDays.setVisibility(View.VISIBLE);
            setDays();
        }

    }

    /**
     * Posts the committed day entries with the place id, its price string and the current
     * totalPrice. Without a network connection only a toast is shown and no request is made.
     */
    private void BookDayProperty(final JSONArray jArr) {
        if (Utils.isNetworkAvailable(this)) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    // The dialog is created on the UI thread and stored in pb2 so that
                    // onPostExecute can dismiss it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb2 = new ProgressDialog(BookinActivity.this);
                            pb2.setMessage("Please wait...");
                            pb2.setCancelable(false);
                            pb2.show();
                        }
                    });
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("response result :" + result);
                    try {
                        // An empty response skips parsing and just closes the dialog.
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);
                            // Together these checks pass only a status of exactly "1"; any other
                            // status just closes the dialog and shows nothing.
                            if (!jsonObject.optString("status").equalsIgnoreCase("0")
                                    && jsonObject.optString("status").equalsIgnoreCase("1")) {
                                // The amount is rebuilt from totalPrice's string form, in USD,
                                // labelled with the place title, with PayPal's sale intent
                                // (immediate payment).
                                thingToBuy = new PayPalPayment(new BigDecimal(""+totalPrice),
                                        "USD", "" + pBean.getTitle(),
                                        PayPalPayment.PAYMENT_INTENT_SALE);

                                Intent intent = new Intent(BookinActivity.this, PaymentActivity.class);

                                intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);

                                // The outcome comes back through onActivityResult under
                                // REQUEST_CODE_PAYMENT.
                                startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                                pb2.dismiss();
                            }
                            pb2.dismiss();
                        }
                        pb2.dismiss();
                    } catch (Exception e) {
                        // Malformed JSON or any other failure while handling the response only
                        // closes the dialog and prints the stack trace.
                        pb2.dismiss();
                        e.printStackTrace();
                    }
                }
            }.execute(new CallRequest().BookByDayPlace(jArr,
                    pBean.getId() + "",
                    pBean.getPrice() + "",
                    totalPrice+""));
        } else {
            Utils.showToast(this, "Please Connect to Internet");
        }
    }

    /**
     * Same flow as BookDayProperty but posts through BookByDatePlace; used when the place has a
     * date list.
     */
    private void BookDateProperty(final JSONArray jArr) {
        if (Utils.isNetworkAvailable(this)) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb2 = new ProgressDialog(BookinActivity.this);
                            pb2.setMessage("Please wait...");
                            pb2.setCancelable(false);
                            pb2.show();
                        }
                    });
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("response result :" + result);
                    try {
                        // An empty response skips parsing and just closes the dialog.
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only a status of exactly "1" goes on to build the PayPal payment for
                            // totalPrice.
                            if (!jsonObject.optString("status").equalsIgnoreCase("0")
                                    && jsonObject.optString("status").equalsIgnoreCase("1")) {
                                thingToBuy = new PayPalPayment(new BigDecimal("" + totalPrice),
                                        "USD", "" + pBean.getTitle(),
                                        PayPalPayment.PAYMENT_INTENT_SALE);

                                Intent intent = new Intent(BookinActivity.this, PaymentActivity.class);

                                intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);

                                // The outcome comes back through onActivityResult under
                                // REQUEST_CODE_PAYMENT.
                                startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                                pb2.dismiss();
                            }
                            pb2.dismiss();
                        }
                        pb2.dismiss();
                    } catch (Exception e) {
                        // Malformed JSON or any other failure while handling the response only
                        // closes the dialog and prints the stack trace.
                        pb2.dismiss();
                        e.printStackTrace();
                    }
                }
            }.execute(new CallRequest().BookByDatePlace(jArr,
                    pBean.getId() + "",
                    pBean.getPrice() + "",
                    totalPrice+""));
        } else {
            Utils.showToast(this, "Please Connect to Internet");
        }
    }

    /**
     * Enables a weekday tab when any of the place's day names contains its three-letter prefix,
     * greys out the rest, and wires all seven tabs. A click on a greyed tab does nothing.
     */
    private void setDays() {

        for (int i = 0; i < pBean.getDaysArr().size(); i++) {
            // Matching is by substring and case-sensitive, so "Monday" sets isMonAvailable, while
            // "monday" does not.
            if (pBean.getDaysArr().get(i).getDayName().contains("Mon")) {
                isMonAvailable = true;
            }
            if (pBean.getDaysArr().get(i).getDayName().contains("Tue")) {
                isTueAvailable = true;
            }
            if (pBean.getDaysArr().get(i).getDayName().contains("Wed")) {
                isWedAvailable = true;
            }
            if (pBean.getDaysArr().get(i).getDayName().contains("Thu")) {
                isThuAvailable = true;
            }
            if (pBean.getDaysArr().get(i).getDayName().contains("Fri")) {
                isFriAvailable = true;
            }
            if (pBean.getDaysArr().get(i).getDayName().contains("Sat")) {
                isSatAvailable = true;
            }
            if (pBean.getDaysArr().get(i).getDayName().contains("Sun")) {
                isSunAvailable = true;
            }
        }

        // Greyed tabs get a transparent background and gray text, but their click listeners are
        // still set below.
        if (!isMonAvailable) {
            tvMon.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvMon.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }

        if (!isTueAvailable) {
            tvTue.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvTue.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }

        if (!isWedAvailable) {
            tvWed.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvWed.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }

        if (!isThuAvailable) {
            tvThu.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvThu.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }

        if (!isFriAvailable) {
            tvFri.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvFri.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }

        if (!isSatAvailable) {
            tvSat.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvSat.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }

        if (!isSunAvailable) {
            tvSun.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvSun.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }

        // Each tab first calls setIngventoryByDays, which commits the entry at the old
        // Constant.selectedDate and resets tab styles, then shows that weekday's committed times,
        // highlights the tab, and finally moves Constant.selectedDate to it.
        tvMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMonAvailable) {
                    setIngventoryByDays();
                    // Shows the start and end of a committed Monday entry, without the period; the
                    // loop stops at the first match, and entries passed before it set the prompt
                    // text.
                    for (int i = 0; i < selectDayArr.size(); i++) {
                        if (selectDayArr.get(i).getDayName().contains("Monday") || selectDayArr.get(i).getDayName().contains("monday")) {
                            tvStartHour.setText("" + selectDayArr.get(i).getSelectAvailableFrom());
                            tvEndHour.setText("" + selectDayArr.get(i).getSelectAvailabeTo());
                            break;
                        } else {
                            tvStartHour.setText("Select Time");
                            tvEndHour.setText("Select Time");
                        }

                    }

                    // Monday and Sunday use their own left and right tab drawables; the middle
                    // five tabs use a flat primary colour.
                    tvMon.setBackgroundResource(R.drawable.left_select_tab_background);
                    tvMon.setTextColor(getResources().getColor(android.R.color.white));

                    // Points Constant.selectedDate at Monday's entry in the place's day list,
                    // matched by full name with any casing; if several match, the last one wins.
                    for (int i = 0; i < pBean.getDaysArr().size(); i++) {
                        if (pBean.getDaysArr().get(i).getDayName().equalsIgnoreCase("Monday") || pBean.getDaysArr().get(i)
                                .getDayName().equalsIgnoreCase("monday")) {
                            Constant.selectedDate = i;
                        }
                    }
                }
            }
        });

        // Tuesday tab: same steps as Monday. Commit first, then show the committed times,
        // highlight the tab, and move the index.
        tvTue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTueAvailable) {

                    setIngventoryByDays();

                    for (int i = 0; i < selectDayArr.size(); i++) {
                        // Looks for a committed Tuesday entry by substring so its times can be put
                        // back into the picker fields.
                        if (selectDayArr.get(i).getDayName().contains("Tuesday") || selectDayArr.get(i).getDayName().contains("tuesday")) {
                            tvStartHour.setText("" + selectDayArr.get(i).getSelectAvailableFrom());
                            tvEndHour.setText("" + selectDayArr.get(i).getSelectAvailabeTo());
                            break;
                        } else {
                            tvStartHour.setText("Select Time");
                            tvEndHour.setText("Select Time");
                        }

                    }

                    tvTue.setBackgroundColor(getResources()
                            .getColor(R.color.colorPrimary));
                    tvTue.setTextColor(getResources().getColor(android.R.color.white));

                    for (int i = 0; i < pBean.getDaysArr().size(); i++) {
                        // Moves the edit index to Tuesday's entry so the pickers write into it
                        // next.
                        if (pBean.getDaysArr().get(i).getDayName().equalsIgnoreCase("Tuesday") || pBean.getDaysArr().get(i)
                                .getDayName().equalsIgnoreCase("tuesday")) {
                            Constant.selectedDate = i;
                        }
                    }
                }
            }
        });

        // Wednesday tab: same steps as Monday, matched on the full name "Wednesday".
        tvWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWedAvailable) {

                    setIngventoryByDays();

                    for (int i = 0; i < selectDayArr.size(); i++) {
                        if (selectDayArr.get(i).getDayName().contains("Wednesday") || selectDayArr.get(i).getDayName().contains("wednesday")) {
                            tvStartHour.setText("" + selectDayArr.get(i).getSelectAvailableFrom());
                            tvEndHour.setText("" + selectDayArr.get(i).getSelectAvailabeTo());
                            break;
                        } else {
                            tvStartHour.setText("Select Time");
                            tvEndHour.setText("Select Time");
                        }

                    }

                    tvWed.setBackgroundColor(getResources()
                            .getColor(R.color.colorPrimary));
                    tvWed.setTextColor(getResources().getColor(android.R.color.white));

                    for (int i = 0; i < pBean.getDaysArr().size(); i++) {
                        // Moves the edit index to Wednesday's entry.
                        if (pBean.getDaysArr().get(i).getDayName().equalsIgnoreCase("Wednesday") || pBean.getDaysArr().get(i)
                                .getDayName().equalsIgnoreCase("wednesday")) {
                            Constant.selectedDate = i;
                        }
                    }
                }
            }
        });

        // Thursday tab: same steps as Monday, matched on the full name "Thursday".
        tvThu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isThuAvailable) {

                    setIngventoryByDays();

                    for (int i = 0; i < selectDayArr.size(); i++) {
                        if (selectDayArr.get(i).getDayName().contains("Thursday") || selectDayArr.get(i).getDayName().contains("thursday")) {
                            tvStartHour.setText("" + selectDayArr.get(i).getSelectAvailableFrom());
                            tvEndHour.setText("" + selectDayArr.get(i).getSelectAvailabeTo());
                            break;
                        } else {
                            tvStartHour.setText("Select Time");
                            tvEndHour.setText("Select Time");
                        }

                    }

                    tvThu.setBackgroundColor(getResources()
                            .getColor(R.color.colorPrimary));
                    tvThu.setTextColor(getResources().getColor(android.R.color.white));

                    for (int i = 0; i < pBean.getDaysArr().size(); i++) {
                        // Moves the edit index to Thursday's entry.
                        if (pBean.getDaysArr().get(i).getDayName().equalsIgnoreCase("Thursday") || pBean.getDaysArr().get(i)
                                .getDayName().equalsIgnoreCase("thursday")) {
                            Constant.selectedDate = i;
                        }
                    }
                }
            }
        });

        // Friday tab: same steps as Monday, matched on the full name "Friday".
        tvFri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFriAvailable) {

                    setIngventoryByDays();

                    for (int i = 0; i < selectDayArr.size(); i++) {
                        if (selectDayArr.get(i).getDayName().contains("Friday") || selectDayArr.get(i).getDayName().contains("friday")) {
                            tvStartHour.setText("" + selectDayArr.get(i).getSelectAvailableFrom());
                            tvEndHour.setText("" + selectDayArr.get(i).getSelectAvailabeTo());
                            break;
                        } else {
                            tvStartHour.setText("Select Time");
                            tvEndHour.setText("Select Time");
                        }

                    }

                    tvFri.setBackgroundColor(getResources()
                            .getColor(R.color.colorPrimary));
                    tvFri.setTextColor(getResources().getColor(android.R.color.white));

                    for (int i = 0; i < pBean.getDaysArr().size(); i++) {
                        // Moves the edit index to Friday's entry.
                        if (pBean.getDaysArr().get(i).getDayName().equalsIgnoreCase("Friday") || pBean.getDaysArr().get(i)
                                .getDayName().equalsIgnoreCase("friday")) {
                            Constant.selectedDate = i;
                        }
                    }
                }
            }
        });

        // Saturday tab: same steps as Monday, matched on the full name "Saturday".
        tvSat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSatAvailable) {

                    setIngventoryByDays();

                    for (int i = 0; i < selectDayArr.size(); i++) {
                        if (selectDayArr.get(i).getDayName().contains("Saturday") || selectDayArr.get(i).getDayName().contains("saturday")) {
                            tvStartHour.setText("" + selectDayArr.get(i).getSelectAvailableFrom());
                            tvEndHour.setText("" + selectDayArr.get(i).getSelectAvailabeTo());
                            break;
                        } else {
                            tvStartHour.setText("Select Time");
                            tvEndHour.setText("Select Time");
                        }

                    }

                    tvSat.setBackgroundColor(getResources()
                            .getColor(R.color.colorPrimary));
                    tvSat.setTextColor(getResources().getColor(android.R.color.white));

                    for (int i = 0; i < pBean.getDaysArr().size(); i++) {
                        // Moves the edit index to Saturday's entry.
                        if (pBean.getDaysArr().get(i).getDayName().equalsIgnoreCase("Saturday") || pBean.getDaysArr().get(i)
                                .getDayName().equalsIgnoreCase("saturday")) {
                            Constant.selectedDate = i;
                        }
                    }
                }
            }
        });

        // Sunday tab: same steps as Monday, with the right-edge drawable for the highlight.
        tvSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSunAvailable) {

                    setIngventoryByDays();

                    for (int i = 0; i < selectDayArr.size(); i++) {
                        if (selectDayArr.get(i).getDayName().contains("Sunday") || selectDayArr.get(i).getDayName().contains("sunday")) {
                            tvStartHour.setText("" + selectDayArr.get(i).getSelectAvailableFrom());
                            tvEndHour.setText("" + selectDayArr.get(i).getSelectAvailabeTo());
                            break;
                        } else {
                            tvStartHour.setText("Select Time");
                            tvEndHour.setText("Select Time");
                        }

                    }

                    // Sunday's highlight uses the right-edge tab drawable, just as Monday uses the
                    // left one.
                    tvSun.setBackgroundResource(R.drawable.right_select_tab_background);
                    tvSun.setTextColor(getResources().getColor(android.R.color.white));

                    for (int i = 0; i < pBean.getDaysArr().size(); i++) {
                        // Moves the edit index to Sunday's entry.
                        if (pBean.getDaysArr().get(i).getDayName().equalsIgnoreCase("Sunday") || pBean.getDaysArr().get(i)
                                .getDayName().equalsIgnoreCase("sunday")) {
                            Constant.selectedDate = i;
                        }
                    }
                }
            }
        });

    }

    /**
     * Called before the selected tab changes. It repaints every tab not yet committed in the plain
     * style, then, if the entry at Constant.selectedDate has both times filled in, commits it,
     * marks its weekday as done with a translucent style and recomputes the totals.
     */
    private void setIngventoryByDays() {
        // Committed weekdays skip this reset, so they stay marked while another tab is being
        // edited.
        if (!isMon) {
            tvMon.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvMon.setTextColor(getResources().getColor(R.color.colorPrimary));
            isMon = false;
        }

        if (!isTue) {
            tvTue.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvTue.setTextColor(getResources().getColor(R.color.colorPrimary));
            isTue = false;
        }

        if (!isWed) {
            tvWed.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvWed.setTextColor(getResources().getColor(R.color.colorPrimary));
            isWed = false;
        }

        if (!isThu) {
            tvThu.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvThu.setTextColor(getResources().getColor(R.color.colorPrimary));
            isThu = false;
        }

        if (!isFri) {
            tvFri.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvFri.setTextColor(getResources().getColor(R.color.colorPrimary));
            isFri = false;
        }

        if (!isSat) {
            tvSat.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvSat.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        if (!isSun) {
            tvSun.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tvSun.setTextColor(getResources().getColor(R.color.colorPrimary));
            isSun = false;
        }

        // Constant.selectedDate must index into the day list, and both time strings must be
        // non-null; if either time is empty, nothing is committed and only the reset above takes
        // effect.
        if (!pBean.getDaysArr().get(Constant.selectedDate).getSelectAvailableFrom().equalsIgnoreCase("") && !pBean.getDaysArr().get(Constant.selectedDate)
                .getSelectAvailabeTo().equalsIgnoreCase("")) {
            // The set flag records that this entry holds a complete time range.
            pBean.getDaysArr().get(Constant.selectedDate).setSet(true);
            // Day names are matched by prefix substring, so an entry named "Monday" marks isMon
            // and gets the left translucent drawable.
            if (pBean.getDaysArr().get(Constant.selectedDate).getDayName().contains("Mon")) {
                isMon = true;
                tvMon.setBackgroundResource(R.drawable.left_trans_select_tab);
                tvMon.setTextColor(getResources().getColor(android.R.color.white));

            }

            if (pBean.getDaysArr().get(Constant.selectedDate).getDayName().contains("Tue")) {
                isTue = true;
                tvTue.setBackgroundColor(getResources().getColor(R.color.transcolorPrimary));
                tvTue.setTextColor(getResources().getColor(android.R.color.white));

            }

            if (pBean.getDaysArr().get(Constant.selectedDate).getDayName().contains("Wed")) {
                isWed = true;
                tvWed.setBackgroundColor(getResources().getColor(R.color.transcolorPrimary));
                tvWed.setTextColor(getResources().getColor(android.R.color.white));
            }

            if (pBean.getDaysArr().get(Constant.selectedDate).getDayName().contains("Thu")) {
                isThu = true;
                tvThu.setBackgroundColor(getResources().getColor(R.color.transcolorPrimary));
                tvThu.setTextColor(getResources().getColor(android.R.color.white));
            }

            if (pBean.getDaysArr().get(Constant.selectedDate).getDayName().contains("Fri")) {
                isFri = true;
                tvFri.setBackgroundColor(getResources().getColor(R.color.transcolorPrimary));
                tvFri.setTextColor(getResources().getColor(android.R.color.white));
            }

            if (pBean.getDaysArr().get(Constant.selectedDate).getDayName().contains("Sat")) {
                isSat = true;
                tvSat.setBackgroundColor(getResources().getColor(R.color.transcolorPrimary));
                tvSat.setTextColor(getResources().getColor(android.R.color.white));
            }

            if (pBean.getDaysArr().get(Constant.selectedDate).getDayName().contains("Sun")) {
                isSun = true;
                tvSun.setBackgroundResource(R.drawable.right_trans_select_tab);
                tvSun.setTextColor(getResources().getColor(android.R.color.white));

            }

            // Removes an earlier commit of the same weekday so the new one replaces it.
            for (int i = 0; i < selectDayArr.size(); i++) {
                if (selectDayArr.get(i).getDayName()
                        .equalsIgnoreCase(pBean.getDaysArr().get(Constant.selectedDate).getDayName())) {
                    selectDayArr.remove(selectDayArr.get(i));
                }
            }

            // The entry is added as the same object held in pBean's day list.
            selectDayArr.add(pBean.getDaysArr().get(Constant.selectedDate));
            // The list is resized to fit all committed rows, then the totals are recomputed.
            sdAdapter.notifyDataSetChanged();
            setListViewHeightBasedOnItems(lvSelectDays);
            setTotalHourAndPrice();
        }
    }

    /**
     * Adds up the committed time ranges in minutes, converts them to hours, multiplies by the
     * hourly rate cut to whole dollars, and adds the security deposit.
     */
    private void setTotalHourAndPrice() {
        int totalMinutes = 0;
        // The rate is truncated to an int, so a price string of "12.75" is charged as 12 per hour.
        double price = Double.parseDouble(pBean.getPrice());
        int hourRate = (int) price;
        for (int i = 0; i < selectDayArr.size(); i++) {
            // Only hours and minutes are parsed, so both times fall on the same date.
            // SimpleDateFormat.parse stops after "HH:mm" and ignores the appended period, and an
            // entry that fails to parse is left out of the total.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date date1 = null, date2 = null;
            try {
                String d1 = selectDayArr.get(i).getSelectAvailableFrom() + " " + selectDayArr.get(i).getSelectFromPeriod();
                String d2 = selectDayArr.get(i).getSelectAvailabeTo() + " " + selectDayArr.get(i).getSelectToPeriod();
                date1 = simpleDateFormat.parse(d1);
                date2 = simpleDateFormat.parse(d2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calucalte time difference in milliseconds
            if(date1 != null && date2 != null) {
                // Both times are on one date, so the gap is under a day and days comes out 0. For
                // example "9:0" to "17:30" gives 510 minutes: hours 8, min 30.
                long difference = date2.getTime() - date1.getTime();

                // Calucalte time difference in days
                int days = (int) (difference / (1000 * 60 * 60 * 24));

                // Calucalte time difference in hours
                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));

                // Calucalte time difference in minutes
                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);

                // An end before the start is on the next day
                int minutes = hours * 60 + min;
                // A negative gap wraps past midnight. For example 22:00 to 2:00 gives -1200
                // minutes, plus 1440 makes 240 (four hours).
                if (minutes < 0) {
                    minutes = minutes + 24 * 60;
                }
                Log.i("======= Hours", " :: " + hours);
                totalMinutes = totalMinutes + minutes;
            }
        }
        // Hours are kept to two decimals with HALF_UP rounding, so 510 minutes is 8.50 and is
        // shown as "8.5".
        BigDecimal totalHour = new BigDecimal(totalMinutes).divide(new BigDecimal(60), 2, RoundingMode.HALF_UP);
        tvPriceIntoHour.setText("$"+hourRate+"x "+totalHour.stripTrailingZeros().toPlainString()+"hr");
        // The subtotal is rounded to cents: with a rate of 12 and 510 minutes, 6120/60 = 102.00,
        // shown as "102"; with a rate of 10 and 20 minutes, 200/60 gives 3.33.
        priceByHr = dollars(new BigDecimal(hourRate * totalMinutes).divide(new BigDecimal(60), 2, RoundingMode.HALF_UP));
        tvPriceByHou.setText("$"+priceByHr);
        // A deposit of "0" leaves the total equal to the subtotal; any other value must be a
        // whole-number string, since Integer.parseInt throws on "50.5".
        if(pBean.getSecurityDeposit().equalsIgnoreCase("0") || pBean.getSecurityDeposit().equalsIgnoreCase("0")){
            totalPrice = priceByHr;
            tvTotalPrice.setText("$"+totalPrice);
        }else{
            int securityDeposit = Integer.parseInt(pBean.getSecurityDeposit());
            // For example, a subtotal of 102 plus a deposit of 50 makes totalPrice 152.
            totalPrice = priceByHr.add(new BigDecimal(securityDeposit));
            tvTotalPrice.setText("$"+totalPrice);
        }
    }

    /** Whole dollars without cents ("50"), else dollars and cents ("112.50"). */
    private static BigDecimal dollars(BigDecimal amount) {
        // The remainder by ONE is zero only when the cents are zero, so setScale(0) drops no
        // digits there and cannot throw.
        return amount.remainder(BigDecimal.ONE).signum() == 0 ? amount.setScale(0) : amount;
    }

    /**
     * Gives the ListView a fixed height equal to the sum of all its rows, so every row shows
     * without scrolling inside the list. Returns false and changes nothing when the list has no
     * adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        boolean result = false;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Passing null as the convert view makes the adapter build a new row each time,
                // which is then measured and thrown away.
                View item = listAdapter.getView(itemPos, null, listView);
                // Measures each row at most 500dp wide; at a density of 2 that is 1000 pixels.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // The height is set on the existing layout params and applied with requestLayout.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            result = true;

        }

        return result;
    }

    /**
     * Stops the PayPal service started in onCreate, then resets the shared static index so the
     * next booking screen starts at the first entry.
     */
    @Override
    protected void onDestroy() {
        // Stop service when done
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
        // Constant.selectedDate is static and outlives this activity, so it has to be reset here.
        Constant.selectedDate = 0;
    }

    /**
     * Takes an entry out of the committed list, then resizes the list and recomputes the totals.
     * The entry's stored times and set flag stay in the place's lists.
     */
    @Override
    public void onRemoveDay(Days d) {
        selectDayArr.remove(d);
        sdAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnItems(lvSelectDays);
        setTotalHourAndPrice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the payment branch ends the screen: a confirmation is logged, a toast is shown, and
        // the activity finishes.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // PaymentActivity returns the confirmation under EXTRA_RESULT_CONFIRMATION when
                // the payment succeeds.
                PaymentConfirmation confirm =
                        data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        // toString(4) can throw JSONException before the toast and finish, and in
                        // that case the screen stays open.
                        System.out.println(confirm.toJSONObject().toString(4));
                        System.out.println(confirm.getPayment().toJSONObject()
                                .toString(4));

                        Toast.makeText(getApplicationContext(), "Space Booked Successfully", Toast.LENGTH_LONG).show();
                        finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel or invalid extras this only prints a line; the screen stays open and
                // the booking is not sent again.
                System.out.println("The user canceled.");
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                System.out.println("An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        } else if (requestCode == REQUEST_CODE_FUTURE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                PayPalAuthorization auth =
                        data.getParcelableExtra(PayPalFuturePaymentActivity.EXTRA_RESULT_AUTHORIZATION);
                if (auth != null) {
                    try {
                        // A JSONException here skips the code logging, sendAuthorizationToServer
                        // and the toast.
                        Log.i("FuturePaymentExample", auth.toJSONObject().toString(4));

                        String authorization_code = auth.getAuthorizationCode();
                        Log.i("FuturePaymentExample", authorization_code);

                        sendAuthorizationToServer(auth);
                        Toast.makeText(getApplicationContext(), "Future Payment code received from PayPal", Toast.LENGTH_LONG).show();

                    } catch (JSONException e) {
                        Log.e("FuturePaymentExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                Log.i("FuturePaymentExample", "The user canceled.");
            } else if (resultCode == PayPalFuturePaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.i("FuturePaymentExample", "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        }
    }


    private void sendAuthorizationToServer(PayPalAuthorization authorization) {
    }
}

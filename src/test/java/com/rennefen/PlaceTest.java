/*
 * Covers a place's detail screen and booking it, reached from the map by tapping a pin and then
 * Book Now on the panel. detailsScreen signs in, opens the map into main, opens the place and
 * waits for its title. booking then taps Book Now again to reach BookinActivity. The booking tests
 * add days or dates with hours picked in time pickers and check the three price labels through
 * assertPrices. They then follow the book_listing request, the PayPal payment intent and its
 * result.
 */
package com.rennefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.rennefen.Activity.BookinActivity;
import com.rennefen.Activity.CancelationPolicyActivity;
import com.rennefen.Activity.ExpandPlaceActivity;
import com.rennefen.Activity.MainActivity;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The place's details and booking it. */
public class PlaceTest extends AppTestBase {
    /**
     * The loft's full description, which the screen follows with " More" or " Less".
     */
    private static final String LOFT = "A bright, airy loft two blocks from the boardwalk with sprung wooden floors, wall"
            + " mirrors and large windows facing the ocean. Perfect for yoga classes, dance rehearsals and small workshops.";
    /**
     * Set by detailsScreen and used after payment to open the bookings list on the same map.
     */
    private MainActivity main;

    @Test
    public void placeDetailsShowTheListingWithPagerShareAndPolicy() {
        ExpandPlaceActivity d = details("1");
        assertEquals("1", server.lastRequest("get_listing_by_id").get("id"));
        assertEquals("Brighton Beach Yoga Loft", text(d, R.id.tvTitle));
        assertEquals("310 Brighton Beach Ave, Brooklyn, NY 11235", text(d, R.id.tvAddress));
        assertEquals("Security Deposit : $50", text(d, R.id.tvSecurityDeposit));
        assertEquals("Full refund up to 48 hours before the booking.", text(d, R.id.tvCancelationPolicy));
        assertEquals("Studio", cell(d, R.id.grdCategory, 0));
        assertEquals("Air Conditioning", cell(d, R.id.grdAmenities, 1));
        assertEquals("Pilates", cell(d, R.id.grdClasses, 1));
        assertEquals("Mirrors", cell(d, R.id.grdFeatures, 0));

        ViewPager pager = d.findViewById(R.id.pager_slider);
        // The slider holds three images, and the next and previous arrows each move the pager one
        // page.
        assertEquals(3, pager.getAdapter().getCount());
        click(d, R.id.imgNext);
        assertEquals(1, pager.getCurrentItem());
        click(d, R.id.imgPrev);
        assertEquals(0, pager.getCurrentItem());

        click(d, R.id.imgShare);
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share opens a chooser whose wrapped intent's text is the listing link on the test
        // server's origin.
        assertEquals(server.origin() + "/listing/1",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        click(d, R.id.tvCancelationPolicy);
        assertEquals(CancelationPolicyActivity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSliderShowsEachImageForTenSecondsAndStopsWithTheScreen() {
        ActivityController<ExpandPlaceActivity> screen = detailsScreen("1");
        ViewPager pager = screen.get().findViewById(R.id.pager_slider);
        // The page advances every ten seconds and wraps from the third image back to the first,
        // giving pages 0, 1, 2, then 0.
        for (int page : new int[]{0, 1, 2, 0}) {
            assertEquals(page, pager.getCurrentItem());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        // After pause, stop and destroy, 20 more seconds of looper time must leave the page
        // unchanged, so the timer no longer runs.
        screen.pause().stop().destroy();
        int shown = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void theDescriptionLinkTogglesBetweenMoreAndLess() {
        ExpandPlaceActivity d = details("1");
        TextView desc = d.findViewById(R.id.tvDesc);
        assertEquals(LOFT + " More", desc.getText().toString());
        // Each tap on the link swaps the trailing word between More and Less.
        tapLink(desc);
        assertEquals(LOFT + " Less", desc.getText().toString());
        tapLink(desc);
        assertEquals(LOFT + " More", desc.getText().toString());
    }

    @Test
    public void aFreePlaceOffersACallToItsPhoneInsteadOfBooking() {
        ExpandPlaceActivity d = details("2");
        // For place 2, Book Now shows the phone number, the deposit text is empty and the policy
        // row is hidden.
        assertEquals("+1 718 555 0102", text(d, R.id.tvBookNow));
        assertEquals("", text(d, R.id.tvSecurityDeposit));
        assertEquals(View.GONE, d.findViewById(R.id.lnCacelationPolicy).getVisibility());
        click(d, R.id.tvBookNow);
        // Without CALL_PHONE, the first tap asks for the permission instead of calling. Granting
        // it and delivering the result starts ACTION_CALL with a tel: URI.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(d).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(d).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(d.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        d.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+1 718 555 0102", call.getData().toString());
    }

    @Test
    public void bookingWeekdayHoursSendsTheBookingThenPaysAndListsIt() throws Exception {
        BookinActivity b = booking("1");
        assertEquals("$25/hr", text(b, R.id.tvHourPrice));
        assertEquals("$50", text(b, R.id.tvSecurityDeopost));
        // A day is added by tapping it, picking start and end times, then tapping it again. Here
        // that gives a Monday row of 2 hours.
        click(b, R.id.tvMon);
        pickTime(b, R.id.tvStartHour, 9, 0);
        pickTime(b, R.id.tvEndHour, 11, 0);
        click(b, R.id.tvMon);
        assertEquals("Monday", rowText(b, 0, R.id.tvDayName));
        assertEquals("2", rowText(b, 0, R.id.tvHours));
        // $25 times 2 hours gives $50, and adding the $50 deposit gives a $100 total.
        assertPrices(b, "$25x 2hr", "$50", "$100");

        click(b, R.id.tvBookNow);
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        Map<String, String> sent = server.lastRequest("book_listing");
        assertEquals("1", sent.get("listingid"));
        assertEquals("100", sent.get("total_amount"));
        // A weekday booking sends days as a JSON array holding the day index and unpadded times
        // such as "9:0", with dates set to "0".
        assertEquals("0", sent.get("dates"));
        JSONObject day = new JSONArray(sent.get("days")).getJSONObject(0);
        assertEquals("0", day.getString("day"));
        assertEquals("9:0", day.getString("available_from"));
        assertEquals("11:0", day.getString("available_to"));

        // The payment intent carries the same 100. A RESULT_OK with a confirmation shows the
        // success toast and finishes the screen.
        Intent pay = shadowOf(b).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("100", ((PayPalPayment) pay.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT))
                .toJSONObject().getString("amount"));
        shadowOf(b).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra(
                PaymentActivity.EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation(new PayPalPayment(
                        new BigDecimal("100"), "USD", "x", PayPalPayment.PAYMENT_INTENT_SALE))));
        assertEquals("Space Booked Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());

        click(main, R.id.tvBookings);
        ListView booked = main.findViewById(R.id.lvPlaces);
        // The bookings list then has two rows, with the new loft booking second.
        waitFor(() -> booked.getAdapter().getCount() == 2);
        assertEquals("Brighton Beach Yoga Loft",
                ((TextView) rows(booked).get(1).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void bookingADatedPlaceSendsTheChosenDate() throws Exception {
        BookinActivity b = booking("3");
        // Place 3 offers dates instead of weekdays. Its second date row is chosen by an item click
        // before and after the hours are set.
        assertEquals(View.VISIBLE, b.lnDates.getVisibility());
        assertEquals(3, b.lnDates.getChildCount());
        b.lnDates.performItemClick(b.lnDates.getChildAt(1), 1, 0);
        pickTime(b, R.id.tvStartHour, 10, 0);
        pickTime(b, R.id.tvEndHour, 13, 0);
        b.lnDates.performItemClick(b.lnDates.getChildAt(1), 1, 0);
        // That row shows the date eight days from today in MM-dd-yyyy form.
        String date = LocalDate.now().plusDays(8).format(DateTimeFormatter.ofPattern("MM-dd-yyyy"));
        assertEquals(date, rowText(b, 0, R.id.tvDayName));
        // $40 times 3 hours gives $120, and the $220 total means a $100 deposit was added.
        assertPrices(b, "$40x 3hr", "$120", "$220");

        click(b, R.id.tvBookNow);
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(PaymentActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> sent = server.lastRequest("book_listing");
        // Here dates holds the JSON array and days is "0", the reverse of a weekday booking.
        assertEquals("0", sent.get("days"));
        assertEquals("10:0", new JSONArray(sent.get("dates")).getJSONObject(0).getString("available_from"));
        assertEquals("220", sent.get("total_amount"));
    }

    @Test
    public void priceFollowsTheSelectedDaysAndNothingSelectedWarns() {
        BookinActivity b = booking("1");
        // Book Now with nothing selected only shows a toast and sends no request.
        click(b, R.id.tvBookNow);
        assertEquals("Create atleast one inventory item !", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("book_listing"));
        click(b, R.id.tvStartHour);
        // A start picker opened before any time is set starts at the current hour.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog()).getHourOfDay());
        ShadowDialog.getLatestDialog().dismiss();

        click(b, R.id.tvMon);
        pickTime(b, R.id.tvStartHour, 9, 0);
        pickTime(b, R.id.tvEndHour, 11, 0);
        click(b, R.id.tvMon);
        click(b, R.id.tvWed);
        pickTime(b, R.id.tvStartHour, 13, 0);
        pickTime(b, R.id.tvEndHour, 17, 30);
        click(b, R.id.tvWed);
        // Monday 9:00 to 11:00 is 2 hours and Wednesday 13:00 to 17:30 is 4.5, so 6.5 hours at $25
        // is $162.50. Adding the $50 deposit gives $212.50.
        assertPrices(b, "$25x 6.5hr", "$162.50", "$212.50");
        // Tapping a day already listed shows its saved times again.
        click(b, R.id.tvMon);
        assertEquals("9:0", text(b, R.id.tvStartHour));
        assertEquals("11:0", text(b, R.id.tvEndHour));
        click(b, R.id.tvFri);
        pickTime(b, R.id.tvStartHour, 22, 0);
        pickTime(b, R.id.tvEndHour, 1, 0); // past midnight: 3 hours
        click(b, R.id.tvFri);
        // Friday adds 3 hours for 9.5 in all, $237.50 plus the deposit. The rows now read
        // Wednesday at 4.5, then Monday, then Friday at 3.
        assertPrices(b, "$25x 9.5hr", "$237.50", "$287.50");
        assertEquals("4.5", rowText(b, 0, R.id.tvHours));
        assertEquals("3", rowText(b, 2, R.id.tvHours));

        // Deleting the first row removes Wednesday's 4.5 hours, leaving 5 hours, $125, and $175 in
        // total.
        rows(b.lvSelectDays).get(0).findViewById(R.id.imgDelete).performClick();
        assertEquals(2, rows(b.lvSelectDays).size());
        assertEquals("Monday", rowText(b, 0, R.id.tvDayName));
        assertPrices(b, "$25x 5hr", "$125", "$175");
    }

    /** From the map: the place's pin, then Book Now on the panel. */
    private ExpandPlaceActivity details(String id) {
        // Returns only the activity. Tests that drive the screen's lifecycle call detailsScreen
        // for its controller.
        return detailsScreen(id).get();
    }

    private ActivityController<ExpandPlaceActivity> detailsScreen(String id) {
        main = openMap("1", "jane@example.com");
        tapPin(main.findViewById(R.id.frmContent), pin(id));
        click(main, R.id.tvBookNow);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpandPlaceActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent the panel's Book Now started, so it receives the
        // same extras.
        ActivityController<ExpandPlaceActivity> screen = Robolectric.buildActivity(ExpandPlaceActivity.class, intent).setup();
        // The title filling in marks the listing reply as applied, and the extra 50 ms lets work
        // posted afterwards run.
        waitFor(() -> !text(screen.get(), R.id.tvTitle).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return screen;
    }

    private BookinActivity booking(String id) {
        ExpandPlaceActivity d = details(id);
        click(d, R.id.tvBookNow);
        BookinActivity b = startNext(d, BookinActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return b;
    }

    private static String cell(Activity a, int grid, int i) {
        // Reads a grid cell by position through the same tvAmenityName view the filter grids use.
        return ((TextView) ((GridView) a.findViewById(grid)).getChildAt(i).findViewById(R.id.tvAmenityName))
                .getText().toString();
    }

    private static void tapLink(TextView tv) {
        ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class)[0].onClick(tv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String rowText(BookinActivity b, int row, int id) {
        List<View> rows = rows(b.lvSelectDays);
        return ((TextView) rows.get(row).findViewById(id)).getText().toString();
    }

    /**
     * Checks the three price labels together: rate times hours, the cost of the hours, and the
     * total with the deposit.
     */
    private static void assertPrices(BookinActivity b, String priceIntoHours, String byHours, String total) {
        assertEquals(priceIntoHours, text(b, R.id.tvPriceIntoHour));
        assertEquals(byHours, text(b, R.id.tvPriceByHou));
        assertEquals(total, text(b, R.id.tvTotalPrice));
    }
}

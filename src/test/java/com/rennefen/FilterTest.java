/*
 * Checks that choices on the filter screen become parameters of a filter request and that Done
 * redraws the map's pins from the reply. openFilter signs in, shows the map, waits for its six
 * markers, opens the filter and pauses the map. done taps Done and resumes that same controller,
 * so every test must call openFilter before done. The helpers idle the main looper after each grid
 * tap or picker, so posted work has run before the asserts.
 */
package com.rennefen;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rennefen.Activity.FilterActivity;
import com.rennefen.Activity.MainActivity;
import com.rennefen.Fragments.ExploreFragment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The filter screen, and the map showing what the filter finds. */
public class FilterTest extends AppTestBase {
    /**
     * Holds the map paused behind the filter, so done resumes that map rather than a new one.
     */
    private ActivityController<MainActivity> mainScreen;

    @Test
    public void byHourFilterSendsWeekdaysAndChoicesAndRedrawsThePins() {
        FilterActivity f = openFilter();
        click(f, R.id.tvMon);
        click(f, R.id.tvWed);
        tapCell(f, R.id.grdCategory, "Studio");
        tapCell(f, R.id.grdAmenities, "WiFi");
        MainActivity main = done(f);

        waitFor(() -> pinsShown(main).equals(asList("$25", "$30")));
        Map<String, String> sent = server.lastRequest("filter");
        assertEquals("day", sent.get("type"));
        // Each selection adds a leading comma and an index: Monday 0 and Wednesday 2 give ",0,2",
        // and the Studio category id 1 gives ",1".
        assertEquals(",0,2", sent.get("days"));
        assertEquals(",1", sent.get("category"));
        assertEquals(",1", sent.get("amenities"));
        assertEquals("0", sent.get("isFree"));
    }

    @Test
    public void byDateFilterSendsTheChosenDatesAndRedrawsThePins() {
        FilterActivity f = openFilter();
        click(f, R.id.tvByDate);
        // The 50 ms of looper time after switching to By Date lets the work the switch posts run
        // before the next taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        tapCell(f, R.id.grdCategory, "Outdoor");
        click(f, R.id.swFree);
        LocalDate start = LocalDate.now().plusDays(3), end = start.plusDays(1);
        pickDate(f, R.id.relStartDate, start);
        pickDate(f, R.id.relEndDate, end);
        assertEquals(dmy(start), text(f, R.id.tvStartDate));
        MainActivity main = done(f);

        waitFor(() -> ExploreFragment.searchArr.size() == 1);
        assertEquals(asList("Free"), pinsShown(main));
        Map<String, String> sent = server.lastRequest("filter");
        assertEquals("date", sent.get("type"));
        assertEquals(dmy(start), sent.get("startdate"));
        assertEquals(dmy(end), sent.get("enddate"));
        assertEquals(",4", sent.get("category"));
        assertEquals("1", sent.get("isFree"));
    }

    @Test
    public void secondTapsUnselectAndAFilterWithoutMatchesEmptiesTheMap() {
        FilterActivity f = openFilter();
        // Tuesday tapped twice ends unselected, so days is ",0". Studio tapped twice leaves
        // category as "", with no leading comma.
        click(f, R.id.tvMon);
        click(f, R.id.tvTue);
        click(f, R.id.tvTue);
        tapCell(f, R.id.grdCategory, "Studio");
        tapCell(f, R.id.grdCategory, "Studio");
        click(f, R.id.swFree);
        MainActivity main = done(f);

        waitFor(() -> ExploreFragment.searchArr.isEmpty());
        assertEquals(asList(), pinsShown(main));
        Map<String, String> sent = server.lastRequest("filter");
        assertEquals(",0", sent.get("days"));
        assertEquals("", sent.get("category"));
        assertEquals("1", sent.get("isFree"));
    }

    @Test
    public void aCancelledTimePickerKeepsTheChosenTime() {
        FilterActivity f = openFilter();
        pickTime(f, R.id.relStartHour, 3, 25);
        pickTime(f, R.id.relEndHour, 16, 40);
        // Cancelling a time picker leaves the time already picked on the label, including after
        // switching to By Date and back to By Hour.
        cancelTime(f, R.id.relStartHour);
        cancelTime(f, R.id.relEndHour);
        click(f, R.id.tvByDate);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("3:25", text(f, R.id.tvStartHour));
        cancelTime(f, R.id.relStartHour);
        cancelTime(f, R.id.relEndHour);
        click(f, R.id.tvByHour);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("3:25", text(f, R.id.tvStartHour));
        assertEquals("16:40", text(f, R.id.tvEndHour));
    }

    /** The map, then Filter in its action bar; waits for the category and amenity grids. */
    private FilterActivity openFilter() {
        signIn("1", "jane@example.com");
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ExploreFragment.markers.size() == 6);
        mainScreen.get().tvFilter.performClick();
        FilterActivity f = startNext(mainScreen.get(), FilterActivity.class);
        mainScreen.pause();
        // Both grids fill from the server, so the wait for four category cells and five amenity
        // cells lets tapCell find its titles.
        waitFor(() -> grid(f, R.id.grdCategory).getChildCount() == 4 && grid(f, R.id.grdAmenities).getChildCount() == 5);
        return f;
    }

    /** Done closes the filter screen and the map comes back to the front. */
    private MainActivity done(FilterActivity f) {
        click(f, R.id.tvDone);
        assertTrue(f.isFinishing());
        return mainScreen.resume().get();
    }

    private static GridView grid(Activity a, int id) {
        // Every lookup first advances the looper 10 ms, so waitFor polling through grid also lets
        // the adapters post their cells.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return a.findViewById(id);
    }

    private static void tapCell(Activity a, int gridId, String title) {
        ViewGroup grid = grid(a, gridId);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Cells are matched by the text of their tvAmenityName view, the layout both grids
            // share.
            if (((TextView) cell.findViewById(R.id.tvAmenityName)).getText().toString().equals(title)) {
                cell.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A title not in the grid fails the test instead of tapping nothing.
        throw new AssertionError("no cell " + title);
    }

    /** Opens the date picker behind the view and sets a date with its OK button. */
    private static void pickDate(Activity a, int id, LocalDate date) {
        click(a, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so month 3 goes in as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the time picker behind the view and cancels it. */
    private static void cancelTime(Activity a, int id) {
        click(a, id);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dmy(LocalDate d) {
        // Joins day, month and year with hyphens and no zero padding, so day 5 of month 3 gives
        // "5-3-" plus the year. This matches both tvStartDate and the request's dates.
        return d.getDayOfMonth() + "-" + d.getMonthValue() + "-" + d.getYear();
    }
}

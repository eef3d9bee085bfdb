/*
 * A base class for Robolectric tests. Before each test it starts a fresh ReplacementServer, points
 * AsyncHttpRequest at it through a system property, reports a connected Wi-Fi network and resets
 * the static fields the app shares across screens. After each test it stops the server and clears
 * the property. Its helpers drive the app as a user would: save a sign-in, start the next
 * activity, set a time in a dialog, tap map pins by their Marker tag. waitFor runs the main looper
 * so that server answers delivered through it get processed.
 */
package com.rennefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.rennefen.Activity.MainActivity;
import com.rennefen.Fragments.ExploreFragment;
import com.rennefen.Utils.App;
import com.rennefen.Utils.Constant;
import com.rennefen.server.ReplacementServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the replacement server, points the app at it, puts the device online and clears the app's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A new server is started for every test and stopped after it.
     */
    protected ReplacementServer server;

    @Before
    public void startServer() {
        server = ReplacementServer.start();
        // AsyncHttpRequest reads this property on every request and keeps the URL's own path and
        // query.
        System.setProperty("rennefen.server", server.origin());
        // Utils.isNetworkAvailable reads this active network, so the app sees a connected Wi-Fi
        // network.
        setOnline(true);
        // Statics keep their values from one test to the next in the same process, so each one the
        // app uses is reset here.
        Constant.userId = Constant.userEmail = Constant.fName = Constant.lName = "";
        Constant.isSearchMode = false;
        Constant.selectedDate = 0;
        Constant.selectedPlace = null;
        App.isFilter = App.isFreeListing = false;
        App.isMon = App.isTue = App.isWed = App.isThu = App.isFri = App.isSat = App.isSun = false;
        App.selectedTabpos = 1;
        App.startDate = App.endDate = "";
        App.startHour = App.startMinute = App.endHour = App.endMinute = 0;
        // The markers list is emptied so that openMap's count of markers starts from zero.
        ExploreFragment.mMap = null;
        ExploreFragment.searchArr.clear();
        ExploreFragment.markers.clear();
        ExploreFragment.isMapScroll = true;
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property sends any later request back to the URL it names.
        System.clearProperty("rennefen.server");
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Utils.isNetworkAvailable return false.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Saves a sign-in as the login screens do. */
    protected static void signIn(String id, String email) {
        // commit() writes synchronously, so the sign-in is stored before MainActivity reads it.
        // Only isLogin, userId and userEmail are set; MainActivity reads the other keys as "".
        RuntimeEnvironment.getApplication().getSharedPreferences(App.appPref, Context.MODE_PRIVATE).edit()
                .putBoolean(App.isLogin, true).putString(App.userId, id).putString(App.userEmail, email).commit();
    }

    /** Runs the main looper until the condition holds (the server's answers arrive through it). */
    protected static void waitFor(Callable<Boolean> condition) {
        // There is a 15-second deadline. The condition is checked before each step, so a condition
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 15000;
        try {
            // fail() throws AssertionError, which is an Error, so it passes the Exception catch
            // unchanged. The catch only wraps exceptions thrown by the condition or by sleep.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                // idleFor moves the looper clock 10 ms and runs the tasks that come due. The real
                // sleep gives the AsyncTask's background thread time to finish.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the tasks the click posted, such as fragment commits, so their effects are
        // in place before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the given one started last, as Android would, and checks its class. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent. If nothing was started, it is null
        // and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the time picker behind the view and sets a time with its OK button. */
    protected static void pickTime(Activity activity, int id, int hour, int minute) {
        click(activity, id);
        // Assumes the latest dialog shown is the time picker; any other dialog makes this cast
        // throw.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the map stand-in's pin of that marker, as a person would. */
    protected static void tapPin(View map, Marker marker) {
        // findViewWithTag matches the tag with equals(), finding the view tagged with this Marker.
        map.findViewWithTag(marker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in, starts MainActivity and waits for the six nearby pins. */
    protected static MainActivity openMap(String id, String email) {
        signIn(id, email);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fails after 15 seconds unless the markers list holds exactly six entries.
        waitFor(() -> ExploreFragment.markers.size() == 6);
        return main;
    }

    /** The current pin of a listing (markers.get(i) belongs to searchArr.get(i)). */
    protected static Marker pin(String listingId) {
        // The first listing whose id matches wins.
        for (int i = 0; i < ExploreFragment.searchArr.size(); i++) {
            if (ExploreFragment.searchArr.get(i).getId().equals(listingId)) {
                return ExploreFragment.markers.get(i);
            }
        }
        throw new AssertionError("no pin for listing " + listingId);
    }

    /** The labels of the pins the map view shows, sorted. */
    protected static List<String> pinsShown(Activity main) {
        List<String> labels = new ArrayList<>();
        // The walk starts at the fragment container, so only pins inside the current tab are
        // counted.
        collectPins(main.findViewById(R.id.frmContent), labels);
        Collections.sort(labels);
        return labels;
    }

    private static void collectPins(View view, List<String> labels) {
        // A view tagged with a Marker counts as a pin, and its children are not visited. Its
        // content description is its label.
        if (view.getTag() instanceof Marker) {
            labels.add(String.valueOf(view.getContentDescription()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPins(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }

    /** The rows a list shows once laid out. */
    protected static List<View> rows(ListView list) {
        // Idling 50 ms lets the list lay out. Only attached rows are returned, which can be fewer
        // than the adapter's items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}

/*
 * Builds a filter screen for hourly listings and keeps every choice in static fields of App. The
 * screen covers a free-listing switch, seven weekday toggles, a start and end time, and grids of
 * categories and amenities. onCreateView binds the views and calls setStaticValue, which redraws
 * the saved state and then attaches the click and picker handlers that write new choices back to
 * App. The category and amenity lists are cached in the App instance. They are fetched from the
 * server through AsyncHttpRequest only while the cached list is empty, and each response is parsed
 * into Amenities items shown by an AmenitiesAdapter.
 */
package com.rennefen.Fragments;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rennefen.Adapter.AmenitiesAdapter;
import com.rennefen.CustomUtils.CustomGridView;
import com.rennefen.Models.Amenities;
import com.rennefen.R;
import com.rennefen.Utils.App;
import com.rennefen.Utils.AsyncHttpRequest;
import com.rennefen.Utils.CallRequest;
import com.rennefen.Utils.Utils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment holds no filter state of its own: the weekday flags, times and free-listing flag
 * live in static App fields, so a new instance of this screen redraws whatever an earlier one
 * stored.
 */
public class ByHourFilterFragment extends Fragment {

    /**
     * Shared App instance whose category and amenity lists act as the cache that decides whether a
     * request is sent.
     */
    public App app;
    public CustomGridView grdCategory;
    public CustomGridView grdAmenities;
    public TextView tvAmenities;
    public TextView tvCategories;
    public SwitchCompat swFree;
    public TextView tvMon, tvTue, tvWed, tvThu, tvFri, tvSat, tvSun;
    public RelativeLayout relStartHour, relEndHour;
    public TextView tvStartHour, tvEndHour;
    /**
     * pb belongs to the amenities request and pb2 to the categories request; both requests can
     * start in the same setStaticValue call, so each keeps its own dialog reference.
     */
    public ProgressDialog pb,pb2;
    /**
     * Static, so these fields hold whichever adapter was built last by any instance; each is
     * replaced whenever its grid is bound from the cache or from a response.
     */
    public static AmenitiesAdapter amenitiesAdapter,categoryAdapter;

    /**
     * Every view must be found before setStaticValue runs, because that method writes to the
     * switch, grids, weekday labels and time labels straight away.
     */
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // With a null parent, layout parameters declared on the layout's root element are not
        // applied.
        View v = inflater.inflate(R.layout.fragment_byhour, null);
        app = App.getInstance();

        grdCategory = (CustomGridView) v.findViewById(R.id.grdCategory);
        grdAmenities = (CustomGridView) v.findViewById(R.id.grdAmenities);
        tvAmenities = (TextView) v.findViewById(R.id.tvAmenities);
        tvCategories = (TextView) v.findViewById(R.id.tvCategories);
        swFree = (SwitchCompat) v.findViewById(R.id.swFree);
        tvMon = (TextView) v.findViewById(R.id.tvMon);
        tvTue = (TextView) v.findViewById(R.id.tvTue);
        tvWed = (TextView) v.findViewById(R.id.tvWed);
        tvThu = (TextView) v.findViewById(R.id.tvThu);
        tvFri = (TextView) v.findViewById(R.id.tvFri);
        tvSat = (TextView) v.findViewById(R.id.tvSat);
        tvSun = (TextView) v.findViewById(R.id.tvSun);
        relStartHour = (RelativeLayout) v.findViewById(R.id.relStartHour);
        relEndHour = (RelativeLayout) v.findViewById(R.id.relEndHour);
        tvStartHour = (TextView) v.findViewById(R.id.tvStartHour);
        tvEndHour = (TextView) v.findViewById(R.id.tvEndHour);

        grdAmenities.setFocusable(false);
        grdCategory.setFocusable(false);
        // The headings stay hidden until a list is bound, so an empty or failed load shows neither
        // a heading nor an empty grid.
        tvCategories.setVisibility(View.GONE);
        tvAmenities.setVisibility(View.GONE);

        // This runs before the weekday click listeners are attached, so redrawing the saved days
        // changes only their look.
        setStaticValue();

        relStartHour.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The picker opens on the current time. App.startHour and App.startMinute change
                // only when a time is set, so a cancelled dialog keeps the previous choice.
                Calendar c = Calendar.getInstance();

                // HOUR_OF_DAY is 0 to 23, which is the form TimePickerDialog takes for its
                // starting hour.
                int startHour = c.get(Calendar.HOUR_OF_DAY);
                int startMinute = c.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog =
                    new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // hourOfDay is 0 to 23 even though the dialog shows a 12-hour clock
                            // (last argument false). The minutes are zero-padded, so 2:05 PM is
                            // stored as 14 and 5 and shown as "14:05".
                            tvStartHour.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute);
                            App.startHour = hourOfDay;
                            App.startMinute = minute;
                        }
                    }, startHour, startMinute, false);
                timePickerDialog.show();
            }
        });

        relEndHour.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Calendar c = Calendar.getInstance();

                // The end time follows the same rule: the picker opens on now, and App.endHour and
                // App.endMinute change only when a time is set.
                int endHour = c.get(Calendar.HOUR_OF_DAY);
                int endMinute = c.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog =
                    new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Same format as the start label, so 9:30 PM is stored as 21 and 30
                            // and shown as "21:30".
                            tvEndHour.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute);
                            App.endHour = hourOfDay;
                            App.endMinute = minute;
                        }
                    }, endHour, endMinute, false);
                timePickerDialog.show();
            }
        });

        // Each weekday label is a toggle: a tap flips its App flag and restyles it, transparent
        // with colorPrimary text when off and a filled background with white text when on.
        tvMon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (App.isMon) {
                    tvMon.setBackgroundColor(
                        getActivity().getResources().getColor(android.R.color.transparent));
                    tvMon.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    App.isMon = false;
                } else {
                    // Monday uses the left tab drawable, since it is the first cell of the weekday
                    // row.
                    tvMon.setBackgroundResource(R.drawable.left_select_tab_background);
                    tvMon.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                    App.isMon = true;
                }
            }
        });

        tvMon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (App.isMon) {
                    tvMon.setBackgroundColor(
                        getActivity().getResources().getColor(android.R.color.transparent));
                    tvMon.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    App.isMon = false;
                } else {
                    tvMon.setBackgroundResource(R.drawable.left_select_tab_background);
                    tvMon.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                    App.isMon = true;
                }
            }
        });

        tvTue.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (App.isTue) {
                    tvTue.setBackgroundColor(
                        getActivity().getResources().getColor(android.R.color.transparent));
                    tvTue.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    App.isTue = false;
                } else {
                    // Tuesday through Saturday are filled with a flat colorPrimary background
                    // instead of a drawable.
                    tvTue.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    tvTue.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                    App.isTue = true;
                }
            }
        });

        tvWed.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (App.isWed) {
                    tvWed.setBackgroundColor(
                        getActivity().getResources().getColor(android.R.color.transparent));
                    tvWed.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    App.isWed = false;
                } else {
                    tvWed.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    tvWed.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                    App.isWed = true;
                }
            }
        });

        tvThu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (App.isThu) {
                    tvThu.setBackgroundColor(
                        getActivity().getResources().getColor(android.R.color.transparent));
                    tvThu.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    App.isThu = false;
                } else {
                    tvThu.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    tvThu.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                    App.isThu = true;
                }
            }
        });

        tvFri.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (App.isFri) {
                    tvFri.setBackgroundColor(
                        getActivity().getResources().getColor(android.R.color.transparent));
                    tvFri.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    App.isFri = false;
                } else {
                    tvFri.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    tvFri.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                    App.isFri = true;
                }
            }
        });

        tvSat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (App.isSat) {
                    tvSat.setBackgroundColor(
                        getActivity().getResources().getColor(android.R.color.transparent));
                    tvSat.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    App.isSat = false;
                } else {
                    tvSat.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    tvSat.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                    App.isSat = true;
                }
            }
        });

        tvSun.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (App.isSun) {
                    tvSun.setBackgroundColor(
                        getActivity().getResources().getColor(android.R.color.transparent));
                    tvSun.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    App.isSun = false;
                } else {
                    // Sunday uses the right tab drawable, matching Monday's left one at the other
                    // end of the row.
                    tvSun.setBackgroundResource(R.drawable.right_select_tab_background);
                    tvSun.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                    App.isSun = true;
                }
            }
        });

        return v;
    }

    /**
     * Redraws all saved state from App and starts whichever list requests are needed, so it must
     * run only after every view field is set.
     */
    private void setStaticValue() {
        // The switch is set before its listener is attached, so restoring the saved value does not
        // go through the listener.
        if (App.isFreeListing) {
            swFree.setChecked(true);
        } else {
            swFree.setChecked(false);
        }

        // From here on each toggle of the switch is copied straight into App.isFreeListing.
        swFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    App.isFreeListing = true;
                } else {
                    App.isFreeListing = false;
                }
            }
        });

        // An empty cached list starts a request, and a filled one is bound at once with no network
        // call; categories pass 1 as the last adapter argument, amenities pass 0.
        if (app.getCategoryArr().size() == 0) {
            getCategory();
        } else {
            tvCategories.setVisibility(View.VISIBLE);
            categoryAdapter = new AmenitiesAdapter(getActivity(),app.getCategoryArr(),true,1);
            grdCategory.setAdapter(categoryAdapter);
            grdCategory.setExpanded(true);
        }

        // The amenities cache is checked apart from the categories one, so one list may come from
        // the cache while the other is fetched.
        if (app.getAmenitiesArr().size() == 0) {
            getAmenities();
        } else {
            tvAmenities.setVisibility(View.VISIBLE);
            amenitiesAdapter = new AmenitiesAdapter(getActivity(),app.getAmenitiesArr(),true,0);
            grdAmenities.setAdapter(amenitiesAdapter);
            grdAmenities.setExpanded(true);
        }

        // Same styling rules as the click handlers, without flipping: each flag chooses the look,
        // and the assignment stores the value it already had.
        if (!App.isMon) {
            tvMon.setBackgroundColor(
                getActivity().getResources().getColor(android.R.color.transparent));
            tvMon.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            App.isMon = false;
        } else {
            tvMon.setBackgroundResource(R.drawable.left_select_tab_background);
            tvMon.setTextColor(getActivity().getResources().getColor(android.R.color.white));
            App.isMon = true;
        }

        if (!App.isTue) {
            tvTue.setBackgroundColor(
                getActivity().getResources().getColor(android.R.color.transparent));
            tvTue.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            App.isTue = false;
        } else {
            tvTue.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tvTue.setTextColor(getActivity().getResources().getColor(android.R.color.white));
            App.isTue = true;
        }

        if (!App.isWed) {
            tvWed.setBackgroundColor(
                getActivity().getResources().getColor(android.R.color.transparent));
            tvWed.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            App.isWed = false;
        } else {
            tvWed.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tvWed.setTextColor(getActivity().getResources().getColor(android.R.color.white));
            App.isWed = true;
        }

        if (!App.isThu) {
            tvThu.setBackgroundColor(
                getActivity().getResources().getColor(android.R.color.transparent));
            tvThu.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            App.isThu = false;
        } else {
            tvThu.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tvThu.setTextColor(getActivity().getResources().getColor(android.R.color.white));
            App.isThu = true;
        }

        if (!App.isFri) {
            tvFri.setBackgroundColor(
                getActivity().getResources().getColor(android.R.color.transparent));
            tvFri.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            App.isFri = false;
        } else {
            tvFri.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tvFri.setTextColor(getActivity().getResources().getColor(android.R.color.white));
            App.isFri = true;
        }

        if (!App.isSat) {
            tvSat.setBackgroundColor(
                getActivity().getResources().getColor(android.R.color.transparent));
            tvSat.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            App.isSat = false;
        } else {
            tvSat.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tvSat.setTextColor(getActivity().getResources().getColor(android.R.color.white));
            App.isSat = true;
        }

        if (!App.isSun) {
            tvSun.setBackgroundColor(
                getActivity().getResources().getColor(android.R.color.transparent));
            tvSun.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            App.isSun = false;
        } else {
            tvSun.setBackgroundResource(R.drawable.right_select_tab_background);
            tvSun.setTextColor(getActivity().getResources().getColor(android.R.color.white));
            App.isSun = true;
        }

        // 0:00 means no time has been chosen, so only a stored midnight leaves the label at its
        // layout default.
        if (App.startHour != 0 || App.startMinute != 0) {
            tvStartHour.setText(App.startHour + ":" + (App.startMinute < 10 ? "0" : "") + App.startMinute);
        }

        if (App.endHour != 0 || App.endMinute != 0) {
            tvEndHour.setText(App.endHour + ":" + (App.endMinute < 10 ? "0" : "") + App.endMinute);
        }
    }

    /**
     * Does nothing but show a toast when there is no network, leaving the amenities heading
     * hidden; otherwise it sends the request built by CallRequest.getAmenities and handles the
     * reply in onPostExecute.
     */
    private void getAmenities() {
        if (Utils.isNetworkAvailable(getActivity())) {
            new AsyncHttpRequest() {
                // The progress dialog is created on the UI thread, and the amenities grid is not
                // built until onPostExecute runs.
                @Override protected void onPreExecute() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override public void run() {
                            pb = new ProgressDialog(getActivity());
                            pb.setMessage("Please wait...");
                            pb.setCancelable(false);
                            pb.show();
                        }
                    });
                }

                // The reply is expected as a JSON object with a status string and, on status "1",
                // a data array of objects carrying id, list_value and image.
                @Override protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);
                    try {
                        // An empty reply skips parsing and only closes the dialog; a null reply
                        // throws here and is handled by the catch block below.
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString returns an empty string when status is missing, so a reply
                            // without it matches neither branch and only closes the dialog.
                            if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                                tvAmenities.setVisibility(View.GONE);
                            } else if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                                // getJSONArray throws if data is missing or is not an array, which
                                // sends control to the catch block and hides the heading.
                                JSONArray jArr = jsonObject.getJSONArray("data");
                                if (jArr != null && jArr.length() > 0) {
                                    // The cache is cleared first so a fresh reply replaces the
                                    // list instead of adding to it; a data array of three objects
                                    // leaves exactly three items.
                                    app.getAmenitiesArr().clear();
                                    tvAmenities.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jArr.length(); i++) {
                                        JSONObject jo = jArr.getJSONObject(i);
                                        Amenities f = new Amenities();
                                        f.setTitle(jo.optString("list_value"));
                                        f.setImage(jo.optString("image"));
                                        f.setId(jo.optString("id"));
                                        // Every item fetched starts unselected, whatever was
                                        // selected in a list it replaces.
                                        f.setSelected(false);
                                        app.getAmenitiesArr().add(f);
                                    }
                                    // A new adapter is built over the refilled cache and stored in
                                    // the static field, so later code sees the adapter for the
                                    // current list.
                                    amenitiesAdapter =
                                        new AmenitiesAdapter(getActivity(), app.getAmenitiesArr(),true,0);
                                    grdAmenities.setAdapter(amenitiesAdapter);
                                    grdAmenities.setExpanded(true);
                                } else {
                                    tvAmenities.setVisibility(View.GONE);
                                }
                                pb.dismiss();
                            }
                            pb.dismiss();
                        }
                        // The dialog is closed on every path that finishes without an exception,
                        // the empty reply included.
                        pb.dismiss();
                    } catch (Exception e) {
                        tvAmenities.setVisibility(View.GONE);
                        pb.dismiss();
                        e.printStackTrace();
                    }
                }
            }.execute(new CallRequest().getAmenities());
        } else {
            // No request is sent and no dialog appears, so nothing needs closing on this path.
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }
    }

    /**
     * Mirrors getAmenities for categories: it uses CallRequest.getCategories, the pb2 dialog, the
     * category cache and heading, and 1 as the last adapter argument.
     */
    private void getCategory() {
        if (Utils.isNetworkAvailable(getActivity())) {
            new AsyncHttpRequest() {
                @Override protected void onPreExecute() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override public void run() {
                            pb2 = new ProgressDialog(getActivity());
                            pb2.setMessage("Please wait...");
                            pb2.setCancelable(false);
                            pb2.show();
                        }
                    });
                }

                @Override protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);
                    try {
                        // As with amenities, an empty reply only closes pb2, and a null one goes
                        // to the catch block.
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);
                            // Status "0" hides the categories heading; any other status apart from
                            // "1" leaves the screen as it is.
                            if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                                tvCategories.setVisibility(View.GONE);
                            } else if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                                JSONArray jArr = jsonObject.getJSONArray("data");
                                if (jArr != null && jArr.length() > 0) {
                                    // Clearing before the loop keeps a repeat fetch from doubling
                                    // the category list in the App cache.
                                    app.getCategoryArr().clear();
                                    tvCategories.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jArr.length(); i++) {
                                        JSONObject jo = jArr.getJSONObject(i);
                                        Amenities f = new Amenities();
                                        f.setTitle(jo.optString("list_value"));
                                        f.setImage(jo.optString("image"));
                                        f.setId(jo.optString("id"));
                                        f.setSelected(false);
                                        app.getCategoryArr().add(f);
                                    }
                                    // The category adapter is replaced the same way as the
                                    // amenities one, so the static field always holds the latest
                                    // category list.
                                    categoryAdapter =
                                        new AmenitiesAdapter(getActivity(), app.getCategoryArr(),true,1);
                                    grdCategory.setAdapter(categoryAdapter);
                                    grdCategory.setExpanded(true);
                                } else {
                                    tvCategories.setVisibility(View.GONE);
                                }
                                pb2.dismiss();
                            }
                            pb2.dismiss();
                        }
                        pb2.dismiss();
                    } catch (Exception e) {
                        tvCategories.setVisibility(View.GONE);
                        pb2.dismiss();
                        e.printStackTrace();
                    }
                }
            }.execute(new CallRequest().getCategories());
        } else {
            // Shown when the device has no connection, in which case the category grid stays
            // unbound and its heading hidden.
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }
    }
}

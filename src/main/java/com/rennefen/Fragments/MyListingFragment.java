/*
 * Fetches listings with a network request each time the view is created and shows them through a
 * MyListingAdapter that holds fvrtArr, reusing the Favorites model for each row. The reply is
 * handled as in FavoritesFragment: status "0" or an empty data array empties the list and shows
 * tvEmpty, status "1" with entries replaces the list, and any other status leaves it untouched. A
 * non-cancelable progress dialog kept in pb2 is shown before the request and dismissed once the
 * reply is handled.
 */
package com.rennefen.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennefen.Adapter.MyListingAdapter;
import com.rennefen.Models.Favorites;
import com.rennefen.R;
import com.rennefen.Utils.AsyncHttpRequest;
import com.rennefen.Utils.CallRequest;
import com.rennefen.Utils.Utils;
import com.rennefen.interfaces.onRemoveFavorite;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements onRemoveFavorite so it can be passed to MyListingAdapter as that adapter's callback.
 */
public class MyListingFragment extends Fragment implements onRemoveFavorite {
    public ListView lvPlaces;
    /**
     * Shared by reference with fAdapter; it is cleared and refilled in place so
     * notifyDataSetChanged refreshes the ListView.
     */
    public ArrayList<Favorites> fvrtArr = new ArrayList<>();
    public MyListingAdapter fAdapter;
    public TextView tvEmpty;
    /**
     * Replaced by each request's onPreExecute and dismissed by that request's reply handler.
     */
    public ProgressDialog pb2;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the fragment_booked layout and, unlike FavoritesFragment, neither hides the action
        // bar nor sets a title.
        View v = inflater.inflate(R.layout.fragment_booked, null);
        lvPlaces = (ListView) v.findViewById(R.id.lvPlaces);

        tvEmpty = (TextView) v.findViewById(R.id.tvEmpty);


        fAdapter = new MyListingAdapter(this, fvrtArr);
        lvPlaces.setAdapter(fAdapter);
        // Called on each view creation, so the list is refetched whenever the view is rebuilt.
        getMyListing();
        return v;
    }


    private void getMyListing() {
        // Without a network connection only a toast is shown and fvrtArr keeps its previous
        // contents.
        if (Utils.isNetworkAvailable(getActivity())) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    // Posted to the UI thread so the dialog is created and shown there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb2 = new ProgressDialog(getActivity());
                            pb2.setMessage("Please wait...");
                            pb2.setCancelable(false);
                            pb2.show();
                        }
                    });
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);
                    try {
                        // An empty reply string skips parsing; the dialog is still dismissed.
                        if (!result.equalsIgnoreCase("")) {

                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                                fvrtArr.clear();
                                fAdapter.notifyDataSetChanged();
                                tvEmpty.setVisibility(View.VISIBLE);
                            } else if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                                tvEmpty.setVisibility(View.GONE);
                                // Throws if "data" is absent or not an array, which the catch
                                // turns into a dismissed dialog and an error toast.
                                JSONArray jArr = jsonObject.getJSONArray("data");
                                // A zero-length array empties the list and shows the empty view.
                                if (jArr != null && jArr.length() > 0) {
                                    fvrtArr.clear();
                                    tvEmpty.setVisibility(View.GONE);
                                    // Example: a data array of three objects clears the old rows
                                    // and adds three Favorites in array order.
                                    for (int i = 0; i < jArr.length(); i++) {
                                        JSONObject jo = jArr.getJSONObject(i);
                                        Favorites f = new Favorites();
                                        f.setAddress(jo.optString("address"));
                                        f.setFavourite(jo.optInt("favorites"));
                                        f.setFreeListing(jo.optString("free_listing"));
                                        f.setIsCalendar(jo.optString("isCalendar"));
                                        f.setPrice(jo.optString("price"));
                                        f.setTitle(jo.optString("product_title"));
                                        f.setpImage(jo.optString("pimage"));
                                        f.setId(jo.optString("id"));
                                        fvrtArr.add(f);
                                    }
                                    fAdapter.notifyDataSetChanged();
                                } else {
                                    fvrtArr.clear();
                                    fAdapter.notifyDataSetChanged();
                                    tvEmpty.setVisibility(View.VISIBLE);
                                }
                                pb2.dismiss();
                            }


                            pb2.dismiss();
                        }


                        pb2.dismiss();

                    } catch (Exception e) {
                        // A malformed reply lands here: the dialog is dismissed and a retry toast
                        // shown.
                        pb2.dismiss();
                        e.printStackTrace();
                        Utils.showToast(getActivity(), "Something went wrong, please try again");
                    }
                }
            }.execute(new CallRequest().getMyListingByID());

        } else {
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }


    }


    @Override
    public void onRemoveFvrt(Favorites f) {

    }

    @Override
    public void onExpandFavorite(Favorites f) {

    }
}

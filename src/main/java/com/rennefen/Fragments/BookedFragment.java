/*
 * Lists the user's booked spaces, fetched from the server each time the view is created.
 * onCreateView binds an adapter to the shared fvrtArr list and calls getBooked, which shows a
 * blocking progress dialog and then parses the JSON reply. Status "0" empties the list and shows
 * the empty label, status "1" rebuilds the list from the data array, and any other status leaves
 * the list as it was. The adapter reads fvrtArr directly, so each change is followed by
 * notifyDataSetChanged.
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

import com.rennefen.Adapter.BookedAdapter;
import com.rennefen.Models.Favorites;
import com.rennefen.R;
import com.rennefen.Utils.AsyncHttpRequest;
import com.rennefen.Utils.CallRequest;
import com.rennefen.Utils.Utils;
import com.rennefen.interfaces.onRemoveFavorite;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookedFragment extends Fragment implements onRemoveFavorite {

    public ListView lvPlaces;
    public TextView tvEmpty;
    public BookedAdapter fAdapter;
    /**
     * The same list object the adapter was given; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing it.
     */
    public ArrayList<Favorites> fvrtArr = new ArrayList<>();
    /**
     * Set in onPreExecute and dismissed on each path through onPostExecute.
     */
    public ProgressDialog pb2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_booked, null);

        lvPlaces = (ListView)v.findViewById(R.id.lvPlaces);
        tvEmpty = (TextView)v.findViewById(R.id.tvEmpty);

        // Built before the fetch so the list view has an adapter, still empty, while the request
        // runs. The fragment passes itself as the onRemoveFavorite receiver.
        fAdapter = new BookedAdapter(this, fvrtArr);
        lvPlaces.setAdapter(fAdapter);

        getBooked();
        return v;
    }

    private void getBooked() {

        // Offline, no request is sent, only a toast is shown, and the list keeps whatever it held.
        if (Utils.isNetworkAvailable(getActivity())) {
            new AsyncHttpRequest() {

                @Override
                protected void onPreExecute() {
                    // The dialog is created and shown inside runOnUiThread so the view work stays
                    // on the main thread.
                    getActivity().runOnUiThread(new Runnable() {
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
                    System.out.println("result :"+result);

                    try {
                        // An empty reply skips parsing; a null reply throws here and is handled by
                        // the catch.
                        if(!result.equalsIgnoreCase(""))
                        {
                            JSONObject jsonObject = new JSONObject(result);

                            // Status is compared as text, ignoring case. A missing status becomes
                            // "", which matches neither branch.
                            if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                                fvrtArr.clear();
                                fAdapter.notifyDataSetChanged();
                                tvEmpty.setVisibility(View.VISIBLE);

                            } else if (jsonObject.optString("status").equalsIgnoreCase("1")) {

                                tvEmpty.setVisibility(View.GONE);

                                // Throws JSONException when "data" is missing or not an array.
                                // That lands in the catch, which closes the dialog and, unlike the
                                // offline case, shows no message.
                                JSONArray jArr = jsonObject.getJSONArray("data");

                                // fvrtArr is refilled when data has entries. An empty array
                                // empties it and shows the empty label.
                                if(jArr != null && jArr.length() > 0) {
                                    fvrtArr.clear();

                                    tvEmpty.setVisibility(View.GONE);

                                    for(int i=0;i<jArr.length();i++) {

                                        JSONObject jo = jArr.getJSONObject(i);

                                        Favorites f = new Favorites();
                                        f.setAddress(jo.optString("address"));
                                        // Read with optInt, so a missing or non-numeric favorites
                                        // value becomes 0; the string fields become "" when
                                        // absent.
                                        f.setFavourite(jo.optInt("favorites"));
                                        f.setFreeListing(jo.optString("free_listing"));
                                        f.setIsCalendar(jo.optString("isCalendar"));
                                        f.setPrice(jo.optString("price"));
                                        f.setTitle(jo.optString("product_title"));
                                        f.setpImage(jo.optString("pimage"));
                                        f.setId(jo.optString("id"));

                                        fvrtArr.add(f);
                                    }
                                    // A single notify after the loop redraws the list once rather
                                    // than once per row.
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
                        pb2.dismiss();
                        e.printStackTrace();
                    }
                }

            }.execute(new CallRequest().getBookedSpaceById());
        } else {
            Utils.showToast(getActivity(),"Please Connect to Internet");
        }
    }

    @Override
    public void onRemoveFvrt(Favorites f) {

    }

    @Override
    public void onExpandFavorite(Favorites f) {

    }
}

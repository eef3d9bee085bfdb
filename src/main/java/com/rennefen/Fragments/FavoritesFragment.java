/*
 * Fetches Favorites entries with a network request each time the view is created, parses the JSON
 * reply into fvrtArr, and shows them through a FavoriteAdapter that holds that same list.
 * onRemoveFvrt sends a removal request for one entry and, on status "1", drops it from the local
 * list instead of reloading. Both requests check connectivity first, show a non-cancelable
 * progress dialog kept in pb2, and dismiss it when the reply is handled. The empty-state view
 * tvEmpty is toggled by each reply that changes the list.
 */
package com.rennefen.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennefen.Adapter.FavoriteAdapter;
import com.rennefen.Models.Favorites;
import com.rennefen.R;
import com.rennefen.Utils.AsyncHttpRequest;
import com.rennefen.Utils.CallRequest;
import com.rennefen.Utils.Utils;
import com.rennefen.interfaces.onRemoveFavorite;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoritesFragment extends Fragment implements onRemoveFavorite {
    public ListView lvPlaces;
    /**
     * One list object shared with fAdapter; it is cleared and refilled in place, so
     * notifyDataSetChanged after each change is enough to refresh the ListView.
     */
    public ArrayList<Favorites> fvrtArr = new ArrayList<>();
    public FavoriteAdapter fAdapter;
    public TextView tvTitle, tvEmpty;
    /**
     * Holds the dialog of the most recent request; each onPreExecute replaces it, and the reply
     * handler dismisses whichever is current.
     */
    public ProgressDialog pb2;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root and not attached here; the fragment manager attaches the
        // returned view.
        View v = inflater.inflate(R.layout.fragment_favorites, null);

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        lvPlaces = (ListView) v.findViewById(R.id.lvPlaces);

        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvEmpty = (TextView) v.findViewById(R.id.tvEmpty);
        // The activity's action bar is hidden just above, which requires the host to be an
        // AppCompatActivity, so this in-layout text view carries the screen title.
        tvTitle.setText("Favorites");

        // The adapter gets the live fvrtArr and this fragment as its onRemoveFavorite callback.
        fAdapter = new FavoriteAdapter(this, fvrtArr);
        lvPlaces.setAdapter(fAdapter);
        // Runs on every view creation, so rebuilding the view refetches the list.
        getFavourite();
        return v;
    }


    private void getFavourite() {
        // Offline, no request is made: only a toast is shown and the current list stays as it is.
        if (Utils.isNetworkAvailable(getActivity())) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    // Dialog creation is posted to the UI thread so it is built and shown there
                    // whatever thread calls onPreExecute.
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
                        // An empty reply skips parsing and only dismisses the dialog.
                        if (!result.equalsIgnoreCase("")) {

                            JSONObject jsonObject = new JSONObject(result);
                            // Status "0" empties the list and shows the empty view; a status other
                            // than "0" or "1" leaves both untouched.
                            if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                                fvrtArr.clear();
                                fAdapter.notifyDataSetChanged();
                                tvEmpty.setVisibility(View.VISIBLE);
                            } else if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                                tvEmpty.setVisibility(View.GONE);
                                // getJSONArray throws if "data" is missing or not an array, which
                                // the catch turns into a dismissed dialog and an error toast.
                                // Example: "data" with two objects yields two rows, while
                                // "data":[] takes the else branch below.
                                JSONArray jArr = jsonObject.getJSONArray("data");
                                if (jArr != null && jArr.length() > 0) {
                                    // Missing fields become "" and a missing favorites count
                                    // becomes 0.
                                    fvrtArr.clear();
                                    tvEmpty.setVisibility(View.GONE);
                                    // Clearing first makes a reload replace the old rows instead
                                    // of appending; each array element becomes one Favorites in
                                    // array order.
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
                        // A non-JSON or malformed reply ends here with the dialog dismissed and a
                        // retry toast.
                        pb2.dismiss();
                        e.printStackTrace();
                        Utils.showToast(getActivity(), "Something went wrong, please try again");
                    }
                }
            }.execute(new CallRequest().getFavouriteById());

        } else {
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }


    }


    @Override
    public void onRemoveFvrt(final Favorites f) {
        if (Utils.isNetworkAvailable(getActivity())) {
            // The id is turned into a string by concatenation and handed to
            // CallRequest.removeFvrtFromId for the request.
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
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
                        if (!result.equalsIgnoreCase("")) {

                            JSONObject jsonObject = new JSONObject(result);
                            // Status "0" changes nothing locally, so the entry stays listed.
                            if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                            } else if (jsonObject.optString("status").equalsIgnoreCase("1")) {

                                // ArrayList.remove(Object) drops the first element equal to f;
                                // nothing is refetched.
                                fvrtArr.remove(f);
                                fAdapter.notifyDataSetChanged();

                                // Example: removing the only entry leaves size 0, so the empty
                                // view appears.
                                if (fvrtArr.size() == 0) {
                                    tvEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    tvEmpty.setVisibility(View.GONE);
                                }
                                pb2.dismiss();
                            }


                            pb2.dismiss();
                        }


                        pb2.dismiss();

                    } catch (Exception e) {
                        // Unlike the load path, a failure here only logs the stack trace and shows
                        // no toast.
                        pb2.dismiss();
                        e.printStackTrace();
                    }
                }
            }.execute(new CallRequest().removeFvrtFromId("" + f.getId()));

        } else {
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }

    }


    @Override
    public void onExpandFavorite(Favorites f) {

    }
}

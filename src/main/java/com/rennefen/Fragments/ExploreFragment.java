/*
 * Shows rental places as price pins on a Google map and keeps the pins, a shared place list and
 * the bottom place panel of MainActivity in step. onCreateView asks for the map and wires the
 * search field to a city search; onMapReady fixes the starting camera, loads places near the
 * current position and installs the map and pin tap handlers. Four server requests fill the static
 * searchArr (city search, hour filter, date filter, nearby places), and each rebuilds the static
 * markers list in the same order as searchArr. A pin tap records its place in
 * Constant.selectedPlace and fills the panel, whose favourite and booking buttons act on that
 * place. Every map action needs the static mMap, which is only set once onMapReady has run.
 */
package com.rennefen.Fragments;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rennefen.Activity.ExpandPlaceActivity;
import com.rennefen.Activity.MainActivity;
import com.rennefen.CustomUtils.TouchableWrapper;
import com.rennefen.Models.Places;
import com.rennefen.R;
import com.rennefen.Utils.App;
import com.rennefen.Utils.AsyncHttpRequest;
import com.rennefen.Utils.CallRequest;
import com.rennefen.Utils.Constant;
import com.rennefen.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own map-ready callback; the user-interaction callback from TouchableWrapper
 * has an empty body, so panning does not reach scrollMap through it.
 */
public class ExploreFragment extends Fragment implements OnMapReadyCallback,
		TouchableWrapper.UpdateMapAfterUserInterection {

	/**
	 * Static, so it keeps its value across fragment instances; the static setMap and scrollMap
	 * check it for null before use.
	 */
	public static GoogleMap mMap;
	/**
	 * Places currently on the map. Each rebuild adds markers in the same index order, and
	 * Constant.selectedPlaceArrPos is an index into this list.
	 */
	public static ArrayList<Places> searchArr = new ArrayList<Places>();
	/**
	 * One marker per entry of searchArr after each rebuild; each title holds the price label
	 * ("Free" or "$" plus price), which map and pin taps reuse to redraw plain pins.
	 */
	public static List<Marker> markers = new ArrayList<Marker>();

	/**
	 * pb2 is shown only by the city search. pbByDay is shared by both filter requests and
	 * reassigned each time one starts.
	 */
	public ProgressDialog pb2, pbByDay;
	/**
	 * True while no panel is open; scrollMap loads nearby places only while this is true. Opening
	 * a pin sets it false, and closing the panel sets it true again.
	 */
	public static boolean isMapScroll = true;

	/**
	 * The last marker that matched a place in the pin tap handler; its icon is swapped between the
	 * plain and selected pin.
	 */
	public Marker mSelectedMarker;
	public App app;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's own root takes no layout params from a
		// container.
		View v = inflater.inflate(R.layout.fragment_explore, null);
		app = App.getInstance();
		// onMapReady is called later through getMapAsync; until then mMap keeps whatever value it
		// had before.
		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);

		((AppCompatActivity) getActivity()).getSupportActionBar().show();

		// Only the keyboard's search action with non-empty text starts a search: the footer shows,
		// the place list hides, and the map and list are cleared before the request. Returning
		// false leaves the event to the default handling.
		MainActivity.etSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (!MainActivity.etSearch.getText().toString()
									.equalsIgnoreCase("")) {
								MainActivity.lnFooter.setVisibility(View.VISIBLE);
								MainActivity.lvPlace.setVisibility(View.GONE);
								if (!MainActivity.etSearch.getText().toString()
										.equalsIgnoreCase("")) {
									mMap.clear();
									searchArr.clear();
									MainActivity.etSearch.clearFocus();
									SearchByCity(""
											+ MainActivity.etSearch.getText()
													.toString());
									// Set after the request starts, but the response comes later,
									// so scrollMap already sees search mode and stops loading
									// nearby places over the city results.
									Constant.isSearchMode = true;
								}
							}
						}
						return false;
					}
				});
		
		return v;
	}


	/**
	 * Replaces searchArr with the places the server returns for a city, moves the camera to the
	 * first of them and draws a price pin for each. The map is not cleared here; the search field
	 * handler clears it before calling. A status of "0" only closes the dialog, and any exception
	 * closes it and shows a toast.
	 */
	private void SearchByCity(final String city) {
		if (Utils.isNetworkAvailable(getActivity())) {

			new AsyncHttpRequest() {
				@Override
				protected void onPreExecute() {
					// The progress dialog is created and shown through runOnUiThread, and every
					// path of onPostExecute dismisses it.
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

				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					System.out.println("result :" + result);
					try {
						// An empty result skips parsing and only dismisses; a null result throws
						// on equalsIgnoreCase and lands in the catch, which shows the toast.
						if (!result.equalsIgnoreCase("")) {
							JSONObject jsonObject = new JSONObject(result);
							// A missing status gives "" from optString, matches neither branch and
							// only closes the dialog.
							if (jsonObject.optString("status")
									.equalsIgnoreCase("0")) {
								pb2.dismiss();
							} else if (jsonObject.optString("status")
									.equalsIgnoreCase("1")) {
								// getJSONArray throws if "data" is missing or not an array, which
								// ends in the catch and the toast. An empty array leaves the list
								// and map as the search handler cleared them.
								JSONArray jArr = jsonObject
										.getJSONArray("data");
								if (jArr != null && jArr.length() > 0) {
									searchArr.clear();
									for (int i = 0; i < jArr.length(); i++) {
										JSONObject jo = jArr.getJSONObject(i);
										Places f = new Places();
										// Missing keys give "" from optString and 0 from optInt,
										// so a place without "favorites" shows the unfavourite
										// icon when its pin is tapped.
										f.setAddress(jo.optString("address"));
										f.setId(jo.optString("id"));
										f.setTitle(jo.optString("product_title"));
										f.setImage(jo.optString("pimage"));
										f.setPrice(jo.optString("price"));
										f.setIsCalendar(jo
												.optString("isCalendar"));
										f.setFreeListing(jo
												.optString("free_listing"));
										f.setLatitute(jo
												.optString("latitude"));
										f.setLongtitute(jo
												.optString("longitude"));
										f.setFavorites(jo.optInt("favorites"));
										searchArr.add(f);
									}
									if (searchArr.size() > 0) {
										// The zoom-13 move is overtaken by the tilted zoom-12
										// position built next, both centred on the first place. A
										// latitude or longitude that does not parse throws here,
										// before any pin is drawn.
										mMap.animateCamera(
												CameraUpdateFactory
														.newLatLngZoom(
																new LatLng(
																		Double.parseDouble(searchArr
																				.get(0)
																				.getLatitute()),
																		Double.parseDouble(searchArr
																				.get(0)
																				.getLongtitute())),
																13));

										// find at new camera position
										CameraPosition cameraPosition = new CameraPosition.Builder()
												.target(new LatLng(
														Double.parseDouble(searchArr
																.get(0)
																.getLatitute()),
														Double.parseDouble(searchArr
																.get(0)
																.getLongtitute())))
												.zoom(12).bearing(90) // Sets
																		// the
																		// orientation
																		// of
																		// the
																		// camera
																		// to
																		// east
												.tilt(40)
												.build(); // Creates a
															// CameraPosition
															// from the builder
										mMap.animateCamera(CameraUpdateFactory
												.newCameraPosition(cameraPosition));

										// The old Marker objects were already removed from the map
										// by mMap.clear in the search handler, so only the list
										// needs emptying.
										markers.clear();

										for (int i = 0; i < searchArr.size(); i++) {
											double lat = Double
													.parseDouble(searchArr
															.get(i).getLatitute());
											double longt = Double
													.parseDouble(searchArr
															.get(i)
															.getLongtitute());

											LatLng latLng = new LatLng(lat,
													longt);
											// A place whose free_listing equals "true", ignoring
											// case, gets the label "Free"; otherwise the label is
											// "$" plus the raw price, e.g. price "15" gives "$15".
											// The same text becomes the marker title.
											String price = "";
											if (searchArr.get(i)
													.getFreeListing()
													.equalsIgnoreCase("true")) {
												price = "Free";
											} else {
												price = "$"
														+ searchArr.get(i)
																.getPrice();
											}
											
										
											// The pin bitmap comes from Utils.GetBitmapMarker,
											// which is given the pin_img drawable and the label.
											Bitmap bitmap = Utils
													.GetBitmapMarker(
															getActivity(),
															R.drawable.pin_img,
															price + "");
											Marker marker = mMap
													.addMarker(new MarkerOptions()
															.title(price + "")
															.position(latLng)
															.icon(BitmapDescriptorFactory
																	.fromBitmap(bitmap)));

											// If a later place has unparsable coordinates, the
											// exception stops the loop and only the pins added so
											// far stay on the map.
											markers.add(marker);

										}
									}
								}
								pb2.dismiss();
							}
							pb2.dismiss();
						}
						// Reached on every path that does not throw, including an empty result or
						// an unknown status, so the dialog always closes.
						pb2.dismiss();
					} catch (Exception e) {
						pb2.dismiss();
						e.printStackTrace();
						Utils.showToast(getActivity(), "Something went wrong, please try again");
					}
				}

			}.execute(new CallRequest().getSearchByCityPlace(city));
		} else {
			Utils.showToast(getActivity(), "Please Connect to Internet");
		}
	}

	/**
	 * From here on mMap is set, so the request handlers, setMap and scrollMap can use the map.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		// The fixed coordinates are the fallback; setOnMyLocation replaces them with the device's
		// last known position when there is one.
		mMap = googleMap;
		// Both values are nonzero, so setMap's zero check passes even when no cached location
		// exists.
		Constant.currentLat = 40.5742643;
		Constant.currentLong = -73.9770626;

		// Order matters here. Each animateCamera call cancels any camera animation still running,
		// so setMap's move to the current position overrides setOnMyLocation's move. The
		// nearby-place request then moves the camera once more, to its last result, when the
		// response arrives.
		setOnMyLocation();
		setMap();
		// This merges into searchArr without clearing it, so places already in the static list
		// stay and are drawn again with the new ones.
		getMyLocationProperty(getActivity(), Constant.currentLat,
				Constant.currentLong, true);
		// Tapping the map only matters while the place panel is shown; otherwise the tap does
		// nothing.
		mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				// Slides the panel down by its own height over 700 ms, then redraws every pin with
				// the unselected image from its stored title and clears each place's selected flag.
				if (MainActivity.lnBottomProperty.getVisibility() == View.VISIBLE) {
					TranslateAnimation animate = new TranslateAnimation(0, 0,
							0,
							MainActivity.lnBottomProperty.getHeight());
					animate.setDuration(700);
					MainActivity.lnBottomProperty.startAnimation(animate);
					MainActivity.lnBottomProperty.setVisibility(View.GONE);
					// Lets scrollMap load nearby places again once the panel is closed.
					isMapScroll = true;

					for (int i = 0; i < markers.size(); i++) {
						Bitmap bitmap = Utils.GetBitmapMarker(getActivity(),
								R.drawable.pin_img, markers.get(i).getTitle() + "");
						markers.get(i).setIcon(
								BitmapDescriptorFactory.fromBitmap(bitmap));
						markers.get(i).hideInfoWindow();
					}
					for (int i = 0; i < searchArr.size(); i++) {
						searchArr.get(i).setSelected(false);
					}

				}

			}
		});
		// Returning true below consumes the tap, so the map does not run its default behaviour of
		// centring on the marker and opening its info window.
		mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Hides the info window of the tapped marker if it is one of the tracked markers.
				for (int i = 0; i < markers.size(); i++) {
					if (marker.equals(markers.get(i))) {

						marker.hideInfoWindow();
					}
				}

				// Places are found by exact equality between their parsed coordinates and the
				// marker position, which were made by the same parse. If several places share
				// coordinates, the last one in searchArr is the one selected, and isAlreadyOpen is
				// true if any of them was selected.
				LatLng position = marker.getPosition();
				boolean isAlreadyOpen = false;
				Places pBean = null;
				for (int i = 0; i < searchArr.size(); i++) {
					if (Double.parseDouble(searchArr.get(i).getLatitute()) == position.latitude
							&& Double.parseDouble(searchArr.get(i).getLongtitute()) == position.longitude) {
						if (searchArr.get(i).isSelected()) {
							isAlreadyOpen = true;
						}
						pBean = searchArr.get(i);
						Constant.selectedPlace = searchArr.get(i);
						Constant.selectedPlaceArrPos = i;
						mSelectedMarker = marker;
					}
				}

				// Tapping the pin that is already open closes it: the place is deselected, its pin
				// returns to pin_img with a label rebuilt in the same format as when the pin was
				// drawn, and the panel slides away.
				if (isAlreadyOpen) {
					String price = "";

					if (pBean.getFreeListing().equalsIgnoreCase(
							"true")) {
						price = "Free";
					} else {
						price = "$" + pBean.getPrice();
					}
					pBean.setSelected(false);
					Bitmap bitmap = Utils.GetBitmapMarker(getActivity(),
							R.drawable.pin_img, price + "");
					mSelectedMarker.setIcon(BitmapDescriptorFactory
							.fromBitmap(bitmap));
					TranslateAnimation animate = new TranslateAnimation(0, 0,
							0,
							MainActivity.lnBottomProperty.getHeight());
					animate.setDuration(700);
					MainActivity.lnBottomProperty.startAnimation(animate);
					MainActivity.lnBottomProperty.setVisibility(View.GONE);
					isMapScroll = true;
				} else {

					// All pins go back to the plain image and all places to unselected before the
					// tapped one gets pin_slc_img, so at most one pin shows and is flagged as selected.
					for (int i = 0; i < markers.size(); i++) {
						Bitmap bitmap = Utils.GetBitmapMarker(getActivity(),
								R.drawable.pin_img, markers.get(i).getTitle() + "");
						markers.get(i).setIcon(
								BitmapDescriptorFactory.fromBitmap(bitmap));
						if (marker.equals(markers.get(i))) {

							marker.hideInfoWindow();
						}
					}

					for (int i = 0; i < searchArr.size(); i++) {
						searchArr.get(i).setSelected(false);
					}
					pBean.setSelected(true);
					String price = "";

					if (pBean.getFreeListing()
							.equalsIgnoreCase("true")) {
						price = "Free";
					} else {
						price = "$" + pBean.getPrice();
					}
					Bitmap bitmap = Utils.GetBitmapMarker(getActivity(),
							R.drawable.pin_slc_img, price + "");
					mSelectedMarker.setIcon(BitmapDescriptorFactory
							.fromBitmap(bitmap));

					// The panel shows the default image first, so the previous place's picture is
					// not seen while Picasso loads the new one.
					MainActivity.lnBottomProperty.setVisibility(View.VISIBLE);
					MainActivity.imgPlace
							.setImageResource(R.drawable.default_img);
					isMapScroll = false;
					// The zoom is truncated to a whole level, e.g. 13.7 becomes 13, and the camera
					// jumps to the pin at once instead of animating.
					int currentZoomLevel = (int) mMap.getCameraPosition().zoom;
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(marker.getPosition().latitude,
									marker.getPosition().longitude),
							currentZoomLevel));

					// Only 0 and 1 change the icon; any other value leaves the icon of the
					// previous place.
					if (pBean.getFavorites() == 0) {
						MainActivity.imgFvrtPlace
								.setImageResource(R.drawable.ic_unfvrt);
					} else if (pBean.getFavorites() == 1) {
						MainActivity.imgFvrtPlace
								.setImageResource(R.drawable.ic_fvrt);
					}

					// The panel label differs from the pin label: a free place shows "Free" with
					// its address, a paid one shows e.g. "$15/hr" with the address hidden.
					if (pBean.getFreeListing()
							.equalsIgnoreCase("true")) {
						price = "Free";
						MainActivity.tvPrice.setText(price + "");
						MainActivity.tvAddress.setText(pBean.getAddress() + "");
						MainActivity.tvAddress.setVisibility(View.VISIBLE);
					} else {
						price = "$" + pBean.getPrice() + "/hr";
						MainActivity.tvPrice.setText(price + "");
						MainActivity.tvAddress.setVisibility(View.GONE);
					}
					Picasso.with(getActivity()).load(pBean.getImage() + "")
							.placeholder(R.drawable.default_img)
							.into(MainActivity.imgPlace);
					MainActivity.tvTitle.setText(pBean.getTitle() + "");
					// Both listeners are replaced on every open and read Constant.selectedPlace
					// when clicked, so they always act on the most recently tapped place.
					MainActivity.imgFvrtPlace
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// favorites 0 sends the favourite request and 1 the
									// unfavourite request; their responses flip the value, so the
									// next tap sends the other request.
									if (Constant.selectedPlace != null) {
										if (Constant.selectedPlace
												.getFavorites() == 0) {
											SetFavoritePlace();
										} else if (Constant.selectedPlace
												.getFavorites() == 1) {
											SetUnFavoritePlace();
										}
									}
								}
							});

					MainActivity.tvBookNow
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Opens the detail screen with the place id as the string
									// extra "data", using the slide-up enter and exit animations.
									Intent i = new Intent(getActivity(),
											ExpandPlaceActivity.class);
									i.putExtra("data",
											Constant.selectedPlace.getId()
													+ "");
									Bundle bndlanimation = ActivityOptions
											.makeCustomAnimation(
													getActivity().getApplicationContext(),
													R.anim.slide_in_up,
													R.anim.slide_out_up)
											.toBundle();
									startActivity(i, bndlanimation);

								}
							});
				}
				return true;
			}
		});

	}

	/**
	 * Empty, so user interaction with the map triggers nothing through this callback.
	 */
	@Override
	public void onUpdateMapAfterUserInterection() {

	}

	/**
	 * Runs a filter search whenever App.isFilter is set, each time the fragment resumes. The map
	 * is cleared only when it exists, since onResume can come before onMapReady; search mode is
	 * set so panning does not load nearby places over the results.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (App.isFilter) {
			if (mMap != null) {
				mMap.clear();
			}
			Constant.isSearchMode = true;
			// Tab 1 filters by hour with a set of weekdays; any other tab filters by a date range
			// from App.startDate and App.endDate.
			if (App.selectedTabpos == 1) {
				// Each chosen day adds a comma and its index, Monday 0 to Sunday 6; Monday and
				// Wednesday give ",0,2", and no day gives "".
				StringBuilder selectedDays = new StringBuilder();
				if (App.isMon) {
					selectedDays.append(",0");
				}
				if (App.isTue) {
					selectedDays.append(",1");
				}
				if (App.isWed) {
					selectedDays.append(",2");
				}
				if (App.isThu) {
					selectedDays.append(",3");
				}
				if (App.isFri) {
					selectedDays.append(",4");
				}
				if (App.isSat) {
					selectedDays.append(",5");
				}
				if (App.isSun) {
					selectedDays.append(",6");
				}
				String days = ""+selectedDays.toString();
				// The free-listing flag goes to the request as 1 or 0.
				int freeListing = 0;
				if(App.isFreeListing){
					freeListing = 1;
				}else{
					freeListing = 0;
				}
				
				// app was set in onCreateView, which comes before onResume. Selected category ids
				// are joined with a leading comma each, e.g. ids 3 and 7 give ",3,7".
				StringBuilder category = new StringBuilder();
				if(app.getCategoryArr().size()>0){
					for(int i=0; i<app.getCategoryArr().size(); i++){
						if(app.getCategoryArr().get(i).isSelected()){
							category.append(","+app.getCategoryArr().get(i).getId());
						}
					}
				}
				String cat = ""+category.toString();
				
				// Amenities are joined the same way, so nothing selected sends an empty string.
				StringBuilder amenities = new StringBuilder();
				if(app.getAmenitiesArr().size()>0){
					for(int i=0; i<app.getAmenitiesArr().size(); i++){
						if(app.getAmenitiesArr().get(i).isSelected()){
							amenities.append(","+app.getAmenitiesArr().get(i).getId());
						}
					}
				}
				String am = ""+amenities.toString();
				getByHourFilter(am, cat, days, freeListing);
			}else{
				int freeListing = 0;
				if(App.isFreeListing){
					freeListing = 1;
				}else{
					freeListing = 0;
				}
				
				StringBuilder category = new StringBuilder();
				if(app.getCategoryArr().size()>0){
					for(int i=0; i<app.getCategoryArr().size(); i++){
						if(app.getCategoryArr().get(i).isSelected()){
							category.append(","+app.getCategoryArr().get(i).getId());
						}
					}
				}
				String cat = ""+category.toString();
				
				StringBuilder amenities = new StringBuilder();
				if(app.getAmenitiesArr().size()>0){
					for(int i=0; i<app.getAmenitiesArr().size(); i++){
						if(app.getAmenitiesArr().get(i).isSelected()){
							amenities.append(","+app.getAmenitiesArr().get(i).getId());
						}
					}
				}
				String am = ""+amenities.toString();
				String startDate = App.startDate;
				String endDate = App.endDate;
				getByDateFilter(am, cat, startDate, endDate, freeListing);
			}
		}
	}
	/**
	 * Sends the hour filter and redraws the map from its result. Status "0" means no matches, so
	 * the list and map are emptied. Status "1" with data rebuilds searchArr without duplicate ids,
	 * moves the camera to the last place and draws a pin per place. Exceptions are only printed,
	 * with no toast.
	 */
	private void getByHourFilter(String amenities, String category, String days, int freelisting) {
		if (Utils.isNetworkAvailable(getActivity())) {

			new AsyncHttpRequest() {
				@Override
				protected void onPreExecute() {
					pbByDay = new ProgressDialog(getActivity());
					pbByDay.setMessage("Please wait...");
					pbByDay.setCancelable(false);
					pbByDay.show();
				}

				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					System.out.println("result :" + result);
					Log.i("Tag", "Tag result is :"+result);
					try {
						if (!result.equalsIgnoreCase("")) {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.optString("status")
									.equalsIgnoreCase("0")) {
							  pbByDay.dismiss();
							  searchArr.clear();
							  mMap.clear();
							} else if (jsonObject.optString("status")
									.equalsIgnoreCase("1")) {
								JSONArray jArr = jsonObject
										.getJSONArray("data");
								if (jArr != null && jArr.length() > 0) {
									searchArr.clear();
									mMap.clear();
									for (int i = 0; i < jArr.length(); i++) {
										JSONObject jo = jArr.getJSONObject(i);

										// An entry is skipped when a place with the same id,
										// ignoring case, is already in the list, so ids "5", "7",
										// "5" give two places.
										boolean isAvailable = false;

										for (int j = 0; j < searchArr.size(); j++) {
											if (!isAvailable) {

												if (searchArr
														.get(j)
														.getId()
														.equalsIgnoreCase(
																""
																		+ jo.optString("id")))
													isAvailable = true;
											}

										}

										if (!isAvailable) {
											Places f = new Places();
											f.setAddress(jo.optString("address"));
											f.setId(jo.optString("id"));
											f.setTitle(jo.optString("product_title"));
											f.setImage(jo.optString("pimage"));
											f.setPrice(jo.optString("price"));
											f.setIsCalendar(jo
													.optString("isCalendar"));
											f.setFreeListing(jo
													.optString("free_listing"));
											f.setLatitute(jo
													.optString("latitude"));
											f.setLongtitute(jo
													.optString("longitude"));
											f.setFavorites(jo
													.optInt("favorites"));
											searchArr.add(f);
										}

									}

									if (searchArr.size() > 0) {

										// The camera targets the last place in the list, not the
										// first as the city search does.
										int pos = searchArr.size() - 1;
										// find at new camera position
										CameraPosition cameraPosition = new CameraPosition.Builder()
												.target(new LatLng(
														Double.parseDouble(searchArr
																.get(pos)
																.getLatitute()),
														Double.parseDouble(searchArr
																.get(pos).getLongtitute())))
												.zoom(12).bearing(90) // Sets
																		// the
																		// orientation
																		// of
																		// the
																		// camera
																		// to
																		// east
												.tilt(40)
												.build(); // Creates a
															// CameraPosition
															// from the builder
										mMap.animateCamera(CameraUpdateFactory
												.newCameraPosition(cameraPosition));

										// mMap.clear above already removed the old markers, so the
										// list can simply be emptied before the rebuild.
										markers.clear();

										for (int i = 0; i < searchArr.size(); i++) {
											double lat = Double
													.parseDouble(searchArr
															.get(i).getLatitute());
											double longt = Double
													.parseDouble(searchArr
															.get(i)
															.getLongtitute());

											LatLng latLng = new LatLng(lat,
													longt);
											String price = "";
											if (searchArr.get(i)
													.getFreeListing()
													.equalsIgnoreCase("true")) {
												price = "Free";
											} else {
												price = "$"
														+ searchArr.get(i)
																.getPrice();
											}
											
										
											Bitmap bitmap = Utils
													.GetBitmapMarker(
															getActivity(),
															R.drawable.pin_img,
															price + "");
											Marker marker = mMap
													.addMarker(new MarkerOptions()
															.title(price + "")
															.position(latLng)
															.icon(BitmapDescriptorFactory
																	.fromBitmap(bitmap)));

											markers.add(marker);

										}

									}

								}
								pbByDay.dismiss();
							}
							pbByDay.dismiss();
						}
						pbByDay.dismiss();
					} catch (Exception e) {
						pbByDay.dismiss();
						e.printStackTrace();
					}
				}

			}.execute(new CallRequest().getByHourFilter(amenities, category, days, freelisting));
		} else {
			Utils.showToast(getActivity(), "Please Connect to Internet");
		}
	}
	
	/**
	 * Handles the response exactly as getByHourFilter does; only the request differs, carrying the
	 * start and end dates instead of weekday indices.
	 */
	private void getByDateFilter(String amenities, String category, String startDate, String endDate, int freelisting) {
		if (Utils.isNetworkAvailable(getActivity())) {

			new AsyncHttpRequest() {
				@Override
				protected void onPreExecute() {
					pbByDay = new ProgressDialog(getActivity());
					pbByDay.setMessage("Please wait...");
					pbByDay.setCancelable(false);
					pbByDay.show();
				}

				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					System.out.println("result :" + result);
					Log.i("Tag", "Tag result is :"+result);
					try {
						if (!result.equalsIgnoreCase("")) {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.optString("status")
									.equalsIgnoreCase("0")) {
							  pbByDay.dismiss();
							  searchArr.clear();
							  mMap.clear();
							} else if (jsonObject.optString("status")
									.equalsIgnoreCase("1")) {
								JSONArray jArr = jsonObject
										.getJSONArray("data");
								if (jArr != null && jArr.length() > 0) {
									searchArr.clear();
									mMap.clear();
									for (int i = 0; i < jArr.length(); i++) {
										JSONObject jo = jArr.getJSONObject(i);

										boolean isAvailable = false;

										for (int j = 0; j < searchArr.size(); j++) {
											if (!isAvailable) {

												if (searchArr
														.get(j)
														.getId()
														.equalsIgnoreCase(
																""
																		+ jo.optString("id")))
													isAvailable = true;
											}

										}

										if (!isAvailable) {
											Places f = new Places();
											f.setAddress(jo.optString("address"));
											f.setId(jo.optString("id"));
											f.setTitle(jo.optString("product_title"));
											f.setImage(jo.optString("pimage"));
											f.setPrice(jo.optString("price"));
											f.setIsCalendar(jo
													.optString("isCalendar"));
											f.setFreeListing(jo
													.optString("free_listing"));
											f.setLatitute(jo
													.optString("latitude"));
											f.setLongtitute(jo
													.optString("longitude"));
											f.setFavorites(jo
													.optInt("favorites"));
											searchArr.add(f);
										}

									}

									if (searchArr.size() > 0) {

										int pos = searchArr.size() - 1;
										// find at new camera position
										CameraPosition cameraPosition = new CameraPosition.Builder()
												.target(new LatLng(
														Double.parseDouble(searchArr
																.get(pos)
																.getLatitute()),
														Double.parseDouble(searchArr
																.get(pos).getLongtitute())))
												.zoom(12).bearing(90) // Sets
																		// the
																		// orientation
																		// of
																		// the
																		// camera
																		// to
																		// east
												.tilt(40)
												.build(); // Creates a
															// CameraPosition
															// from the builder
										mMap.animateCamera(CameraUpdateFactory
												.newCameraPosition(cameraPosition));

										markers.clear();

										for (int i = 0; i < searchArr.size(); i++) {
											double lat = Double
													.parseDouble(searchArr
															.get(i).getLatitute());
											double longt = Double
													.parseDouble(searchArr
															.get(i)
															.getLongtitute());

											LatLng latLng = new LatLng(lat,
													longt);
											String price = "";
											if (searchArr.get(i)
													.getFreeListing()
													.equalsIgnoreCase("true")) {
												price = "Free";
											} else {
												price = "$"
														+ searchArr.get(i)
																.getPrice();
											}
											
										
											Bitmap bitmap = Utils
													.GetBitmapMarker(
															getActivity(),
															R.drawable.pin_img,
															price + "");
											Marker marker = mMap
													.addMarker(new MarkerOptions()
															.title(price + "")
															.position(latLng)
															.icon(BitmapDescriptorFactory
																	.fromBitmap(bitmap)));

											markers.add(marker);

										}

									}

								}
								pbByDay.dismiss();
							}
							pbByDay.dismiss();
						}
						pbByDay.dismiss();
					} catch (Exception e) {
						pbByDay.dismiss();
						e.printStackTrace();
					}
				}

			}.execute(new CallRequest().getByDateFilter(amenities, category, startDate, endDate, freelisting));
		} else {
			Utils.showToast(getActivity(), "Please Connect to Internet");
		}
	}

	 /**
	  * Loads places around the given point and merges them into searchArr without clearing it, so
	  * the list grows across calls and keeps earlier results. After a merge the whole map is
	  * cleared and every place in the list gets a new pin. No progress dialog is shown and errors
	  * are only printed.
	  */
	 public static void getMyLocationProperty(final Context ct,
			 final double lati, final double longti, final boolean isMove) {
		if (Utils.isNetworkAvailable(ct)) {

			new AsyncHttpRequest() {
				@Override
				protected void onPreExecute() {

				}

				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					System.out.println("result :" + result);
					try {
						if (!result.equalsIgnoreCase("")) {
							JSONObject jsonObject = new JSONObject(result);
							// The first test is implied by the second, so only a status of "1"
							// proceeds.
							if (!jsonObject.optString("status")
									.equalsIgnoreCase("0")
									&& jsonObject.optString("status")
									.equalsIgnoreCase("1")) {
								JSONArray jArr = jsonObject
										.getJSONArray("data");
								if (jArr != null && jArr.length() > 0) {
									for (int i = 0; i < jArr.length(); i++) {
										JSONObject jo = jArr.getJSONObject(i);

										// New places are compared by id with everything already in
										// the list, including places from earlier calls; with id 5
										// already present, a response with 5 and 8 adds only 8.
										boolean isAvailable = false;

										for (int j = 0; j < searchArr.size(); j++) {
											if (!isAvailable) {

												if (searchArr
														.get(j)
														.getId()
														.equalsIgnoreCase(
																""
																		+ jo.optString("id")))
													isAvailable = true;
											}

										}

										if (!isAvailable) {
											Places f = new Places();
											f.setAddress(jo.optString("address"));
											f.setId(jo.optString("id"));
											f.setTitle(jo.optString("product_title"));
											f.setImage(jo.optString("pimage"));
											f.setPrice(jo.optString("price"));
											f.setIsCalendar(jo
													.optString("isCalendar"));
											f.setFreeListing(jo
													.optString("free_listing"));
											f.setLatitute(jo
													.optString("latitude"));
											f.setLongtitute(jo
													.optString("longitude"));
											f.setFavorites(jo.optInt("favorites"));
											searchArr.add(f);
										}

									}

									if (searchArr.size() > 0) {

										// The target is the last entry, which is an older place
										// when every returned place was already in the list.
										int pos = searchArr.size() - 1;
										// find at new camera position
										CameraPosition cameraPosition = new CameraPosition.Builder()
												.target(new LatLng(
														Double.parseDouble(searchArr
																.get(pos)
																.getLatitute()),
														Double.parseDouble(searchArr
																.get(pos).getLongtitute())))
												.zoom(12).bearing(90) // Sets
																		// the
																		// orientation
																		// of
																		// the
																		// camera
																		// to
																		// east
												.tilt(40)
												.build(); // Creates a
															// CameraPosition
															// from the builder
										if (isMove) {
											// onMapReady passes true and scrollMap passes false,
											// so results loaded while panning do not pull the
											// camera away from where the user moved it.
											mMap.animateCamera(CameraUpdateFactory
													.newCameraPosition(cameraPosition));
										}
										// The map and markers are rebuilt to hold one fresh marker
										// for every entry in searchArr, old and new.
										mMap.clear();
										markers.clear();

										for (int i = 0; i < searchArr.size(); i++) {
											double lat = Double
													.parseDouble(searchArr
															.get(i).getLatitute());
											double longt = Double
													.parseDouble(searchArr
															.get(i)
															.getLongtitute());

											LatLng latLng = new LatLng(lat,
													longt);
											String price = "";
											if (searchArr.get(i)
													.getFreeListing()
													.equalsIgnoreCase("true")) {
												price = "Free";
											} else {
												price = "$"
														+ searchArr.get(i)
																.getPrice();
											}
										
											// The passed context is used for the bitmap, since
											// this static method has no fragment to ask for an
											// activity.
											Bitmap bitmap = Utils
													.GetBitmapMarker(
															ct,
															R.drawable.pin_img,
															price + "");
											
											Marker marker = mMap
													.addMarker(new MarkerOptions()
															.title(price + "")
															.position(latLng)
															.icon(BitmapDescriptorFactory
																	.fromBitmap(bitmap)));

											markers.add(marker);

										}

									}

								}

							}

						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}

			}.execute(new CallRequest().getSearchByLocation(lati, longti));
		} else {
			Utils.showToast(ct, "Please Connect to Internet");
		}

	}

	/**
	 * Marks Constant.selectedPlace as a favourite on the server and, on status "1", sets favorites
	 * to 1 on the entry at Constant.selectedPlaceArrPos and shows the filled icon. That entry and
	 * Constant.selectedPlace are the same object while the list is unchanged, so the panel's next
	 * tap sends the unfavourite request.
	 */
	private void SetFavoritePlace() {
		if (Utils.isNetworkAvailable(getActivity())) {

			new AsyncHttpRequest() {
				@Override
				protected void onPreExecute() {

				}

				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					System.out.println("result :" + result);
					try {
						if (!result.equalsIgnoreCase("")) {
							JSONObject jsonObject = new JSONObject(result);
							if (!jsonObject.optString("status")
									.equalsIgnoreCase("0")
									&& jsonObject.optString("status")
									.equalsIgnoreCase("1")) {
								searchArr
										.get(Constant.selectedPlaceArrPos)
										.setFavorites(1);
								MainActivity.imgFvrtPlace
										.setImageResource(R.drawable.ic_fvrt);
							}
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}

			}.execute(new CallRequest().setFavoritePlace(Constant.selectedPlace
					.getId()));
		} else {
			Utils.showToast(getActivity(), "Please Connect to Internet");
		}

	}

	/**
	 * Mirror of SetFavoritePlace: on status "1" the stored entry gets favorites 0 and the empty
	 * icon, so the next tap on the icon sends the favourite request again.
	 */
	private void SetUnFavoritePlace() {
		if (Utils.isNetworkAvailable(getActivity())) {

			new AsyncHttpRequest() {
				@Override
				protected void onPreExecute() {
				}

				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					System.out.println("result :" + result);
					try {
						if (!result.equalsIgnoreCase("")) {
							JSONObject jsonObject = new JSONObject(result);
							if (!jsonObject.optString("status")
									.equalsIgnoreCase("0")
									&& jsonObject.optString("status")
									.equalsIgnoreCase("1")) {
								searchArr
										.get(Constant.selectedPlaceArrPos)
										.setFavorites(0);
								MainActivity.imgFvrtPlace
										.setImageResource(R.drawable.ic_unfvrt);
							}
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}

			}.execute(new CallRequest()
					.unFavoritePlace(Constant.selectedPlace.getId()));
		} else {
			Utils.showToast(getActivity(), "Please Connect to Internet");
		}

	}
	
	/**
	 * Moves the camera to the last cached fix of the best provider, enabled or not, and keeps it as
	 * the current position. This needs location permission, since getLastKnownLocation throws
	 * SecurityException without it. With no cached fix the camera is left alone.
	 */
	private void setOnMyLocation() {
		// Get LocationManager object from System Service
		// LOCATION_SERVICE
		LocationManager locationManager = (LocationManager) getActivity()
				.getSystemService(Context.LOCATION_SERVICE);

		// Create a criteria object to retrieve provider
		Criteria criteria = new Criteria();

		// Get the name of the best provider
		String provider = locationManager.getBestProvider(criteria, false);

		// Get Current Location
		Location myLocation = locationManager.getLastKnownLocation(provider);

		// The cached fix also replaces the fallback coordinates, so setMap and the nearby request
		// use the device position.
		if (myLocation != null) {
			Constant.currentLat = myLocation.getLatitude();
			Constant.currentLong = myLocation.getLongitude();
			// The zoom-13 move is superseded by the zoom-17 position facing east with a 40-degree
			// tilt that follows.
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					myLocation.getLatitude(), myLocation.getLongitude()), 13));

			// find at new camera position
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(myLocation.getLatitude(), myLocation
							.getLongitude())) // Sets the center of the map
					.zoom(17) // Sets the zoom
					.bearing(90) // Sets the orientation of the camera to east
					.tilt(40)
					.build(); // Creates a CameraPosition from the builder

			mMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));
		}

	}

	/**
	 * Centres the camera on Constant.currentLat and Constant.currentLong at zoom 17, facing east
	 * with a 40-degree tilt. Nothing happens until the map is ready or while both coordinates are
	 * exactly 0, which is treated as no position.
	 */
	public static void setMap() {
		if (mMap != null) {
			if (Constant.currentLat != 0 || Constant.currentLong != 0) {
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						Constant.currentLat, Constant.currentLong), 13));

				// find at new camera position
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(new LatLng(Constant.currentLat,
								Constant.currentLong)) // Sets the center of the
														// map
						.zoom(17) // Sets the zoom
						.bearing(90) // Sets the orientation of the camera to
										// east
						.tilt(40)
						.build(); // Creates a CameraPosition from the builder

				mMap.animateCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));
			}
		}
	}

	/**
	 * Loads places around the current camera centre, but only when the map exists, the place panel
	 * is hidden, isMapScroll is true and search mode is off. City and filter searches set search
	 * mode, so their results are not mixed with nearby places afterwards.
	 */
	public static void scrollMap(final Context ct) {
		if (mMap != null && MainActivity.lnBottomProperty.getVisibility() != View.VISIBLE && isMapScroll) {
			CameraPosition cameraPosition = mMap.getCameraPosition();
			if (!Constant.isSearchMode) {
				
			 // The camera centre at the moment of the call is the point that is searched, and the
			 // camera is left where it is.
			 LatLng target = cameraPosition.target;               
			getMyLocationProperty(ct,target.latitude, target.longitude, false);
			}
		}
	}

	

}

/*
 * Fetches one JSON response from the server, shows its categories in a horizontal list and draws
 * the positions of the selected category as green markers on a Google map. Two paths run
 * independently: loadHomeData parses the response into categories and places, while
 * checkPermissions leads through setupMap to onMapReady, which connects a location client.
 * showMarkers needs both places and map, so it is called from both paths and whichever finishes
 * last does the drawing. After connecting, onConnected subscribes to location updates, and each
 * update redraws the place markers plus a magenta marker for the user. Tapping a marker's info
 * window opens Shops with that place's id.
 */
package com.bravanor.alborzdokhan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home extends AppCompatActivity implements
        OnCategoryListener,
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    GoogleApiClient apiClient;
    LocationRequest locationRequest;
    Typeface font;
    RecyclerView catsView;
    List<Category> categories;
    /**
     * Stays "0" until showCategories replaces it with the first category's id; showMarkers draws
     * only places whose catId equals this value.
     */
    String selectedCatId = "0";
    GoogleMap map;
    SupportMapFragment mapFragment;
    /**
     * Camera target used in onMapReady before any location fix is known.
     */
    Double defaultLat = 34.0954, defaultLng = 49.7013;
    Marker currentMarker;
    /**
     * onLocationChanged compares each fix against these values before redrawing.
     */
    Double userLat = 0.0, userLng = 0.0;
    /**
     * Shared by every camera update; onCameraMove keeps it equal to the user's current zoom, so
     * recentering on a new location does not reset the zoom.
     */
    float zoom = 11;
    LatLng cameraTarget, userLatLng;
    /**
     * Re-added after each redraw in onLocationChanged when not null, because map.clear removes
     * every marker.
     */
    MarkerOptions pendingOptions;
    ArrayList<Place> places;
    /**
     * Raw server response kept so onLocationChanged can rebuild places after clearing the map.
     */
    String positionsJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        // Runs first so font and catsView exist before setupSearch styles its views and the
        // asynchronous data callback fills the category list.
        setupViews();
        loadHomeData();
        checkPermissions();
        setupSearch();
    }

    /**
     * Replaces places with a fresh list parsed from the "positions" array. If that key is missing,
     * optJSONArray returns null and the length call throws; the exception is swallowed, leaving
     * the list empty.
     */
    private void loadPlaces(String json) {

        places = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("positions");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                Place place = new Place();
                place.setId(object.optString("id"));
                place.setName(object.optString("name"));
                place.setLat(object.optString("lat"));
                place.setLon(object.optString("lon"));
                place.setCatId(object.optString("catId"));
                places.add(place);
            }
            // If the map is not ready yet this draws nothing, and onMapReady draws the markers
            // later from the same list.
            showMarkers(selectedCatId);
        } catch (Exception er) {
        }

    }

    /**
     * Clears the map and adds one green marker for each place in the chosen category. Coordinates
     * are parsed with parseDouble, so a non-numeric lat or lon throws out of this method.
     */
    private void showMarkers(String choosedCategoryId) {
        if (places != null && map != null) {
            // Also removes the user's magenta marker, which onLocationChanged adds back
            // afterwards.
            map.clear();
            for (int i = 0; i < places.size(); i++) {
                if (places.get(i).getCatId().equals(choosedCategoryId)) {


                    LatLng position = new LatLng(Double.parseDouble(places.get(i).getLat()),
                            Double.parseDouble(places.get(i).getLon()));
                    MarkerOptions options = new MarkerOptions();
                    options.position(position);
                    options.title(places.get(i).getName());
                    options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                    Marker marker = map.addMarker(options);
                    // the marker carries the place id
                    marker.setTag(places.get(i).getId());
                }
            }

        }

    }

    /**
     * The same response that holds the positions also holds the categories. With a null or empty
     * list, selectedCatId stays "0" and no adapter is set.
     */
    private void showCategories(String cats_json) {
        categories = FontLoader.parseCategories(cats_json);
        if (categories != null && categories.size() > 0) {
            selectedCatId = categories.get(0).getId();
            // The activity is passed both as context and as listener, so category taps arrive in
            // onCategoryChosen.
            CategoryAdapter adapter = new CategoryAdapter(this, categories, this, "0", "0");
            catsView.setAdapter(adapter);
        }
    }

    /**
     * Requests fine location on API 23+ only when neither location permission is held. setupMap
     * runs either way, so the map loads before the user answers. Request code 1 is the one matched
     * in onRequestPermissionsResult.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }


        setupMap();
    }

    private void setupSearch() {
        TextView title = findViewById(R.id.tv_home_title);
        title.setTypeface(font);
        final AutoCompleteTextView searchView = findViewById(R.id.et_home_search);
        searchView.setVisibility(View.VISIBLE);
        searchView.setTypeface(font);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new SearchTask starts on every change once the text has two or more
                // characters: typing "ab" starts one, while "a" starts none.
                if (searchView.getText().length() > 1) {
                    SearchTask task = new SearchTask(searchView, Home.this, "-1");
                    task.execute();
                }
            }
        });
    }

    private void setupViews() {
        font = FontLoader.loadFont(this);
        catsView = findViewById(R.id.cats);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // With reverse layout on a horizontal list, items are laid out from the end edge toward
        // the start.
        manager.setReverseLayout(true);
        catsView.setLayoutManager(manager);
    }

    private void setupMap() {
        // The cast requires the R.id.map fragment in the home layout to be a SupportMapFragment;
        // getMapAsync later calls onMapReady on this activity.
        mapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void loadHomeData() {
        // The callback feeds the single response to showCategories and loadPlaces. positionsJson
        // is stored before loadPlaces so later location updates can re-parse it.
        HomeDataTask task = new HomeDataTask(new ResponseListener() {
            @Override
            public void onResponse(String result) {
                // The task reports a failed request with this marker string, and the user sees a
                // toast instead of parsing.
                if (result.equals("errordade")) {
                    ToastHelper.show(getApplicationContext(), "اتصال اینترنت خود را بررسی کنید");
                } else {
                    showCategories(result);
                    positionsJson = result;
                    loadPlaces(result);

                }
            }
        }, false, this, "");
        task.execute(getString(R.string.url) + "getCatsHome.php");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the location updates that onStop ended.
        if (apiClient != null) apiClient.connect();
    }

    @Override
    protected void onStop() {
        // Disconnecting ends the location updates while the activity is not visible.
        if (apiClient != null) apiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The client is built only once the map exists, because onConnected moves the map's
        // camera.
        // A permission grant runs this again: the old client goes first.
        if (apiClient != null) apiClient.disconnect();
        buildApiClient();
        apiClient.connect();

        if (map != null) {

            LatLng chaharmahal = new LatLng(defaultLat, defaultLng);
            // Starts at the default coordinates; onConnected may move the camera to the last known
            // location.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(chaharmahal, zoom));

            map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    CameraPosition position = map.getCameraPosition();
                    zoom = position.zoom;
                    cameraTarget = map.getCameraPosition().target;

                }
            });
            // Draws the markers now if the data request has already filled places.
            showMarkers(selectedCatId);
            // Returning false keeps the map's default click handling, which shows the info window
            // and moves the camera to the marker. Only place markers carry a tag; the user's
            // marker has none.
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    try {
                        if (marker.getTag() != null && marker.getTag().toString() != null) {
                            marker.showInfoWindow();
                        }
                    }
                    catch (Exception er) {
                        er.printStackTrace();
                    }
                    return false;
                }
            });

            // getInfoWindow returns null, so the default frame is kept and getInfoContents
            // supplies only the body. When that also returns null, the map shows its default
            // contents.
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    if(marker.getTag() != null && marker.getTag().toString() != null) {
                        View view = getLayoutInflater().inflate(R.layout.info_window, null);
                        // Linear search for the place whose id matches the marker's tag.
                        for (int i = 0; i < places.size(); i++) {
                            if (places.get(i).getId().equals(marker.getTag().toString())) {
                                Place place = places.get(i);
                                TextView tv_name = view.findViewById(R.id.tozihat_info);
                                tv_name.setTypeface(font);
                                tv_name.setText(place.getName());
                                TextView tv_vorud = view.findViewById(R.id.vorud);
                                tv_vorud.setTypeface(font);


                                return view;
                            }
                        }
                    }
                    return null;
                }

            });

            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    String id = marker.getTag().toString();
                    Intent intent = new Intent(Home.this, Shops.class);
                    intent.putExtra("onvan", "");
                    // The marker's tag, which is the place id, is passed as shopId.
                    intent.putExtra("shopId", id);
                    intent.putExtra("chooseId", "0");

                    startActivity(intent);
                }
            });


        }

        // The my-location layer is enabled only when one of the two location permissions is held.
        if (ContextCompat.checkSelfPermission(Home.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                (ContextCompat.checkSelfPermission(Home.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager
                        .PERMISSION_GRANTED)) {
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onCategoryChosen(String id) {
        // Kept so that redraws after location updates show the same category.
        selectedCatId = id;
        showMarkers(id);
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Without either permission no updates are requested; a later grant rebuilds the client
        // through setupMap and onMapReady, and this check then passes.
        if (ContextCompat.checkSelfPermission(Home.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                (ContextCompat.checkSelfPermission(Home.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                        .PERMISSION_GRANTED)) {
            return;
        }

        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

        if (lastLocation != null) {
            userLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            CameraUpdate center =
                    CameraUpdateFactory.newLatLngZoom(userLatLng, zoom);


            map.animateCamera(center);
        }

        // Updates are requested every second with balanced accuracy, and a fix is delivered after
        // a movement as small as 0.1 m.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setSmallestDisplacement(0.1f);
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);


    }

    /**
     * The activity serves as both the connection callback and the failure listener; only the
     * location API is added.
     */
    protected synchronized void buildApiClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        apiClient = builder.build();
    }

    @Override
    public void onLocationChanged(Location location) {
        // A redraw happens only when both latitude and longitude differ from the stored values.
        if (userLat != location.getLatitude() && userLng != location.getLongitude()) {
            map.clear();
            // Re-parsing calls showMarkers, which clears the map again and redraws the current
            // category before the user marker is added.
            loadPlaces(positionsJson);
            if(currentMarker!=null) {
                currentMarker.remove();
            }
            userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions options = new MarkerOptions();
            options.position(userLatLng);
            options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
            currentMarker = map.addMarker(options);

            CameraUpdate center =
                    CameraUpdateFactory.newLatLngZoom(userLatLng, zoom);
            // Recenters on the new fix at the zoom saved by onCameraMove.
            map.animateCamera(center);
            if(pendingOptions!=null) {
                map.addMarker(pendingOptions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 1 comes from checkPermissions. A grant reruns setupMap, which calls
            // onMapReady again to enable the location layer and reconnect the client; a denial
            // only shows a toast.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupMap();
                } else {
                    ToastHelper.show(this,"دسترسی به جی پی اس غیرفعال است");
                }

            }
        }
    }

}

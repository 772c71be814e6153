/*
 * Robolectric tests of the Home screen against the PHP backend. Each test opens Home and waits
 * until the map holds markers and the first category tile exists. It then checks the categories,
 * the markers grouped by icon hue, the info window, search, the location permission paths, and the
 * tiles' size and scrolling. The expected names and ids come from the backend's data.
 */
package com.bravanor.alborzdokhan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The permission list passed back in the simulated permission results.
     */
    private final String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
    private Home home;
    private ActivityController<Home> controller;

    @Before
    public void setUp() throws Exception {
        // Starts the shared backend unless it already answers. After
        // backendDownShowsConnectionToast stops it, this restarts it for later tests.
        Backend.start();
    }

    private void open() throws Exception {
        // setup runs the activity through create, start, resume and visible. The controller is
        // kept so tests can later pause, stop or destroy it.
        home = (controller = Robolectric.buildActivity(Home.class).setup()).get();
        // Waits until the map exists, holds at least one marker, and tile 0 has a view holder.
        // waitFor idles the main looper in between, so posted results land.
        Backend.waitFor(() -> home.map != null && !home.map.markers.isEmpty() && tile(0) != null);
    }

    /**
     * Titles of the markers whose icon hue equals hue, in the order the markers were added.
     */
    private List<String> titles(float hue) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : home.map.markers) {
            if (marker.options.icon.hue == hue) titles.add(marker.options.title);
        }
        return titles;
    }

    /**
     * Returns null until the RecyclerView has laid out a holder for that position, which open's
     * wait relies on.
     */
    private ViewGroup tile(int position) {
        RecyclerView.ViewHolder holder = home.catsView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (ViewGroup) holder.itemView;
    }

    /**
     * A tile counts as chosen when its background is a ColorDrawable of the category_chosen color.
     */
    private boolean chosen(int position) {
        return ((ColorDrawable) tile(position).getBackground()).getColor() == app.getColor(R.color.category_chosen);
    }

    @Test
    public void opensWithCategoriesAndFirstCategoryPlaces() throws Exception {
        open();
        // The backend offers three categories. The first tile starts chosen, its two places are
        // drawn at hue 120, and the first marker's tag is its place id.
        assertEquals(3, home.catsView.getAdapter().getItemCount());
        assertTrue(chosen(0));
        assertEquals("[سوپرمارکت البرز, سوپرمارکت ستاره]", titles(120).toString());
        assertEquals("11", home.map.markers.get(0).getTag());
    }

    @Test
    public void choosingCategoryShowsOnlyItsPlaces() throws Exception {
        open();
        // The markers must change right after the click. The tile colors change only after the
        // rebind that notifyDataSetChanged requests, hence the idle before checking them.
        tile(1).performClick();
        assertEquals("[داروخانه شفا]", titles(120).toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chosen(1) && !chosen(0));
    }

    @Test
    public void backendDownShowsConnectionToast() throws Exception {
        // With the server stopped, both Home's first load and Moref's code confirmation must end
        // in a toast. The two texts differ, so each wait identifies its screen.
        Backend.stop();
        Robolectric.buildActivity(Home.class).setup();
        Backend.waitFor(() -> "اتصال اینترنت خود را بررسی کنید".equals(ShadowToast.getTextOfLatestToast()));
        Moref moref = Robolectric.buildActivity(Moref.class).setup().get();
        moref.moarefInput.setText("1001");
        moref.taied(null);
        Backend.waitFor(() -> "اتصال اینترنت را بررسی کنید".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void markerInfoWindowOpensShops() throws Exception {
        open();
        // GoogleMap keeps its listeners and its last info window in public fields here, so the
        // test calls them directly in place of touch events.
        Marker marker = home.map.markers.get(1);
        home.map.markerClickListener.onMarkerClick(marker);
        assertEquals("سوپرمارکت ستاره", ((TextView) home.map.infoWindow.findViewById(R.id.tozihat_info)).getText());
        home.map.infoWindowClickListener.onInfoWindowClick(marker);
        Intent shops = shadowOf(home).getNextStartedActivity();
        assertEquals(Shops.class.getName(), shops.getComponent().getClassName());
        assertEquals("12", shops.getStringExtra("shopId"));
    }

    @Test
    public void searchOffersMatchingNamesAndOpensTheChosenShop() throws Exception {
        open();
        final AutoCompleteTextView search = home.findViewById(R.id.et_home_search);
        // A one-letter text must create no adapter even after half a second of waiting and idling.
        // Only the four-letter text must bring suggestions.
        search.setText("پ");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(search.getAdapter());
        search.setText("سوپر");
        Backend.waitFor(() -> search.getAdapter() != null);
        // Both supermarkets match. Completing row 1 must open the second one, the same id 12 that
        // its marker carries.
        assertEquals(2, search.getAdapter().getCount());
        search.setListSelection(1);
        search.performCompletion();
        assertEquals("12", shadowOf(home).getNextStartedActivity().getStringExtra("shopId"));
    }

    @Test
    public void deniedLocationShowsGpsToast() throws Exception {
        open();
        // Home must ask for fine location with request code 1 when it opens. A result of -1,
        // PERMISSION_DENIED, must produce the GPS toast.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(1, fine, new int[]{-1});
        assertEquals("دسترسی به جی پی اس غیرفعال است", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedLocationFollowsTheUser() throws Exception {
        // The last GPS fix is set before Home opens, so the camera can move to latitude 34.1 once
        // permission is granted and the location client connects.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(34.1);
        location.setLongitude(49.7);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        open();
        // Granting in the shadow application makes later permission checks pass. The callback only
        // reports the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        home.onRequestPermissionsResult(1, fine, new int[]{0});
        Backend.waitFor(() -> home.map.myLocationEnabled && home.map.camera.target.latitude == 34.1);

        // The camera is moved by hand to zoom 15, and animateCamera here also fires the camera
        // move listener. After a fix at 34.2, the camera must follow the latitude but keep that
        // zoom, and the markers must total two at hue 120 and one at hue 300.
        home.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(34, 49), 15));
        location = new Location(location);
        location.setLatitude(34.2);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, titles(120).size());
        assertEquals(1, titles(300).size());
        assertEquals(34.2, home.map.camera.target.latitude, 0);
        assertEquals(15f, home.map.camera.zoom, 0);
        // Stopping must remove the listener registered with LocationManager. Starting again must
        // register exactly one.
        controller.pause().stop();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        controller.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured for real
    public void tilesAreSquareAndOnlyLongNamesScroll() throws Exception {
        open();
        // Tile 2 must be exactly square. Tile 0's short name sits one group deeper, aligned right.
        // Tile 2's long name must scroll, its scrollX falling within three seconds.
        assertEquals(tile(2).getWidth(), tile(2).getHeight());
        View shortName = ((ViewGroup) tile(0).getChildAt(0)).getChildAt(0);
        assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) shortName.getLayoutParams()).gravity);
        View longName = tile(2).getChildAt(0);
        int start = longName.getScrollX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(longName.getScrollX() < start);
        // After destroy, two more seconds of looper time must leave no scheduled task, so the
        // scrolling has to end with the activity.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}

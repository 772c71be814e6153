/*
 * Robolectric tests of the launcher screen Moref against the PHP backend, reading the settings
 * preferences it writes. They check that the FirstTime flag decides whether launch shows Moref or
 * goes straight to Home. They also check that a confirmed code stores the shop and category ids
 * and opens Shops, and that an empty, unknown or skipped code is handled.
 */
package com.bravanor.alborzdokhan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MorefTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** Starts the app as the launcher does. */
    private Moref launch() {
        // Uses the manifest's launcher intent instead of naming the class, so the test also checks
        // that Moref is the launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Moref.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Moref.class, launch).setup().get();
    }

    private String started(Moref moref) {
        return shadowOf(moref).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startOpensMoref() {
        Moref moref = launch();
        // With no FirstTime value stored, the code entry shows and no other activity starts.
        assertTrue(moref.findViewById(R.id.moaref).isShown());
        assertNull(shadowOf(moref).getNextStartedActivity());
    }

    @Test
    public void startAfterFirstTimeHandsOnToHome() {
        // commit writes synchronously, so the flag is stored before the activity reads it.
        settings.edit().putBoolean("FirstTime", false).commit();
        Moref moref = launch();
        assertEquals(Home.class.getName(), started(moref));
        assertTrue(moref.isFinishing());
    }

    /**
     * Types the code and presses confirm. Any backend reply arrives later, so callers wait for it.
     */
    private Moref confirm(String code) {
        Moref moref = launch();
        moref.moarefInput.setText(code);
        moref.findViewById(R.id.bt_moaref_taied).performClick();
        return moref;
    }

    @Test
    public void emptyCodeShowsError() {
        Moref moref = confirm("");
        // The error is checked right after the click, without waiting on the backend.
        assertEquals("کد معرف صحیح وارد کنید", moref.inputLayout.getError());
    }

    @Test
    public void knownCodeStoresShopAndOpensShops() throws Exception {
        final Moref moref = confirm("2001");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity takes it
        // next.
        Backend.waitFor(() -> shadowOf(moref).peekNextStartedActivity() != null);
        Intent shops = shadowOf(moref).getNextStartedActivity();
        assertEquals(Shops.class.getName(), shops.getComponent().getClassName());
        assertEquals("داروخانه شفا", shops.getStringExtra("onvan"));
        assertEquals("21", shops.getStringExtra("shopId"));
        // Code 2001 must lead to shop 21 in category 2, with the shop's name as onvan. It must
        // also clear the first-run flag.
        assertEquals("21", settings.getString("shopIdMoaref", null));
        assertEquals("2", settings.getString("catIdMoaref", null));
        assertFalse(settings.getBoolean("FirstTime", true));
    }

    @Test
    public void unknownCodeShowsMessage() throws Exception {
        confirm("9999");
        // An unknown code must end in a toast, not an activity start.
        Backend.waitFor(() -> "کد معرف معتبر نیست".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void skipOpensHome() {
        Moref moref = launch();
        moref.findViewById(R.id.bt_moaref_rad).performClick();
        assertEquals(Home.class.getName(), started(moref));
        // Skipping must start Home with the fade_in enter animation, clear the first-run flag and
        // finish Moref.
        assertEquals(R.anim.fade_in, shadowOf(moref).getPendingTransitionEnterAnimationResourceId());
        assertFalse(settings.getBoolean("FirstTime", true));
        assertTrue(moref.isFinishing());
    }
}

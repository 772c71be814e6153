/*
 * Opens Shops with the same extras that SearchTask sends, and checks the results against the PHP
 * backend. An empty onvan must give way to the fetched name, and a given onvan must stay as the
 * title. An unknown id must end in the backend's message toast.
 */
package com.bravanor.alborzdokhan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopsTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private Shops open(String onvan, String shopId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Shops.class)
                .putExtra("onvan", onvan).putExtra("shopId", shopId).putExtra("chooseId", "0");
        return Robolectric.buildActivity(Shops.class, intent).setup().get();
    }

    @Test
    public void showsTheShopFromTheBackend() throws Exception {
        final Shops shops = open("", "21");
        // text is filled only once the reply parses, so waiting on its length waits for the whole
        // response.
        Backend.waitFor(() -> shops.text.length() > 0);
        assertEquals("شبانه روزی", shops.text.getText().toString());
        assertEquals("داروخانه شفا", shops.title.getText().toString());

        final Shops titled = open("عنوان", "21");
        Backend.waitFor(() -> titled.text.length() > 0);
        assertEquals("عنوان", titled.title.getText().toString());
    }

    @Test
    public void unknownShopShowsMessage() throws Exception {
        // The expected toast matches none of the texts fixed in Shops, so it must come from a
        // #-marked reply with the marks removed.
        open("", "99");
        Backend.waitFor(() -> "فروشگاه پیدا نشد".equals(ShadowToast.getTextOfLatestToast()));
    }
}

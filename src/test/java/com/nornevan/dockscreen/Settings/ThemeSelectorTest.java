/*
 * Robolectric tests of ThemeSelector's grid of four clock cards and its billing flow. start()
 * builds the activity and takes its listener from createBillingListener, so a test can hand in SKU
 * details, queried purchases or a setup result itself, in place of the billing client. Purchase
 * and SkuDetails objects are built from JSON strings. Unlock state is read back from the
 * "DockScreen" preferences: product flags such as "bluecircle", and time-limited "_video" flags
 * with a "_video_time" in seconds.
 */
package com.nornevan.dockscreen.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.nornevan.dockscreen.FullscreenActivity;
import com.nornevan.dockscreen.R;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectorTest {

    SharedPreferences prefs;
    ActivityController<ThemeSelector> controller;
    ThemeSelector activity;
    /**
     * The activity's own listener, used to deliver billing results as the client would.
     */
    BillingHelper.BillingListener billing;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("DockScreen", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    void start() {
        controller = Robolectric.buildActivity(ThemeSelector.class).setup();
        activity = controller.get();
        billing = activity.createBillingListener();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long now() {
        // Seconds since the epoch, the unit stored under flatweather_video_time.
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

    /** The card whose name line reads this, after a fresh layout of the grid. */
    View card(String name) {
        // Idles first so pending updates reach the adapter, then lays out the grid so cards exist
        // as children; exact match on the name line, or null.
        idle();
        RecyclerView grid = activity.findViewById(R.id.rvListing);
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 2000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (((TextView) child.findViewById(R.id.tvCollectionName)).getText().toString().equals(name)) return child;
        }
        return null;
    }

    String pricing(String name) {
        return ((TextView) card(name).findViewById(R.id.tvPricingStatus)).getText().toString();
    }

    static Purchase purchase(String productId) throws JSONException {
        return purchase(productId, 0);
    }

    /** purchaseState 0 is paid, 4 pending. */
    static Purchase purchase(String productId, int purchaseState) throws JSONException {
        // The token differs per product; acknowledged is true, so no acknowledgement step is
        // involved.
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.nornevan.dockscreen\",\"productId\":\""
                + productId + "\",\"purchaseTime\":1,\"purchaseState\":" + purchaseState + ",\"purchaseToken\":\"t-" + productId
                + "\",\"acknowledged\":true}", "sig");
    }

    static SkuDetails sku(String productId, String price) throws JSONException {
        // The price string is shown on the card as given; amount and currency are fixed.
        return new SkuDetails("{\"productId\":\"" + productId + "\",\"type\":\"inapp\",\"price\":\"" + price
                + "\",\"price_amount_micros\":1990000,\"price_currency_code\":\"EUR\",\"title\":\"t\",\"description\":\"d\"}");
    }

    static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    @Test
    public void selectorShowsAssetCardsWithPricingLines() throws JSONException {
        start();
        // Card pricing lines before any billing data: Simple Analog is free, Flat Weather is
        // unlocked for a day by the first run, and Blue Circle asks to be unlocked. SKU details
        // then prefix the price, as in "€1.99 - Click here to Unlock Permanently".
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rvListing)).getAdapter().getItemCount());
        for (String name : new String[] {"All Clocks", "Blue Circle", "Simple Analog", "Flat Weather"}) {
            assertNotNull(name, card(name));
        }
        assertEquals("Free", pricing("Simple Analog"));
        assertEquals("Unlocked for 1 Day", pricing("Flat Weather"));
        assertEquals("Click here to Unlock Permanently", pricing("Blue Circle"));

        billing.onSkuDetailsLoaded(Collections.singletonList(sku("bluecircle", "€1.99")));
        assertEquals("€1.99 - Click here to Unlock Permanently", pricing("Blue Circle"));
    }

    @Test
    public void firstRunUnlocksDefaultsForADayAndOldUnlockExpires() {
        start();
        // The first run sets allclocks_video and flatweather_video with the current time, does not
        // set bluecircle_video, and clears Dockscreen_isfirstrun.
        assertTrue(prefs.getBoolean("allclocks_video", false));
        assertTrue(prefs.getBoolean("flatweather_video", false));
        assertTrue(Math.abs(now() - prefs.getLong("flatweather_video_time", 0)) < 5);
        assertFalse(prefs.contains("bluecircle_video"));
        assertFalse(prefs.getBoolean("Dockscreen_isfirstrun", true));

        // 86400 seconds is one day back, so refreshVideoUnlocks clears flatweather_video and
        // resets its time to 0, while allclocks_video stays true.
        prefs.edit().putLong("flatweather_video_time", now() - 86400).apply();
        activity.refreshVideoUnlocks();
        assertFalse(prefs.getBoolean("flatweather_video", true));
        assertEquals(0, prefs.getLong("flatweather_video_time", -1));
        assertTrue(prefs.getBoolean("allclocks_video", false));
        assertEquals("Click here to Unlock Permanently", pricing("Flat Weather"));

        // Reopening is no first run: the expired unlock stays expired.
        controller.pause().stop().destroy();
        // The first-run flag is now false, so the day unlock is not granted again.
        start();
        assertFalse(prefs.getBoolean("flatweather_video", true));
        assertEquals("Click here to Unlock Permanently", pricing("Flat Weather"));
    }

    @Test
    public void queriedPurchaseStoresFlagsAndAllclocksSetsDefaults() throws JSONException {
        start();
        // A Blue Circle purchase stores bluecircle true and writes allclocks and flatweather
        // false, leaving simpleanalog unwritten. An All Clocks purchase also sets flatweather and
        // bluecircle true.
        billing.onPurchasesQueried(Collections.singletonList(purchase("bluecircle")));
        assertTrue(prefs.getBoolean("bluecircle", false));
        assertFalse(prefs.getBoolean("allclocks", true));
        assertFalse(prefs.getBoolean("flatweather", true));
        assertFalse(prefs.contains("simpleanalog"));
        assertEquals("Available", pricing("Blue Circle"));

        billing.onPurchasesQueried(Collections.singletonList(purchase("allclocks")));
        assertTrue(prefs.getBoolean("allclocks", false));
        assertTrue(prefs.getBoolean("flatweather", false));
        assertTrue(prefs.getBoolean("bluecircle", false));
        assertEquals("Available", pricing("Flat Weather"));
    }

    @Test
    public void purchaseUpdateMarksTheCard() throws JSONException {
        start();
        // A cancelled purchase leaves the card unchanged.
        activity.billingManager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertEquals("Click here to Unlock Permanently", pricing("Blue Circle"));

        // A bought product reloads the cards and asks billing again for the purchases (owed here,
        // as this client is not ready); the client's answer marks the card.
        activity.billingManager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(purchase("bluecircle")));
        // The test stands in for the billing client and delivers the owed query result itself.
        billing.onPurchasesQueried(Collections.singletonList(purchase("bluecircle")));
        assertEquals("Available", pricing("Blue Circle"));
    }

    @Test
    public void pendingPurchaseIsNotHandedOnAsBought() throws JSONException {
        start();
        List<List<Purchase>> updates = new ArrayList<>();
        // A helper with its own listener shows what onPurchasesUpdated passes on. A pending
        // purchase, state 4, arrives as null, and a paid one, state 0, arrives with its product.
        BillingHelper helper = new BillingHelper(activity, new BillingHelper.BillingListener() {
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) { updates.add(purchases); }
            public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) { }
            public void onPurchasesQueried(List<Purchase> purchases) { }
            public void onServiceConnected(int resultCode) { }
        });
        helper.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase("bluecircle", 4)));
        helper.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase("bluecircle", 0)));
        assertNull(updates.get(0));
        assertEquals("bluecircle", updates.get(1).get(0).getSkus().get(0));
    }

    @Test
    public void failedPurchaseQueryKeepsOwnedFlags() throws JSONException {
        start();
        billing.onPurchasesQueried(Collections.singletonList(purchase("bluecircle")));
        // The setup result runs the owed query; this client, without Play Store, fails it.
        billing.onServiceConnected(3);
        assertFalse(activity.pendingBillingQuery);
        assertTrue(prefs.getBoolean("bluecircle", false));
        assertEquals("Available", pricing("Blue Circle"));
    }

    @Test
    public void freeCardTapChoosesThemeAndAllclocksChangesNothing() {
        start();
        // A tap on the All Clocks card stores no theme and starts nothing. Simple Analog's
        // purchase area stores "SimpleAnalog" and starts FullscreenActivity.
        card("All Clocks").performClick();
        assertFalse(prefs.contains("current_theme"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        card("Simple Analog").findViewById(R.id.llPurchase).performClick();
        assertEquals("SimpleAnalog", prefs.getString("current_theme", null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void purchaseTapGoesToBillingAndUnpaidStoresNothing() {
        start();
        List<String> launched = new ArrayList<>();
        // The old connection is ended before the subclass replaces it, which records each
        // launchPurchaseFlow call and then runs it.
        activity.billingManager.endConnection();
        activity.billingManager = new BillingHelper(activity, billing) {
            @Override
            public void launchPurchaseFlow(String skuType, String productId) {
                launched.add(skuType + ":" + productId);
                super.launchPurchaseFlow(skuType, productId);
            }
        };
        // A paid card's tap starts an "inapp" purchase for its product. Until a purchase result
        // arrives, nothing is stored, no activity starts and the card is unchanged.
        card("Blue Circle").findViewById(R.id.llPurchase).performClick();
        idle();
        assertEquals(Collections.singletonList("inapp:bluecircle"), launched);
        assertFalse(prefs.contains("bluecircle"));
        assertFalse(prefs.contains("current_theme"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Click here to Unlock Permanently", pricing("Blue Circle"));
    }
}

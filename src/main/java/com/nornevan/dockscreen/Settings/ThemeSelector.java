/*
 * Hosts the theme chooser: a grid of listings loaded from the theme_list asset, with purchase,
 * rewarded-ad and selection state layered on top. loadThemes rebuilds the list, reapplies one-day
 * video unlocks from SharedPreferences and asks BillingHelper for owned purchases, deferring that
 * query to onServiceConnected if billing is not ready. onPurchasesQueried marks owned themes,
 * writes unlock flags to the DockScreen preferences and requests SKU details for the rest, which
 * reach the adapter as prices. A tap stores current_theme and opens FullscreenActivity, starts a
 * purchase, or chooses a rewarded ad.
 */
package com.nornevan.dockscreen.Settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.Purchase;
import com.google.common.collect.ImmutableMap;
import com.android.billingclient.api.SkuDetails;
import com.nornevan.dockscreen.FullscreenActivity;
import com.nornevan.dockscreen.R;
import com.nornevan.dockscreen.Settings.Model.ListingResponse.Theme_listing;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ThemeSelector extends AppCompatActivity {
    String TAG = "ThemeSelector";

    @BindView(R.id.rvListing)
    RecyclerView rvListing;
    ThemeAdapter adapter;
    /**
     * Replaced by each loadThemes call, which then points adapter.themeListings at the new list;
     * the positions the adapter reports index into this list.
     */
    ArrayList<Theme_listing> themeListings = new ArrayList<Theme_listing>();
    Context context = this;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Latest result of queryPurchases, stored by onPurchasesQueried; it may be null.
     */
    List<Purchase> purchases;
    /**
     * The private DockScreen preferences hold current_theme, per-product unlock flags, <id>_video
     * flags with their <id>_video_time seconds, and the first-run marker.
     */
    public SharedPreferences prefs;
    /**
     * Listing positions marked purchased together when the entry at position 0 is bought, and
     * given a video unlock on first run.
     */
    public static int[] defaultUnlockedIndices = { 0, 3 };
    /**
     * Preference keys set true when allclocks is among the purchased ids.
     */
    public static String[] defaultUnlockedIds = { "allclocks", "flatweather"  };
    /**
     * The main screen's theme name (current_theme) for each single-theme product id.
     */
    static final Map<String, String> themeOfProduct = ImmutableMap.of(
            "bluecircle", "BlueCircle", "simpleanalog", "SimpleAnalog", "flatweather", "FlatWeather");
    public com.google.android.gms.ads.rewarded.RewardedAd adSimpleBar;
    public com.google.android.gms.ads.rewarded.RewardedAd adAnalogMeter;
    public com.google.android.gms.ads.rewarded.RewardedAd adBlueCircle;
    public com.google.android.gms.ads.rewarded.RewardedAd adGreyAnalog;
    public com.google.android.gms.ads.rewarded.RewardedAd adMeter;
    public com.google.android.gms.ads.rewarded.RewardedAd adOrbit24;
    public com.google.android.gms.ads.rewarded.RewardedAd adCenterText;
    public com.google.android.gms.ads.rewarded.RewardedAd adFlatWeather;
    /**
     * Set by onItemDoubleClick to the rewarded ad field matching the tapped product id.
     */
    public com.google.android.gms.ads.rewarded.RewardedAd currentAd;

    /**
     * True when loadThemes wanted purchases before billing was ready; onServiceConnected runs the
     * query and clears the flag.
     */
    boolean pendingBillingQuery;
    BillingHelper billingManager;

    private void setupRecycler() {

        // The adapter shares this themeListings object, so loadThemes must reassign
        // adapter.themeListings after it replaces the list.
        adapter = new ThemeAdapter(this, themeListings, createThemeClickListener());
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvListing.setLayoutManager(layoutManager);
        rvListing.setAdapter(adapter);
    }

    public ItemEventListener createThemeClickListener() {
        return new ItemEventListener() {

            @Override
            public void onItemClick(View v, int position) {
                // The tapped card becomes the main screen's theme; the allclocks bundle is none.
                String theme = themeOfProduct.get(themeListings.get(position).getProductId());
                // Ids missing from themeOfProduct give null and the tap is ignored. CLEAR_TOP
                // returns to an existing FullscreenActivity instead of stacking another.
                if (theme != null) {
                    prefs.edit().putString("current_theme", theme).apply();
                    startActivity(new Intent(ThemeSelector.this, FullscreenActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }


            @Override
            public void onItemLongClick(View v, int position) {
                // Starts the in-app purchase flow; the outcome arrives later in
                // onPurchasesUpdated.
                billingManager.launchPurchaseFlow("inapp",
                        themeListings.get(position).getProductId());
            }

            @Override
            public void onItemDoubleClick(View v, int position) {
                String adType = themeListings.get(position).getProductId();
                Toast.makeText(ThemeSelector.this, "Please wait.. Loading Ad Video for " + adType,
                        Toast.LENGTH_LONG).show();

                // An id with no case, such as allclocks, leaves currentAd unchanged.
                switch (adType) {
                    case "simplebar":
                        currentAd = adSimpleBar;
                        break;
                    case "analogmeter":
                        currentAd = adAnalogMeter;
                        break;
                    case "bluecircle":
                        currentAd = adBlueCircle;
                        break;
                    case "greyanalog":
                        currentAd = adGreyAnalog;
                        break;
                    case "meter":
                        currentAd = adMeter;
                        break;
                    case "orbit24":
                        currentAd = adOrbit24;
                        break;
                    case "centertext":
                        currentAd = adCenterText;
                        break;
                    case "flatweather":
                        currentAd = adFlatWeather;
                        break;
                }
            }
        };
    }

    public BillingHelper.BillingListener createBillingListener() {
        return new BillingHelper.BillingListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> updatedPurchases) {
                Log.e(TAG, "onPurchasesUpdated: " + responseCode);
                int status = responseCode;
                // Response code 0 is the billing OK code, and only the first SKU of the first
                // purchase is used. loadThemes then reloads the list from the asset and queries
                // purchases again, so the final marks come from onPurchasesQueried.
                if (status == 0 && updatedPurchases != null) {
                    String productId = updatedPurchases.get(0).getSkus().get(0);
                    int index = ListingFilters.indexOfProductId(productId, themeListings);
                    if (index >= 0) {
                        themeListings.get(index).setPurchase(true);
                        adapter.themeListings = themeListings;
                        adapter.notifyDataSetChanged();
                        loadThemes();
                    }
                }
            }

            @Override
            public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {
                adapter.setSkuList(skuDetailsList);
            }

            @Override
            public void onPurchasesQueried(List<Purchase> purchases) {
                ThemeSelector.this.purchases = purchases;
                if (purchases != null) {
                    // Unlocking premium themes
                    List<String> premiumThemeIds = ListingFilters.getPremiumProductIds(themeListings);
                    // The copy is needed because retainAll changes its list; premiumThemeIds keeps
                    // the full set until removeAll below leaves only unowned ids. Example: premium
                    // [allclocks, bluecircle, flatweather] with bluecircle owned gives
                    // availableThemeIds [bluecircle] and premiumThemeIds [allclocks, flatweather].
                    List<String> availableThemeIds = new ArrayList<>(premiumThemeIds);
                    List<String> alreadyPurchased = ListingFilters.getPurchasedProductIds(ThemeSelector.this.purchases);
                    availableThemeIds.retainAll(alreadyPurchased);
                    Log.e(TAG, "Already Purchased " + availableThemeIds);
                    ArrayList<Theme_listing> purchaseList = ListingFilters.filterByProductIds(themeListings, availableThemeIds);
                    markPurchased(purchaseList);
                    premiumThemeIds.removeAll(alreadyPurchased);
                    Log.e(TAG, "Yet to purchase " + premiumThemeIds);

                    // Set shared pref
                    Activity activity = ThemeSelector.this;
                    SharedPreferences sharedPref = activity.getSharedPreferences("DockScreen", activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();

                    // Mark the unlock status in shared preferences
                    for ( String id: availableThemeIds) {
                        editor.putBoolean(id, true);
                        editor.apply();
                    }

                    // Owning allclocks sets every id in defaultUnlockedIds true. Otherwise each
                    // unowned premium id is written false, which overwrites any earlier true for
                    // it.
                    if (availableThemeIds.contains("allclocks")) {
                        for (String v: defaultUnlockedIds) {
                            editor.putBoolean(v, true);
                            editor.apply();
                        }
                    } else {
                        for (String id: premiumThemeIds) {
                            editor.putBoolean(id, false);
                            editor.apply();
                        }


                    }
                    for (Map.Entry<String, ?> entry: sharedPref.getAll().entrySet()) {
                        Log.e("SharedPreferences", entry.getKey() + ":" + entry.getValue().toString());
                    }
                    // Prices are fetched only for themes not yet owned; the reply arrives in
                    // onSkuDetailsLoaded.
                    if (premiumThemeIds.size() > 0) {
                        billingManager.querySkuDetails(premiumThemeIds, "inapp");
                    }

                }

            }

            @Override
            public void onServiceConnected(int resultCode) {
                Log.d(TAG, "onServiceConnected: "+ resultCode);
                // Runs the purchase query that loadThemes deferred because the connection was not
                // ready yet.
                if (pendingBillingQuery) {
                    billingManager.queryPurchases("inapp");
                    pendingBillingQuery = false;
                }
            }

        };
    }

    /**
     * Order matters: the new list must reach the adapter and get its video unlocks before the
     * purchase query, whose callback marks entries in themeListings.
     */
    public void loadThemes() {
        themeListings = ThemeLoader.loadThemeListings(this, "theme_list");
        adapter.themeListings = themeListings;
        refreshVideoUnlocks();

        adapter.notifyDataSetChanged();
        if (billingManager == null || !billingManager.isReady()) {
            pendingBillingQuery = true;
        } else {
            billingManager.queryPurchases("inapp");
        }
    }

    /**
     * Gives each listed position a video unlock stamped with the current time in seconds. The
     * final loadThemes rebuilds the list and reapplies unlocks from the stored prefs, so the prefs
     * are what carry the unlock forward.
     */
    public void unlockVideo(int[] positions) {


        for (int position: positions) {

            String barCode = themeListings.get(position).getProductId();
            if (position >= 0) {
                prefs.edit().putBoolean(barCode + "_video",true).apply();
                long currTime = System.currentTimeMillis();
                long sec = TimeUnit.MILLISECONDS.toSeconds(currTime);
                prefs.edit().putLong(barCode + "_video_time",sec).apply();
                themeListings.get(position).setVideoUnlocked(true);
                adapter.themeListings = themeListings;
                adapter.notifyDataSetChanged();
            }
        }
        loadThemes();
        adapter.notifyDataSetChanged();

    }

    /**
     * Finds each product in themeListings with indexOf, so by equals. A match at position 0 marks
     * every position in defaultUnlockedIndices, a match elsewhere marks only that entry, and no
     * match (-1) is skipped.
     */
    public void markPurchased(ArrayList<Theme_listing> availableProducts) {
        for (Theme_listing product: availableProducts) {
            int index = themeListings.indexOf(product);
            if (index == 0) {
                for (int i : defaultUnlockedIndices) {
                    themeListings.get(i).setPurchase(true);
                }
            } else if (index > 0) {
                themeListings.get(index).setPurchase(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * An unlock lasts 86400 seconds. Example: stamped at 1,000,000 s and checked at 1,090,000 s,
     * diff is 90,000, which is at least a day, so the listing is locked again and its two prefs
     * are reset to false and 0.
     */
    public void refreshVideoUnlocks() {
        //For displaying unlocked videos
        for (Theme_listing list: themeListings){
            int listPos = themeListings.indexOf(list);
            boolean videoUnlocked = prefs.getBoolean(list.getProductId() + "_video", false);
            String barCode = list.getProductId();
            if (videoUnlocked) {
                long vUnlockTime = prefs.getLong(barCode + "_video_time", 0);
                long currTime = System.currentTimeMillis();
                long sec = TimeUnit.MILLISECONDS.toSeconds(currTime);
                long diff = sec - vUnlockTime; // difference in seconds
                long hrinsec = (60 * 60) * 24; // one day in seconds
                if (diff < hrinsec) {
                    themeListings.get(listPos).setVideoUnlocked(true);
                } else {
                    themeListings.get(listPos).setVideoUnlocked(false);
                    prefs.edit().putBoolean(barCode + "_video",false).apply();
                    prefs.edit().putLong(barCode + "_video_time",0).apply();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_themeselector);
        // Registers this device id as a test device for all later Mobile Ads requests.
        List<String> testDeviceIds = Arrays.asList("37FA62280C5CBA95017B9554384DA077");
        RequestConfiguration.Builder configBuilder = new RequestConfiguration.Builder();
        configBuilder.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(configBuilder.build());

        // Binding must come before setupRecycler, which needs rvListing. prefs and billingManager
        // must exist before loadThemes reads the video prefs and checks isReady.
        ButterKnife.bind(this);
        prefs = context.getSharedPreferences("DockScreen",MODE_PRIVATE);
        billingManager = new BillingHelper(this, createBillingListener());
        setupRecycler();
        loadThemes();

        // On the first run, positions 0 and 3 from defaultUnlockedIndices get a one-day video
        // unlock. The flag is then cleared so this happens once.
        if (prefs.getBoolean("Dockscreen_isfirstrun",true)) {
            unlockVideo (this.defaultUnlockedIndices);
            prefs.edit().putBoolean("Dockscreen_isfirstrun",false).apply();

        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "On Destroy - Main ");
        if (billingManager != null) {
            // Closes the billing connection that this activity opened.
            billingManager.endConnection();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "On Pause - Main");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "On Resume - Main");

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "On Stop - Main");
        // The activity finishes whenever it stops, so leaving it, for example for
        // FullscreenActivity, removes it from the back stack.
        finish();

    }

}

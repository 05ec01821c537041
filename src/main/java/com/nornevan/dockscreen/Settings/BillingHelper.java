/*
 * Wraps the Play billing client and reports every result asynchronously through the caller's
 * BillingListener. The constructor starts the connection, and onServiceConnected passes on the
 * setup response code. Queries made before setup finishes go straight to the client. SkuDetails
 * from any query are cached by product id, and launchPurchaseFlow reads that cache, fetching a
 * missing entry first and then retrying itself once. Purchases from both queryPurchases and the
 * purchase flow pass through paid, which keeps only completed purchases and acknowledges any not
 * yet acknowledged.
 */
package com.nornevan.dockscreen.Settings;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the Play billing client for ThemeSelector: connects on creation, queries in-app purchases
 * and SKU details, launches the purchase flow and hands every result to the BillingListener.
 */
public class BillingHelper implements PurchasesUpdatedListener {

    private static final String TAG = "BillingHelper";

    /**
     * onPurchasesQueried gets null when the query failed, and a possibly empty list when it
     * succeeded. onPurchasesUpdated gets null whenever no paid purchase came back, whatever the
     * response code.
     */
    public interface BillingListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
        void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList);
        void onPurchasesQueried(List<Purchase> purchases);
        void onServiceConnected(int resultCode);
    }

    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient billingClient;
    /**
     * SkuDetails by product id, from the last queries; the purchase flow needs them.
     */
    private final Map<String, SkuDetails> skuDetailsById = new HashMap<>();

    /**
     * The helper registers itself as the client's purchase listener, so outcomes of
     * launchBillingFlow arrive in onPurchasesUpdated. Pending purchases are enabled, and paid then
     * drops them until they reach PURCHASED.
     */
    public BillingHelper(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                listener.onServiceConnected(billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The disconnect is only logged. Nothing here restarts the connection, so isReady
                // reports the client's state afterwards.
                Log.e(TAG, "Billing service disconnected");
            }
        });
    }

    public boolean isReady() {
        return billingClient.isReady();
    }

    /**
     * On an OK result the list goes through paid, which also acknowledges any unacknowledged
     * purchases it keeps.
     */
    public void queryPurchases(String skuType) {
        // A failed query (no service, error) answers null, not "owns nothing".
        billingClient.queryPurchasesAsync(skuType, (billingResult, purchases) -> listener.onPurchasesQueried(
                billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ? paid(purchases) : null));
    }

    public void querySkuDetails(List<String> skuList, String skuType) {
        querySkuDetails(skuList, skuType, null);
    }

    /**
     * A null list is treated as empty, so even a failed query reaches the listener and still runs
     * then. The map is filled before the listener and then run, so both already see the new
     * entries.
     */
    private void querySkuDetails(List<String> skuList, String skuType, Runnable then) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (skuDetailsList == null) {
                skuDetailsList = Collections.emptyList();
            }
            for (SkuDetails details : skuDetailsList) {
                skuDetailsById.put(details.getSku(), details);
            }
            listener.onSkuDetailsLoaded(skuDetailsList);
            if (then != null) {
                then.run();
            }
        });
    }

    /**
     * Opens Play's purchase screen for the product, first fetching its SkuDetails if they aren't
     * known yet. Without SkuDetails (no Play Store, unknown product) nothing is launched.
     */
    public void launchPurchaseFlow(String skuType, String productId) {
        // For example, a first call for an uncached product queries just that id and, once the
        // answer arrives, calls itself again. If the answer included the product, the second pass
        // launches the flow. If not, the callback stops, so there is no retry loop.
        if (!skuDetailsById.containsKey(productId)) {
            querySkuDetails(Collections.singletonList(productId), skuType, () -> {
                if (skuDetailsById.containsKey(productId)) {
                    launchPurchaseFlow(skuType, productId);
                }
            });
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsById.get(productId)).build();
        // The call returns once the purchase screen is shown or refused, and the logged code
        // describes only that step. The purchase itself is reported to onPurchasesUpdated.
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        Log.d(TAG, "launchPurchaseFlow " + productId + ": " + result.getResponseCode());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        List<Purchase> paid = paid(purchases);
        // A null or empty result becomes null. For example, a cancelled flow, or one that left a
        // single PENDING purchase, reaches the listener as its response code plus null.
        listener.onPurchasesUpdated(billingResult.getResponseCode(), paid == null || paid.isEmpty() ? null : paid);
    }

    /**
     * Only paid purchases count (a pending one isn't paid yet); each is acknowledged once, as Play
     * refunds purchases left unacknowledged.
     */
    private List<Purchase> paid(List<Purchase> purchases) {
        if (purchases == null) {
            return null;
        }
        List<Purchase> paid = new ArrayList<>();
        for (Purchase purchase : purchases) {
            // Only PURCHASED counts, so pending purchases are neither returned nor acknowledged.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                paid.add(purchase);
                // Already acknowledged purchases are skipped, so repeated queries don't
                // acknowledge again. The acknowledgement's outcome is only logged.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(params,
                            result -> Log.d(TAG, "acknowledgePurchase: " + result.getResponseCode()));
                }
            }
        }
        return paid;
    }

    /**
     * Closes the client's connection. Further queries then go to a client that is no longer
     * connected.
     */
    public void endConnection() {
        billingClient.endConnection();
    }
}

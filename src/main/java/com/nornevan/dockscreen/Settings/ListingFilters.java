/*
 * Static helpers that look up theme listings and purchase details by product id, and pull
 * product-id lists out of listings or purchases. The lookups filter with a Guava `Collections2`
 * view or an annimon `Stream` and copy the result into a new list, so callers get a snapshot
 * rather than a live view. Element order of the input is kept in every returned list.
 */
package com.nornevan.dockscreen.Settings;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.nornevan.dockscreen.Settings.Model.ListingResponse;
import com.google.common.collect.Collections2;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListingFilters {

    /**
     * Keeps listings whose product id appears in the given list, in input order. For example,
     * listings with ids p1, p2, p3 and ids [p3, p1] give [p1-listing, p3-listing].
     */
    public static ArrayList<ListingResponse.Theme_listing> filterByProductIds(ArrayList<ListingResponse.Theme_listing> themeListings, final List<String> purchaseProductIdList) {
        Collection<ListingResponse.Theme_listing> purchaseList = Collections2.filter(themeListings, themeListing -> purchaseProductIdList.contains(themeListing.getProductId()));
        ArrayList<ListingResponse.Theme_listing> purchaseItems = new ArrayList<>(purchaseList);
        return purchaseItems;
    }

    /**
     * Calls equals on each listing's product id, so every listing must have a non-null id.
     */
    public static int indexOfProductId(final String productId, ArrayList<ListingResponse.Theme_listing> themeListings) {
        Collection<ListingResponse.Theme_listing> purchaseList = Collections2.filter(themeListings, themeListing -> themeListing.getProductId().equals(productId));
        ArrayList<ListingResponse.Theme_listing> sameProductItems = new ArrayList<>(purchaseList);
        if(sameProductItems.size() > 0) { // Item with productId found
            // Theme_listing does not override equals, so indexOf finds this exact object. For
            // example, ids [p1, p2, p2] searched for p2 give 1.
            return themeListings.indexOf(sameProductItems.get(0));
        } else {
            return -1;
        }
    }


    /**
     * Collects ids of listings that are not free and have a non-empty product id, in list order,
     * with duplicates kept.
     */
    public static List<String> getPremiumProductIds(ArrayList<ListingResponse.Theme_listing> listings) {
        List<String> premiumProductIds = Stream.of(listings).filter(premiumPredicate()).map(ListingResponse.Theme_listing::getProductId).collect(Collectors.toList());
        Log.d("Predicate","getPremiumCity predicate:" + premiumProductIds.size());
        System.out.println(premiumProductIds);
        return premiumProductIds;
    }


    private static Predicate<ListingResponse.Theme_listing> premiumPredicate() {
        return value -> !value.isFree() && !TextUtils.isEmpty(value.getProductId());
    }

    /**
     * Each purchase contributes only its first SKU, so any further SKUs of a multi-SKU purchase
     * are dropped and a purchase with no SKUs would make get(0) fail.
     */
    public static List<String> getPurchasedProductIds(List<Purchase> listings) {
        List<String> premiumProductIds = Stream.of(listings).map(purchase -> purchase.getSkus().get(0)).collect(Collectors.toList());
        Log.d("Predicate","getPurchasedProductIdListing predicate:" + premiumProductIds.size());
        System.out.println(premiumProductIds);
        return premiumProductIds;
    }

    /**
     * Same lookup as indexOfProductId, but over purchases, matching on getSku(). Every getSku() must be
     * non-null.
     */
    public static int indexOfPurchasedProductId(final String productId, List<SkuDetails> purchases) {
        // Returns the position of the first match in the original list, or -1 when nothing
        // matches.
        Collection<SkuDetails> sameProductList = Collections2.filter(purchases, purchase -> purchase.getSku().equals(productId));
        ArrayList<SkuDetails> purchaseItems = new ArrayList<>(sameProductList);
        if(purchaseItems.size() > 0) {
            return purchases.indexOf(purchaseItems.get(0));
        } else {
            return -1;
        }
    }
}

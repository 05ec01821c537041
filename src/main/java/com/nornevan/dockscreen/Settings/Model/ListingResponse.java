/*
 * Gson model of a listing response: the top-level "data" object holds a "theme_listing" array, and
 * each element maps to a `Theme_listing` through its `SerializedName` keys. Fields absent from the
 * JSON keep Java defaults (null, false or 0).
 */
package com.nornevan.dockscreen.Settings.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListingResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() { return data; }

    /**
     * A single theme entry. Its purchase and video-unlock flags can be changed after parsing, so
     * local state can override what the server sent.
     */
    public static class Theme_listing {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("product_id")
        private String product_id;

        @SerializedName("thumb_id")
        private int thumb_id;

        @SerializedName("list_count")
        private String list_count;

        @SerializedName("is_free")
        private boolean is_free;

        @SerializedName("is_purchase")
        private boolean is_purchase;

        @SerializedName("is_videounlocked")
        private boolean is_videounlocked;


        public boolean isFree() {
            return is_free;
        }

        /**
         * Reports the "is_purchase" flag; `setPurchase` writes the same field.
         */
        public boolean isAvailable() {
            return is_purchase;
        }

        public boolean isVideoUnlocked() {
            return is_videounlocked;
        }

        public String getListCount() { return list_count; }

        public String getName() { return name; }

        public String getProductId() { return product_id; }

        public int getThumbId() { return thumb_id; }

        public void setPurchase(boolean isPurchase) {
            is_purchase = isPurchase;
        }

        public void setVideoUnlocked(boolean isVideoUnlocked) {
            is_videounlocked = isVideoUnlocked;
        }
    }

    /**
     * Wrapper for the listing array; `getThemeListing` returns null when "theme_listing" is
     * missing.
     */
    public static class Data {

        @SerializedName("theme_listing")
        private ArrayList<Theme_listing> theme_listing;

        public ArrayList<Theme_listing> getThemeListing() { return theme_listing; }
    }

}

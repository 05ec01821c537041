package com.nornevan.dockscreen.Settings.Model;

import com.google.gson.s.c_2;

import java.util.ArrayList;

/**
 * Top-level listing response. Each field is filled from the key named in its annotation.
 */
public class ListingResponse {

    @c_2("data")
    private Data data;

    public Data getData() { return data; }

    public static class Theme_listing {

        @c_2("id")
        private String id;

        @c_2("name")
        private String name;

        @c_2("product_id")
        private String product_id;

        @c_2("thumb_id")
        private int thumb_id;

        /**
         * Kept as the string received, not parsed into a number.
         */
        @c_2("list_count")
        private String list_count;

        @c_2("is_free")
        private boolean is_free;

        @c_2("is_purchase")
        private boolean is_purchase;

        @c_2("is_videounlocked")
        private boolean is_videounlocked;


        public boolean isFree() {
            return is_free;
        }

        /**
         * Always true, whatever the listing's fields hold.
         */
        public boolean isAvailable() {
            return true;
        }

        public boolean isVideoUnlocked() {
            return is_videounlocked;
        }

        public String getListCount() { return list_count; }

        public String getName() { return name; }

        public String getProductId() { return product_id; }

        public int getThumbId() { return thumb_id; }

        /**
         * These setters overwrite, on this object only, the flags read from the response.
         */
        public void setPurchase(boolean isPurchase) {
            is_purchase = isPurchase;
        }

        public void setVideoUnlocked(boolean isVideoUnlocked) {
            is_videounlocked = isVideoUnlocked;
        }
    }

    public static class Data {

        @c_2("theme_listing")
        private ArrayList<Theme_listing> theme_listing;

        public ArrayList<Theme_listing> getThemeListing() { return theme_listing; }
    }

}

/*
 * Reads a JSON file from the app's assets and maps it with Gson onto ListingResponse, returning
 * the theme listings from its data block. loadThemeListings appends the .json extension itself, so
 * callers pass a bare name such as theme_list.
 */
package com.nornevan.dockscreen.Settings;

import android.app.Activity;

import com.nornevan.dockscreen.Settings.Model.ListingResponse;
import com.nornevan.dockscreen.Settings.Model.ListingResponse.Theme_listing;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ThemeLoader {

    public static ArrayList<Theme_listing> loadThemeListings(Activity context, String jsonFileName) {
        String json = readAssetJson(context, jsonFileName);
        Gson gson = new Gson();
        ListingResponse response = gson.fromJson(json, ListingResponse.class);
        return response.getData().getThemeListing();
    }

    /**
     * Reads the whole asset into one byte array sized by available() and decodes it as UTF-8; on
     * IOException it prints the stack trace and returns null.
     */
    private static String readAssetJson(Activity context, String jsonFileName) {
        String filename = jsonFileName + ".json";
        String json = "";
        try {
            InputStream is = context.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}

/*
 * Data holder for one app entry: label, icon, description and package name. The constructor starts
 * the label and description as empty strings, while the icon and package name stay null until set.
 */
package com.nornevan.dockscreen.apps;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String label;
    public Drawable icon;

    public String description;
    String packageName;

    public AppInfo() {
        super();
        label = "";
        description = "";

    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}

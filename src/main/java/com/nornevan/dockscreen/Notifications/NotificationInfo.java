/*
 * A plain mutable holder with a public getter and setter for each field. Values are stored as
 * given, with no checks or copying, so a getter returns the last value set, or null (false for the
 * two flags) before any set.
 */
package com.nornevan.dockscreen.Notifications;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

/**
 * Holder for one notification, filled by FullscreenActivity from a "Msg" broadcast and read by
 * NotificationAdapter. type holds the sort (notification/event/news/call/msg), buttonTitles the
 * comma-joined action titles, largeImage the picture's file name (or URL), and iconUrl an icon URL
 * (none for a phone notification). Icons are held as Drawables rather than bytes.
 */
public class NotificationInfo {

    String packageName;
    Drawable icon;
    Drawable largeIcon;
    /**
     * Stored by reference, so whoever reads it back can send the very PendingIntent the posting
     * app supplied.
     */
    PendingIntent contentIntent;
    /**
     * Boxed, so it stays null until set; callers that unbox it must check for null first.
     */
    Long postTime;
    /**
     * These primitive flags default to false when never set.
     */
    boolean ongoing;
    boolean clearable;
    String largeImage;
    String type;
    String buttonTitles;
    String key;
    /**
     * Kept beside the Drawable fields; no getter falls back from the URL to a Drawable or the
     * other way round, so each returns only what its own setter stored.
     */
    String iconUrl;

    String title;
    String text;
    String appName;




    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    public void setPostTime(Long postTime) {
        this.postTime = postTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSubText(String subText) {
    }

    public void setBadgeIcon(Drawable badgeIcon) { }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getLargeIcon() {
        return largeIcon;
    }

    public boolean isClearable() {
        return clearable;
    }

    public String getLargeImage() {
        return largeImage;
    }

    public String getType() {
        return type;
    }

    public String getButtonTitles() {
        return buttonTitles;
    }

    public String getKey() {
        return key;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public Long getPostTime() {
        return postTime;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAppName() {
        return appName;
    }

    public void setPackageName(String pack) {
        this.packageName = pack;
    }

    public void setIcon(Drawable drawableIcon) {
        this.icon = drawableIcon;
    }

    public void setLargeIcon(Drawable largeIcon) {
        this.largeIcon = largeIcon;
    }

    /**
     * Unboxes its Boolean argument into the primitive field, so passing null throws a
     * NullPointerException; setOngoing below works the same way.
     */
    public void setClearable(Boolean clearable) {
        this.clearable = clearable;
    }

    public void setLargeImage(String imagePath) {
        this.largeImage = imagePath;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setButtonTitles(String buttonTitles) {
        this.buttonTitles = buttonTitles;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOngoing(Boolean ongoing) {
        this.ongoing = ongoing;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

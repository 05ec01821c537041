/*
 * Shows a list of NotificationInfo entries as RecyclerView rows and turns taps on those rows into
 * actions on the live status-bar notifications. onCreateViewHolder picks a row layout from the
 * "current_theme" preference, and onBindViewHolder copies one entry's text, icons, images, time
 * and up to four action labels into the holder, loading remote or stored images through Picasso.
 * Each holder's listeners are attached once in its constructor but read the holder's fields at
 * click time, so they act on the entry last bound to that row. Action buttons and row taps find
 * the matching notification in NotificationService.getPostedNotifications() by key and post time
 * and send its PendingIntent, falling back to the app's launch intent. The canShowPopup,
 * shouldAnimate and firstPermissionTap fields belong to the adapter and are shared by every row.
 */
package com.nornevan.dockscreen.Notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevan.dockscreen.FullscreenActivity;
import com.nornevan.dockscreen.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * Checked by each row's floating button before it shows a popup; being public, code outside
     * the adapter can also read or reset it.
     */
    public boolean canShowPopup = true;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * The constructor stores the caller's list itself, so later changes to that list are what
     * getItemCount and onBindViewHolder see.
     */
    private ArrayList<NotificationInfo> notifications;
    /**
     * Reread from the "DockScreen" preferences in both onCreateViewHolder and onBindViewHolder, so
     * this value is only a default until the first of those calls.
     */
    String currentTheme = "BlueCircle";
    /**
     * Null until onCreateViewHolder or onBindViewHolder first runs; animateItem reads it and
     * relies on onBindViewHolder having assigned it first.
     */
    SharedPreferences preferences = null;
    /**
     * Holds the last inflated row view; onCreateViewHolder assigns it only when the theme is one
     * of the three names it checks.
     */
    View inflatedView = null;
    private boolean firstPermissionTap = true;

    /**
     * Scratch values rebuilt on every bind and set to null by the Picasso success callbacks, so
     * they hold whatever the last bind or finished load left, not any one row's URL.
     */
    private String largeImageUrl;
    private String iconImageUrl;
    /**
     * Set in onAttachedToRecyclerView; the action buttons use it to scroll back to the first row
     * after firing an action.
     */
    private RecyclerView recyclerView;
    private RecyclerView parentRecycler;
    /**
     * Gates the drop animation in animateItem. onBindViewHolder sets it from the bound entry's
     * ongoing flag just before animating, and triggerAction clears it before sending an action.
     */
    public boolean shouldAnimate;



    // Pass in the notification list into the constructor
    public NotificationAdapter(Context context, ArrayList<NotificationInfo> notifications) {
        this.context = context;
        // One inflater is created from the context and reused for every row that
        // onCreateViewHolder inflates.
        inflater = LayoutInflater.from(context);
        this.notifications = notifications;
    }

    /**
     * Finds the posted notification whose key and post time both equal the row's, then sends the
     * PendingIntent of its action at actionPosition, the index of the tapped button from 0 to 3.
     * Because the post time must match too, a later notification posted under the same key does
     * not receive a tap meant for this row. The first match ends the loop whether or not it has
     * actions; an index past the end of the actions array or a failing send throws and is only
     * logged. packageName is not read here.
     */
    private void triggerAction(String notificationKey, String packageName, int actionPosition, Long notificationPostTime) {
        for (StatusBarNotification sbn : NotificationService.getPostedNotifications()) {
            try {
                if (sbn == null) {
                    Log.e("clickaction", "sbn is null");
                    continue;
                }
                Notification notification = sbn.getNotification();

                // Comparing the long post time with the Long parameter unboxes it, so a null time
                // throws and lands in the catch below.
                if (sbn.getKey().equals(notificationKey) && (sbn.getPostTime() == notificationPostTime)) {
                    if (notification.actions != null) {
                        Log.e("clickaction", " Found correct key: " + sbn.getKey() + "PostTime: " + sbn.getPostTime() + " StoredPosttime: " + notificationPostTime);
                        PendingIntent intent = notification.actions[actionPosition].actionIntent;
                        if (intent != null) {
                            // Cleared before sending; it stays false until the next
                            // onBindViewHolder copies an entry's ongoing flag back in.
                            shouldAnimate = false;
                            intent.send();
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                Log.e("clickaction", " Trying with intent Error: " + e.getMessage());
            }
        }

    }

    /**
     * Animates only the row at position 0 and only while shouldAnimate is true. The fall-down
     * animation is stretched to 3000 ms; if "animBlink" is on, a 250 ms blink is posted to the
     * current thread's Looper to start 3000 ms later on the same view, so it begins as the drop
     * ends.
     */
    private void animateItem(final View view, int position) {
        if (position == 0&&shouldAnimate) {
            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.item_animation_fall_down);
            myAnim.setDuration(3000);
            myAnim.setStartTime(500);
            view.startAnimation(myAnim);

            // preferences must already be set; onBindViewHolder assigns it before calling here.
            if (preferences.getBoolean("animBlink", false)) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
                        anim.setDuration(250);
                        anim.setStartTime(0);
                        view.startAnimation(anim);
                    }
                }, 3000);
            }
        }
    }

    //Used to make icons grayscale for FlatWeather theme
    protected Drawable toGrayscale(Drawable mutableBitmap){
        // Saturation 0 maps every color to its gray brightness. The filter is set on the drawable
        // passed in, which is then returned, so that same drawable object turns gray.
        if(mutableBitmap!=null) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            final ColorFilter filter = new ColorMatrixColorFilter(matrix);
            mutableBitmap.setColorFilter(filter);

            return mutableBitmap;
        }
        // A null input still yields a non-null drawable, built from the string form of the
        // transparent color's resource id, so setImageDrawable receives an object rather than
        // null.
        return new BitmapDrawable(String.valueOf(android.R.color.transparent));
    }

    //Populating each row with data. This method is called whenever a view holder
    // is bound to a position in the RecyclerView. The data gets bound to the views (such as the TextViews) of the ViewHolder and then rendered onto the screen.
    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int position) {

        //Retrieve the data for that position.
        NotificationInfo notification = notifications.get(position);

        boolean grayscale=false;
        //get grayscale preference
        preferences = context.getSharedPreferences("DockScreen", Context.MODE_PRIVATE);
        // Both preferences are read on every bind, so a change to the theme or to "bwImages"
        // reaches a row the next time it is bound.
        grayscale = preferences.getBoolean("bwImages",false);
        //get current theme
        currentTheme = preferences.getString("current_theme", "BlueCircle");

        //if using FlatWeather Theme and grayscale preference is selected then set icons images to grayscale
        if(currentTheme.equals("FlatWeather")&&grayscale){
            holder.appIconView.setImageDrawable(toGrayscale(notification.getIcon()));
            holder.largeIconView.setImageDrawable(toGrayscale(notification.getLargeIcon()));
        } else {
            //otherwise set icon images to normal
            holder.appIconView.setImageDrawable(notification.getIcon());
            holder.largeIconView.setImageDrawable(notification.getLargeIcon());
        }
        //Set notification details in views
        holder.sortOrder = notification.getType();
        // The click listeners read these holder fields at tap time, so each must be set on every
        // bind or a recycled row would act on its previous notification.
        holder.packageName = notification.getPackageName();
        holder.notificationKey = notification.getKey();
        holder.appTitle = notification.getAppName();
        holder.titleView.setText(notification.getTitle());
        holder.messageView.setText(notification.getText());
        holder.actionLabels = notification.getButtonTitles();
        // Stored as the adapter position at bind time; it is not updated if items move without a
        // rebind.
        holder.position = position;
        holder.contentIntent = notification.getContentIntent();
        holder.dismissible = notification.isClearable();
        // Takes the entry's ongoing flag; it becomes shouldAnimate at the end of this method.
        holder.animateOnBind= notification.isOngoing();
        holder.largeImageUrl = notification.getLargeImage();
        holder.smallIconUrl = notification.getIconUrl();
        holder.postTime = notification.getPostTime();


        // The post time is in epoch milliseconds and is shown in 24-hour form in the default time
        // zone: a notification posted at 1:05:09 PM reads "13:05:09".
        Date resultdate = new Date(notification.getPostTime());
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        holder.timeView.setText(sdf.format(resultdate));


        //Set all button views to visibility gone
        holder.actionButton1.setVisibility(View.GONE);
        // All four buttons are hidden first so a recycled row never keeps buttons from a
        // notification that had more actions.
        holder.actionButton2.setVisibility(View.GONE);
        holder.actionButton3.setVisibility(View.GONE);
        holder.actionButton4.setVisibility(View.GONE);

        if (holder.actionLabels != null) {
            Log.e("action", holder.actionLabels);
            if (!holder.actionLabels.equals("")) {
                if (!holder.actionLabels.equals("")) {
                    // Labels arrive as one comma-separated string; "Reply,Mark as read" splits
                    // into two entries, showing buttons 1 and 2 with those texts and leaving 3 and
                    // 4 hidden. Only the first four entries get a button; a fifth or later is not
                    // shown.
                    List<String> buttonsList = Arrays.asList(holder.actionLabels.split(","));
                    Log.e("action", holder.actionLabels + buttonsList.toString() + buttonsList.size());
                    if (buttonsList.size() >= 1) {
                        holder.actionButton1.setText(buttonsList.get(0));
                        holder.actionButton1.setVisibility(View.VISIBLE);
                    }else{
                        holder.actionButton1.setVisibility(View.GONE);
                    }
                    if (buttonsList.size() >= 2) {
                        holder.actionButton2.setText(buttonsList.get(1));
                        holder.actionButton2.setVisibility(View.VISIBLE);
                    }else{
                        holder.actionButton2.setVisibility(View.GONE);
                    }
                    if (buttonsList.size() >= 3) {
                        holder.actionButton3.setText(buttonsList.get(2));
                        holder.actionButton3.setVisibility(View.VISIBLE);
                    }else{
                        holder.actionButton3.setVisibility(View.GONE);
                    }
                    if (buttonsList.size() >= 4) {
                        holder.actionButton4.setText(buttonsList.get(3));
                        holder.actionButton4.setVisibility(View.VISIBLE);
                    }else{
                        holder.actionButton4.setVisibility(View.GONE);
                    }
                    Log.e("action", "Button names set..");
                }
            }
        }



        largeImageUrl = "";
        if (notification.getPackageName().startsWith("http")) {
            largeImageUrl = notification.getLargeImage();
        }else if(notification.getLargeImage()!=null){
            largeImageUrl = "file://" + context.getFilesDir() + "/" + notification.getLargeImage();
        }

        // Both branches resize to 1200 by 600 and center-crop, so the picture fills a 2:1 frame
        // with its overflow trimmed; the FlatWeather grayscale branch also applies
        // GrayscaleTransformation.
        if (notification.getLargeImage() != null) {
                if(currentTheme.equals("FlatWeather")&&grayscale){
                    final RequestCreator pi = Picasso.get().load(largeImageUrl);
                    pi.resize(1200, 600);
                    pi.centerCrop();
                    pi.transform(new jp.wasabeef.picasso.transformations.GrayscaleTransformation());
                    pi.into(holder.largeImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The shared field is cleared on success, so after a load it no longer
                            // holds this row's URL.
                            largeImageUrl = null;
                        }
                        @Override
                        public void onError(Exception e) {
                            Log.e("Image Error", String.valueOf(e));
                        }
                    });
                } else {
                    final RequestCreator pi = Picasso.get().load(largeImageUrl);
                    pi.resize(1200, 600);
                    pi.centerCrop();
                    pi.into(holder.largeImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // holder.largeImageUrl holds the entry's raw large image value, not
                            // the resolved URL loaded above.
                            Log.e("Image","sucess " + holder.largeImageUrl);
                            largeImageUrl = null;
                        }
                        @Override
                        public void onError(Exception e) {
                            Log.e("Image Error", String.valueOf(e));
                        }
            });
    }
        }else{
            // With no large image a fresh drawable replaces the view's content, so a recycled row
            // does not keep the previous row's picture.
            BitmapDrawable transDraw = new BitmapDrawable(String.valueOf(android.R.color.transparent));
            holder.largeImageView.setImageDrawable(transDraw);
            Log.e("Icon Image Error", "No large image string ****");
        }


        iconImageUrl = "";
        // The icon URL is set only for packages starting with "http"; in every other case it stays
        // an empty string and is not loaded. A row with neither a URL nor an icon of its own gets
        // a clear icon view.
        if (notification.getPackageName().startsWith("http")) {
             iconImageUrl = notification.getIconUrl();
        }

        // Both tests are needed: getIconUrl may be non-null for any package, but only the "http"
        // branch above copied it into iconImageUrl.
        if(notification.getIconUrl()!=null && !iconImageUrl.isEmpty()) {

            if(currentTheme.equals("FlatWeather")&&grayscale){
                final RequestCreator pi = Picasso.get().load(iconImageUrl);
                // 400 by 400 with center-crop gives a square icon; once loaded it replaces the
                // drawable set earlier in this method.
                pi.resize(400, 400);
                pi.centerCrop();
                pi.transform(new jp.wasabeef.picasso.transformations.GrayscaleTransformation());
                pi.into(holder.appIconView, new Callback() {
                    @Override
                    public void onSuccess() {
                        iconImageUrl = null;
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("Icon Image Error", String.valueOf(e));
                    }
                });
            } else {
                final RequestCreator pi = Picasso.get().load(iconImageUrl);
                pi.resize(400, 400);
                pi.centerCrop();
                pi.into(holder.appIconView, new Callback() {
                    @Override
                    public void onSuccess() {
                        iconImageUrl = null;
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("Icon Image Error", String.valueOf(e));
                    }
                });
            }

        }else if (notification.getIcon() == null) {
            // Reached only when no remote icon is loaded and the entry has no icon drawable of its
            // own.
            BitmapDrawable transDraw = new BitmapDrawable(String.valueOf(android.R.color.transparent));
            holder.appIconView.setImageDrawable(transDraw);
        }

        // Must come after everything above: animateItem reads shouldAnimate, so a row animates
        // only when its entry is ongoing and it sits at position 0.
        shouldAnimate = holder.animateOnBind;

        // Rows whose package is exactly "com.spotify.music" are never animated.
        if(!(holder.packageName.equals("com.spotify.music"))) {
            animateItem(holder.itemView, position);
        }
    }


    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout is chosen per created holder from the theme saved at that moment. Each of the
        // three layouts must contain every view id the holder constructor looks up.
        preferences = context.getSharedPreferences("DockScreen", Context.MODE_PRIVATE);
        currentTheme = preferences.getString("current_theme", "BlueCircle");
        if(currentTheme.equals("BlueCircle")){
            inflatedView = inflater.inflate(R.layout.item_notification_list_bluecircle, parent, false);
        } else if (currentTheme.equals("SimpleAnalog")){
            inflatedView = inflater.inflate(R.layout.item_notification_list_simpleanalog, parent, false);
        } else if (currentTheme.equals("FlatWeather")){
            inflatedView = inflater.inflate(R.layout.item_notification_list_flatweather, parent, false);
        }


        NotificationViewHolder viewHolder = new NotificationViewHolder(inflatedView);
        return viewHolder;

    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the list should only change together with a notify
        // call that keeps RecyclerView in step.
        return notifications.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so the action button listeners can scroll the list to its first row; they rely on
        // this having run before any tap.
        this.recyclerView = recyclerView;
    }

    /**
     * Non-static inner class, so each holder reaches the adapter's context, recyclerView,
     * canShowPopup and other fields directly.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder{
        public final TextView titleView;
        public final TextView messageView;
        public final TextView timeView;
        public final ImageView appIconView;
        public final ImageView largeIconView;
        public ImageView largeImageView;
        public String notificationKey;
        public String appTitle;
        public String smallIconUrl;
        public int position;
        public Button actionButton1;
        public Button actionButton2;
        public Button actionButton3;
        public Button actionButton4;
        public String packageName;
        public String actionLabels;
        public String largeImageUrl;
        public String sortOrder;
        public PendingIntent contentIntent;
        public boolean dismissible;
        public boolean animateOnBind;
        public Long postTime;


        //Looks up the row's views and sets up its click listeners.
        public NotificationViewHolder(View itemView){
            //Lookup View objects by id
            super(itemView);
            titleView = itemView.findViewById(R.id.text_notification);
            messageView = itemView.findViewById(R.id.text_title);
            timeView = itemView.findViewById(R.id.time_notification);
            appIconView = itemView.findViewById(R.id.appicon);
            largeIconView = itemView.findViewById(R.id.largeicon);
            largeImageView = itemView.findViewById(R.id.imageViewLarge);
            // This local preferences instance shadows the adapter field; the popup button
            // listeners below write to this one.
            SharedPreferences preferences = context.getSharedPreferences("DockScreen", Context.MODE_PRIVATE);
            final TextView testView = itemView.findViewById(R.id.textCurrSort);
            ImageButton floatingButton = itemView.findViewById(R.id.floatingActionButton);
            actionButton1 = itemView.findViewById(R.id.action_button1);
            actionButton2 = itemView.findViewById(R.id.action_button2);
            actionButton3 = itemView.findViewById(R.id.action_button3);
            actionButton4 = itemView.findViewById(R.id.action_button4);



            // Each button passes its index, 0 to 3, matching the label order split in
            // onBindViewHolder, then scrolls to the top. notificationKey, packageName and postTime
            // are read at click time, so the tap uses the notification last bound to this holder.
            actionButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    triggerAction(notificationKey,packageName,0,postTime);
                    recyclerView.smoothScrollToPosition(0);
                }
            });

            actionButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    triggerAction(notificationKey,packageName,1, postTime);
                    recyclerView.smoothScrollToPosition(0);
                }
            });

            actionButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    triggerAction(notificationKey,packageName,2, postTime);
                    recyclerView.smoothScrollToPosition(0);
                }
            });

            actionButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    triggerAction(notificationKey,packageName,3,postTime);
                    recyclerView.smoothScrollToPosition(0);
                }
            });




            // A new popup and its listeners are built on every tap, but it only appears while
            // canShowPopup is true; otherwise the built popup is dropped unseen.
            floatingButton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){

                    LayoutInflater layoutInflater =  LayoutInflater.from(context);
                    View popupView = layoutInflater.inflate(R.layout.popup, parentRecycler);

                    Button popupButton1 = popupView.findViewById(R.id.popupBtn0);
                    Button popupButton2 = popupView.findViewById(R.id.popupBtn1);
                    Button popupButton3 = popupView.findViewById(R.id.popupBtn2);
                    Button popupButton4 = popupView.findViewById(R.id.popupBtn3);
                    Button popupButton5 = popupView.findViewById(R.id.popupBtn4);
                    Button cancelButton = popupView.findViewById(R.id.closePopupBtn);
                    ImageView imageView = popupView.findViewById(R.id.appiconpopup);
                    TextView textView = popupView.findViewById(R.id.textCurrSort);
                    TextView popupText = popupView.findViewById(R.id.textAppTitle);
                    TextView popupText2 = popupView.findViewById(R.id.textAppPack);

                    // Full width and content height; outside touch and focusability let a tap
                    // elsewhere or the back key close it, which fires the dismiss listener.
                    final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    // A touch outside dismisses the popup without its buttons, so dismissal itself
                    // lets the next popup show.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            canShowPopup = true;
                        }
                    });

                    popupButton1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Each of the five buttons saves a sort type under the package name
                            // plus "Type": for package "com.example.chat" the msg button stores
                            // "msg" under "com.example.chatType". Each then calls
                            // FullscreenActivity.setFilter(null) and closes the popup.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(packageName + "Type", "notification");
                            editor.apply();
                            FullscreenActivity.setFilter(null);
                            popupWindow.dismiss();
                            // canShowPopup belongs to the adapter, not the row, so only one popup
                            // can be open across all rows. Each popup button, cancel and any
                            // dismissal set it back to true.
                            canShowPopup = true;
                            Log.e("notifications", "notification Clicked ");
                        }
                    });

                    popupButton2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(packageName + "Type", "event");
                            editor.apply();
                            FullscreenActivity.setFilter(null);
                            popupWindow.dismiss();
                            canShowPopup = true;
                            Log.e("notifications", "event Clicked ");
                        }
                    });

                    popupButton3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(packageName + "Type", "news");
                            editor.apply();
                            FullscreenActivity.setFilter(null);
                            popupWindow.dismiss();
                            canShowPopup = true;
                            Log.e("notifications", "news Clicked ");
                        }
                    });

                    popupButton4.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(packageName + "Type", "call");
                            editor.apply();
                            FullscreenActivity.setFilter(null);
                            popupWindow.dismiss();
                            canShowPopup = true;
                            Log.e("notifications", "call Clicked ");
                        }
                    });

                    popupButton5.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(packageName + "Type", "msg");
                            editor.apply();
                            FullscreenActivity.setFilter(null);
                            popupWindow.dismiss();
                            canShowPopup = true;
                            Log.e("notifications", "msgButton Clicked ");
                        }
                    });


                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            canShowPopup = true;
                            Log.e("notifications", "Cancelbutton Clicked ");
                        }
                    });
                    Log.e("notifications", "FAB Clicked ");
                    // The popup's icon, sort text, app title and package name are filled from this
                    // holder's fields only when it is actually shown.
                    if (canShowPopup) {
                        imageView.setImageDrawable(appIconView.getDrawable());
                        textView.setText("Currently Sorted As: " + sortOrder);
                        popupText.setText(appTitle);
                        popupText2.setText(packageName);
                        // Shown in the tapped button's window, at the bottom and centered
                        // horizontally.
                        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        canShowPopup = false;
                    }

                }
            });


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //When a row is clicked, open the notification or its app.
                    try {
                        // Three paths: the permission message row, a news row whose package name
                        // is a web address, and every other notification.
                        if (packageName.equals("notification_permission_message")) {
                            // firstPermissionTap belongs to the adapter and starts true. The
                            // first tap opens the listener settings; later taps restart the app.
                            if (firstPermissionTap) {
                                // The title is rewritten after the settings screen opens so the
                                // next tap on this row restarts the app instead.
                                Toast.makeText(context, "Now, turn on notification access for DockScreen", Toast.LENGTH_LONG).show();
                                Intent in = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                                context.startActivity(in);
                                titleView.setText("If you turned on notification access, you can click here to restart and load notifications");
                                firstPermissionTap = false;
                            } else {

                                Intent startAppIntent = new Intent(context, FullscreenActivity.class);

                                // CLEAR_TASK together with NEW_TASK removes the task's existing
                                // activities before FullscreenActivity starts, so the app comes up
                                // fresh.
                                startAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(startAppIntent);
                                firstPermissionTap = false;
                            }

                        }else if(sortOrder.equals("news")&&packageName.startsWith("http")){
                            // For news rows the package name holds the address itself, opened with
                            // ACTION_VIEW by whichever app handles it.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                            context.startActivity(browserIntent);
                        } else {
                            Log.e("notifications", "Launch with key: " + notificationKey);

                            // A false result means no content intent was sent, so the app's launch
                            // screen is opened instead.
                            if (!openNotification(notificationKey, packageName,postTime)) {
                                Log.e("notifications", "OpenNotification failed trying with intent");

                                // getLaunchIntentForPackage returns null for a package with no
                                // launcher activity; startActivity then throws and the catch below
                                // retries, skipping the start when the intent is null.
                                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                                context.startActivity(launchIntent);
                            }

                        }

                    }catch(Exception e) {
                                    // Any exception from the three paths above ends here and gets
                                    // a second attempt with the package's launch intent.
                                    Log.e("notifications", "Launch app failed, trying with intent: " + e);

                                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                                    if (launchIntent != null) context.startActivity(launchIntent);

                    }

                }

                });
        }

    }


    /**
     * Sends the content intent of the first posted notification whose key and post time match. Returns
     * false when none was sent and the app was not launched either.
     */
    public boolean openNotification(String notificationKey, String packageName, Long notificationPostTime) {
        // Starts false and turns true only after a content intent is sent or the fallback launch
        // starts.
        boolean opened = false;
        for (StatusBarNotification sbn: NotificationService.getPostedNotifications()) {
            try {
                if (sbn == null) {
                    Log.e("RecyclerAdapterClick", "sbn is null");
                    continue;
                }
                Notification notification = sbn.getNotification();
                // Like triggerAction this loop stops at a match: a notification replayed while still
                // active is listed again under the same key and time, and is opened once.
                if (sbn.getKey().equals(notificationKey) && (sbn.getPostTime() == notificationPostTime)) {
                    // A match with no content intent breaks out with opened still false, so the
                    // caller falls back to launching the app.
                    if (notification.contentIntent != null) {
                        Log.e("RecyclerAdapterClick", " Found correct key: " + sbn.getKey());
                        PendingIntent intent = notification.contentIntent;
                        if (intent != null) {
                            intent.send();
                            opened = true;
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                Log.e("RecyclerAdapterClick", " Trying with intent Error: " + e.getMessage());
                // An exception for one entry launches the app and marks it opened, but the loop
                // goes on to the remaining entries.
                try {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    context.startActivity(launchIntent);
                    opened = true;
                }catch(Exception ex) {
                    ex.printStackTrace();
                    Log.e("RecyclerAdapterClick", " Trying with intent did not work, Error: " + e.getMessage());
                }

            }
        }
        // Also false when no entry matched both the key and the post time.
        return opened;
    }





}

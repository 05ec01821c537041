/*
 * `RecyclerView` adapter that shows apps as rows with a name and an icon. `onCreateViewHolder`
 * inflates a row and builds a holder that owns a swipe-gesture touch listener. `onBindViewHolder`
 * copies an `AppInfo`'s label, icon and package name into the holder. The listener reads the
 * holder's package name when a gesture happens, so a recycled row always acts on the app currently
 * bound to it. A single tap opens the app's launch intent and a long press opens the system
 * app-details screen.
 */
package com.nornevan.dockscreen.apps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevan.dockscreen.R;
import com.nornevan.dockscreen.Util.SwipeGestureListener;

import java.util.ArrayList;

public class AppsRecyclerAdapter extends RecyclerView.Adapter<AppsRecyclerAdapter.AppViewHolder>{

    // Our custom recycler view holder.
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView iconView;

        /**
         * Overwritten on every bind; the gesture hooks read it at event time rather than capturing
         * it here.
         */
        public String packageName;

        public AppViewHolder(View view) {
            super(view);
            Log.e("APPS","AppsRecyclerAdapter: ContactViewHolder");
            nameText = view.findViewById(R.id.appname);
            iconView = view.findViewById(R.id.appicon);

            // The holder is an inner class and uses the adapter's `mContext`, which the
            // constructor sets before any holder can be created.
            view.setOnTouchListener(new SwipeGestureListener(mContext) {
                @Override
                public void onSingleTap() {
                    super.onSingleTap();
                    Log.e("apps","click");
                    try{
                        // `getLaunchIntentForPackage` returns null for a package with no
                        // launchable activity. Any exception from starting the activity is caught
                        // and logged, leaving the screen unchanged.
                        Intent appIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                        mContext.startActivity(appIntent);
                    }catch(Exception e){
                        Log.e("Apps", "Launch app failed, trying with intent: "+ e);
                    }
                }

                @Override
                public void onDoubleTap() {
                    super.onDoubleTap();
                    Log.e("apps","doubleclick");
                }

                @Override
                public void onLongPress() {
                    super.onLongPress();
                    Log.e("apps","longclick");
                    // Open the system details screen of the app
                    try{
                        Log.e("Apps", "long clicked on pack: " + packageName);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Builds a "package:" URI from the bound name, the form the app-details
                        // settings action expects.
                        intent.setData(Uri.parse("package:" + packageName));
                        mContext.startActivity(intent);
                    }catch(Exception e){
                        Log.e("Apps", "Launch app failed, trying with intent: "+ e);
                    }
                }
            });
        }
    }

    /**
     * Used to build the inflater and to start activities from the gesture hooks.
     */
    Context mContext;
    ArrayList<AppInfo> apps;

    private final LayoutInflater inflater;
    /**
     * Holds only the most recently inflated row.
     */
    View rowView = null;

    public AppsRecyclerAdapter(Context context, ArrayList<AppInfo> apps) {
        super();
        Log.e("APPS","AppsRecyclerAdapter: start");
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        Log.e("APPS","AppsRecyclerAdapter: getItemCount");
        // A null list shows as zero rows instead of failing.
        if(apps!=null) {
            Log.e("APPS", "AppsRecyclerAdapter: getItemCount, size = "+apps.size());
            return apps.size();
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        Log.e("APPS","AppsRecyclerAdapter: onAttachedToRecyclerView");
    }

    /**
     * The position comes from the count reported by `getItemCount`, so it indexes the same `apps`
     * list.
     */
    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // Get app
        AppInfo app = apps.get(position);

        // Set data
        holder.nameText.setText(app.getLabel());
        holder.iconView.setImageDrawable(app.getIcon());
        holder.packageName = app.getPackageName();
        Log.e("APPS","AppsRecyclerAdapter: onBindViewHolder set text: "+app.getLabel() );
        Log.e("APPS","AppsRecyclerAdapter: onBindViewHolder");
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Passing the parent lets the row's layout params resolve, and false leaves attaching the
        // view to `RecyclerView`.
        rowView = inflater.inflate(R.layout.item_app_list_bluecircle, parent, false);
        Log.e("APPS","AppsRecyclerAdapter: onCreateViewHolder");
        return new AppViewHolder(rowView);
    }
}

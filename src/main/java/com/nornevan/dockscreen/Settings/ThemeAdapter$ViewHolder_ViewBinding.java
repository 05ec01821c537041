package com.nornevan.dockscreen.Settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornevan.dockscreen.R;

/**
 * Fills each ViewHolder field from list_item_theme by id. findRequiredViewAsType throws if an id
 * is absent or has another view type, and names the field in the message.
 */
public class ThemeAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ThemeAdapter$ViewHolder_ViewBinding(ThemeAdapter.ViewHolder holder, View view) {
    holder.ivBanner = Utils.findRequiredViewAsType(view, R.id.ivBanner, "field 'ivBanner'", ImageView.class);
    holder.tvCollectionName = Utils.findRequiredViewAsType(view, R.id.tvCollectionName, "field 'tvCollectionName'", TextView.class);
    holder.tvListingCount = Utils.findRequiredViewAsType(view, R.id.tvListingCount, "field 'tvListingCount'", TextView.class);
    holder.tvPricingStatus = Utils.findRequiredViewAsType(view, R.id.tvPricingStatus, "field 'tvPricingStatus'", TextView.class);
    holder.tvPricingStatus2 = Utils.findRequiredViewAsType(view, R.id.tvPricingStatus2, "field 'tvPricingStatus2'", TextView.class);
    holder.llPurchase = Utils.findRequiredViewAsType(view, R.id.llPurchase, "field 'llPurchase'", LinearLayout.class);
    holder.llPurchase2 = Utils.findRequiredViewAsType(view, R.id.llPurchase2, "field 'llPurchase2'", LinearLayout.class);
    holder.cvCollectionItem = Utils.findRequiredViewAsType(view, R.id.cvCollectionItem, "field 'cvCollectionItem'", CardView.class);
  }
}

/*
 * Connects a ThemeAdapter.ViewHolder to the views of one inflated list item. The constructor looks
 * up each view by id and stores it in the matching holder field, and unbind clears those fields
 * again. ButterKnife.bind in the ViewHolder constructor finds this class by its name, so the class
 * name and field names must match the holder. Utils.findRequiredViewAsType throws
 * IllegalStateException, quoting the "field '…'" text, when an id is absent from the layout or its
 * view has another type.
 */
package com.nornevan.dockscreen.Settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornevan.dockscreen.R;

public class ThemeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.ViewHolder target;

  public ThemeAdapter$ViewHolder_ViewBinding(ThemeAdapter.ViewHolder holder, View view) {
    this.target = holder;
    holder.ivBanner = Utils.findRequiredViewAsType(view, R.id.ivBanner, "field 'ivBanner'", ImageView.class);
    holder.tvCollectionName = Utils.findRequiredViewAsType(view, R.id.tvCollectionName, "field 'tvCollectionName'", TextView.class);
    holder.tvListingCount = Utils.findRequiredViewAsType(view, R.id.tvListingCount, "field 'tvListingCount'", TextView.class);
    holder.tvPricingStatus = Utils.findRequiredViewAsType(view, R.id.tvPricingStatus, "field 'tvPricingStatus'", TextView.class);
    holder.tvPricingStatus2 = Utils.findRequiredViewAsType(view, R.id.tvPricingStatus2, "field 'tvPricingStatus2'", TextView.class);
    holder.llPurchase = Utils.findRequiredViewAsType(view, R.id.llPurchase, "field 'llPurchase'", LinearLayout.class);
    holder.llPurchase2 = Utils.findRequiredViewAsType(view, R.id.llPurchase2, "field 'llPurchase2'", LinearLayout.class);
    holder.cvCollectionItem = Utils.findRequiredViewAsType(view, R.id.cvCollectionItem, "field 'cvCollectionItem'", CardView.class);
  }

  @Override
  public void unbind() {
    ThemeAdapter.ViewHolder holder = this.target;
    // A second unbind finds target already null and throws, so a binding can be cleared only once.
    // Nulling target before the fields is what makes that check work.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    holder.ivBanner = null;
    holder.tvCollectionName = null;
    holder.tvListingCount = null;
    holder.tvPricingStatus = null;
    holder.tvPricingStatus2 = null;
    holder.llPurchase = null;
    holder.llPurchase2 = null;
    holder.cvCollectionItem = null;
  }
}

/*
 * Connects ThemeSelector's rvListing field to the RecyclerView with id rvListing when
 * ButterKnife.bind(this) runs, and unbind clears the field. A missing or differently typed view
 * makes the lookup throw IllegalStateException, and so does a second unbind.
 */
package com.nornevan.dockscreen.Settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornevan.dockscreen.R;

public class ThemeSelector_ViewBinding implements Unbinder {
  private ThemeSelector target;

  public ThemeSelector_ViewBinding(ThemeSelector selector, View view) {
    this.target = selector;
    selector.rvListing = Utils.findRequiredViewAsType(view, R.id.rvListing, "field 'rvListing'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ThemeSelector selector = this.target;
    if (selector == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    selector.rvListing = null;
  }
}

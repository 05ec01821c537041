/*
 * Callback contract for reporting a single click, long click or double click on a list item, with
 * the touched view and its position.
 */
package com.nornevan.dockscreen.Settings;

import android.view.View;

public interface ItemEventListener {
    public void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
    void onItemDoubleClick(View view, int position);
}

/*
 * A click callback that receives the clicked view and its associated item object.
 */
package com.my.resellerApp.impl;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View v, Object obj);
}

package com.google.android.gms.people.ownerslisthelper;

import android.view.View;

/**
 * Forwards clicks on the selected owner's clickable area to the secondary target listener
 * when the list does not animate.
 */
class OwnersExpandableListAdapter$3 implements View.OnClickListener {
    final OwnersExpandableListAdapter adapter;

    OwnersExpandableListAdapter$3(OwnersExpandableListAdapter ownersAdapter) {
        this.adapter = ownersAdapter;
    }

    /**
     * Clicks are dropped while no secondary listener is set.
     */
    public void onClick(View v) {
        if (adapter.mSecondaryTargetListener != null) {
            adapter.mSecondaryTargetListener.onClick(v);
        }
    }
}

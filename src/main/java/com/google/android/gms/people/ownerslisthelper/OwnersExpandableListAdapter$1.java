package com.google.android.gms.people.ownerslisthelper;

import android.view.View;

/**
 * A view listener attached dynamically to the views under the {@link ShrinkingItem} in
 * order to be notified of when the user clicks an account in the expanded list.
 */
class OwnersExpandableListAdapter$1 implements View.OnClickListener {
    final OwnersExpandableListAdapter adapter;

    OwnersExpandableListAdapter$1(OwnersExpandableListAdapter ownersAdapter) {
        this.adapter = ownersAdapter;
    }

    /**
     * Snaps the tray closed without animating, then reports the click as group 0, the child's
     * position.
     */
    public void onClick(View v) {
        // Set by getAnimatingGroupView; null only for views that it did not set up.
        Integer childPosition = (Integer) v.getTag(R.integer.child_position);
        adapter.mExpandableArea.shrinkingItem.setAnimatedHeightFraction(0.0f);
        adapter.mExpandableArea.expanded = false;
        adapter.mExpandableList.onChildClick(adapter.mExpandableList, v, 0, childPosition.intValue(), adapter.getChildId(0, childPosition.intValue()));
    }
}

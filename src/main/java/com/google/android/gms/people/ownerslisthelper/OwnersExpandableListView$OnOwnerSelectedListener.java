package com.google.android.gms.people.ownerslisthelper;

import com.google.android.gms.people.model.Owner;

/**
 * Listener to be notified when the user selects another owner in the
 * expanded owners list.
 */
public interface OwnersExpandableListView$OnOwnerSelectedListener {
    /**
     * Receives the owner that is selected after the click.
     */
    void onOwnerSelected(Owner owner);
}

package com.google.android.gms.people.ownerslisthelper;

import com.google.android.gms.people.model.Owner;

/**
 * Classes implementing this interface can be used to support other views
 * which are not a part of the standard UI when in an owners expandable list.
 */
public interface ViewDecorator {
    /**
     * isSelectedOwner is true for the header row and false for the rows in the list.
     */
    void decorateView(ViewHolderItem viewHolderItem, Owner owner, boolean isSelectedOwner);
}

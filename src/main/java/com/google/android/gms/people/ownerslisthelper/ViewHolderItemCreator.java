/*
 * Builds a ViewHolderItem for an owner row view, noting whether it shows the selected owner.
 */
package com.google.android.gms.people.ownerslisthelper;

import android.view.View;

public interface ViewHolderItemCreator {
    ViewHolderItem createViewHolderItem(View view, boolean isSelectedOwner);
}

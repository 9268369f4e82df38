/*
 * Holds the views of one group wrapper layout, looked up by id, plus the expanded flag that the
 * adapter and its listeners read and write.
 */
package com.google.android.gms.people.ownerslisthelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class OwnersExpandableListAdapter$ExpanderViewHolderItem {
    View accountContent;
    ViewGroup accountContentWrapper;
    boolean expanded;
    ImageView expanderIcon;
    View expanderIconWrapper;
    View dividerBar;
    ViewGroup parent;
    ShrinkingItem shrinkingItem;
    View selectedOwner;

    public OwnersExpandableListAdapter$ExpanderViewHolderItem(View parent) {
        this.parent = (ViewGroup) parent;
        this.expanderIconWrapper = parent.findViewById(R.id.expander_wrapper);
        this.expanderIcon = (ImageView) parent.findViewById(R.id.expander_icon);
        this.shrinkingItem = (ShrinkingItem) parent.findViewById(R.id.shrink);
        this.dividerBar = parent.findViewById(R.id.divider);
        this.selectedOwner = parent.findViewById(R.id.selected_owner);
        this.accountContentWrapper = (ViewGroup) parent.findViewById(R.id.content_wrapper);
        // getChildAt returns null when the wrapper is empty; in that case addAccountContent
        // inflates the account layout and adds it.
        this.accountContent = this.accountContentWrapper.getChildAt(0);
        this.expanded = false;
    }
}

/*
 * Animator listener for the tray animation, built with the expand state the run should end in.
 * Expanding turns on middle dividers as the run begins; collapsing clears them only when it ends.
 */
package com.google.android.gms.people.ownerslisthelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

/**
 * Updates the dividers and the expanded state around the expand/collapse animation.
 */
class OwnersExpandableListAdapter$4 extends AnimatorListenerAdapter {
    final OwnersExpandableListAdapter adapter;
    final boolean targetExpanded;

    OwnersExpandableListAdapter$4(OwnersExpandableListAdapter ownersAdapter, boolean expanded) {
        this.adapter = ownersAdapter;
        this.targetExpanded = expanded;
    }

    public void onAnimationStart(Animator animation) {
        // The value 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, and 0 below is SHOW_DIVIDER_NONE.
        if (targetExpanded && (adapter.mExpandableArea.parent instanceof LinearLayout)) {
            ((LinearLayout) adapter.mExpandableArea.parent).setShowDividers(2);
        }
    }

    public void onAnimationEnd(Animator animation) {
        // The shared expanded flag changes only here, once the run finishes, so a click during the
        // run still sees the old state.
        adapter.mExpandableArea.expanded = targetExpanded;
        if (!targetExpanded && (adapter.mExpandableArea.parent instanceof LinearLayout)) {
            ((LinearLayout) adapter.mExpandableArea.parent).setShowDividers(0);
        }
    }
}

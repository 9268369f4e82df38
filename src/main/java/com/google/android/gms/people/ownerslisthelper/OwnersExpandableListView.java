/*
 * An ExpandableListView that sets itself as its own child-click handler and as the list of
 * whichever owners adapter it is given. A child click first updates the adapter's selected owner,
 * then reports that owner to the registered listener. Hiding the view collapses an
 * OwnersExpandableListAdapter's tray.
 */
package com.google.android.gms.people.ownerslisthelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * A simple class to reduce the boilerplate code when instantiating
 * an owners expandable list from an XML layout file. See
 * {@link OwnersExpandableListAdapter} for more information.
 */
public class OwnersExpandableListView extends ExpandableListView implements ExpandableListView.OnChildClickListener {
    private OwnersExpandableListView$OnOwnerSelectedListener mListener;

    public OwnersExpandableListView(Context context) {
        this(context, null);
    }

    public OwnersExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Removes the default group indicator so that only the adapter's expander icon is shown.
        setGroupIndicator(null);
        super.setOnChildClickListener(this);
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility other than VISIBLE, which is 0, such as INVISIBLE or GONE, triggers a
        // collapse.
        if (visibility != 0) {
            ExpandableListAdapter adapter = getExpandableListAdapter();
            if (adapter instanceof OwnersExpandableListAdapter) {
                ((OwnersExpandableListAdapter) adapter).collapse();
            }
        }
    }

    public void setOnOwnerSelectedListener(OwnersExpandableListView$OnOwnerSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * Gives either owners adapter a reference to this view. The animating child listener uses that
     * reference to call onChildClick.
     */
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof OwnersExpandableListAdapter) {
            ((OwnersExpandableListAdapter) adapter).setListView(this);
        } else if (adapter instanceof OwnersDualTargetExpandableListAdapter) {
            ((OwnersDualTargetExpandableListAdapter) adapter).setListView(this);
        }
    }

    /**
     * The list calls this for its own child rows, and the adapter's animating rows call it
     * directly with group 0. Returning false reports the click as not consumed.
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter instanceof OwnersExpandableListAdapter) {
            ((OwnersExpandableListAdapter) adapter).setSelectedOwner(childPosition);
        } else if (adapter instanceof OwnersDualTargetExpandableListAdapter) {
            ((OwnersDualTargetExpandableListAdapter) adapter).setSelectedOwner(childPosition);
        }
        if (this.mListener != null && adapter instanceof OwnersExpandableListAdapter) {
            // The selected owner is reported only when the adapter is an
            // OwnersExpandableListAdapter.
            this.mListener.onOwnerSelected(((OwnersExpandableListAdapter) adapter).getSelectedOwner());
        }
        return false;
    }
}

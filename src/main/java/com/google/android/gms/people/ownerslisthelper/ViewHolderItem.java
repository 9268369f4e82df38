package com.google.android.gms.people.ownerslisthelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Building blocks of views in an owners expandable list. The elements of this class are used to build
 * each view box and bind the data to it.
 */
public class ViewHolderItem {
    /** Avatar image view. **/
    public ImageView avatar;
    /** Account display name view. **/
    public TextView accountDisplayName;
    /** Account email (or identifier) view. **/
    public TextView address;
    /** A clickable view surrounding the elements of the layout; may be null. **/
    public View clickableArea;
}

/*
 * Builds an owners list with the selected owner in group 0 and the accounts below it. On API 14
 * and up, getChildrenCount reports no children. Each group view instead holds a ShrinkingItem with
 * one row per account, and an ObjectAnimator moves its height fraction between 0 and 1 to open or
 * close it. Below API 14, rows come from getChildView and the list does its own expanding. Both
 * paths share one holder, mExpandableArea, whose expanded flag sets the expander icon, the
 * dividers and the direction of the next toggle.
 */
package com.google.android.gms.people.ownerslisthelper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.google.android.gms.common.data.DataBuffer;
import com.google.android.gms.people.model.Owner;

public class OwnersExpandableListAdapter extends BaseOwnersExpandableListAdapter implements View.OnClickListener {
    protected static final int DEFAULT_ACCOUNT_LAYOUT = R.layout.account_item_view;
    protected static final int GROUP_WRAPPER = R.layout.account_expandable_group_wrapper;
    protected static final int GROUP_WRAPPER_ANIMATING = R.layout.account_expandable_group_wrapper_animating;
    private View.OnClickListener mChildClickListener;
    private Context mContext;
    /**
     * The one holder for the group wrapper. It is created when a wrapper is inflated and reused
     * after that. onClick and the binding helpers use it without a null check, so getGroupView
     * must run first.
     */
    OwnersExpandableListAdapter$ExpanderViewHolderItem mExpandableArea;
    private Drawable mExpandIconClose;
    private Drawable mExpandIconOpen;
    private AccelerateDecelerateInterpolator mExpandCollapseInterpolator;
    private Drawable mExpandDivider;
    private boolean mAnimate;
    private int mAccountDetailsColor;
    /**
     * Gets clicks on the selected owner's clickable area when a secondary target is set. When it
     * is null, those clicks do nothing.
     */
    View.OnClickListener mSecondaryTargetListener;

    public OwnersExpandableListAdapter(Context context, OwnersAvatarManager avatarLoader, DataBuffer owners, int accountLayout, ViewHolderItemCreator viewHolderItemCreator, ViewDecorator viewDecorator) {
        super(context, avatarLoader, owners, accountLayout, viewHolderItemCreator, viewDecorator);
        // All animating child rows share this listener. It reads the row's position tag, sets the
        // tray's fraction to 0, clears expanded, and forwards the click to the list's onChildClick
        // with group 0.
        this.mChildClickListener = new OwnersExpandableListAdapter$1(this);
        this.mContext = context;
        // This flag is fixed for the adapter's lifetime. It chooses between the animating and
        // plain group-view paths and sets the reported child count.
        this.mAnimate = Build.VERSION.SDK_INT >= 14;
        if (this.mAnimate) {
            this.mExpandCollapseInterpolator = new AccelerateDecelerateInterpolator();
        }
        // Values are read by index in this array's order: 0 text colour, 1 open icon, 2 close
        // icon, 3 divider. A missing colour falls back to the default resource. Missing drawables
        // stay null until ensureExpandIcons loads defaults.
        int[] attrs = new int[]{R.attr.accountDetailsTextColor, R.attr.accountExpandOpenDrawable, R.attr.accountExpandCloseDrawable, R.attr.accountExpandDividerDrawable};
        TypedArray styledAttrs = this.mContext.obtainStyledAttributes(new TypedValue().data, attrs);
        this.mAccountDetailsColor = styledAttrs.getColor(0, this.mContext.getResources().getColor(R.color.default_account_details_color));
        this.mExpandIconOpen = styledAttrs.getDrawable(1);
        this.mExpandIconClose = styledAttrs.getDrawable(2);
        this.mExpandDivider = styledAttrs.getDrawable(3);
        // A TypedArray must be recycled once its values are read and must not be used afterwards.
        styledAttrs.recycle();
    }

    public OwnersExpandableListAdapter(Context context, OwnersAvatarManager avatarLoader) {
        this(context, avatarLoader, null, DEFAULT_ACCOUNT_LAYOUT, new BaseOwnersExpandableListAdapter$DefaultViewHolderItemCreator(), null);
    }

    private void setExpandIcons(int groupPosition, boolean isExpanded) {
        // Only group 0 with at least one account gets an expander icon; an empty or null account
        // list hides it.
        if (groupPosition != 0 || this.mAccounts == null || this.mAccounts.size() <= 0) {
            this.mExpandableArea.expanderIcon.setVisibility(View.GONE);
            return;
        }
        this.mExpandableArea.expanderIcon.setVisibility(View.VISIBLE);
        // The close icon shows while expanded and the open icon while collapsed.
        this.mExpandableArea.expanderIcon.setImageDrawable(isExpanded ? this.mExpandIconClose : this.mExpandIconOpen);
    }

    /**
     * Once the animating wrapper exists it is returned on every call, and the list's convertView
     * is never used.
     */
    private View createAnimatingWrapper(int groupPosition) {
        int showDivider = LinearLayout.SHOW_DIVIDER_NONE;
        View view = (this.mExpandableArea == null || this.mExpandableArea.parent == null) ? null : this.mExpandableArea.parent;
        if (view == null) {
            view = this.mLayoutInflater.inflate(GROUP_WRAPPER_ANIMATING, null);
            this.mExpandableArea = new OwnersExpandableListAdapter$ExpanderViewHolderItem(view);
        }
        setExpandIcons(groupPosition, this.mExpandableArea.expanded);
        // Middle dividers are shown only while expanded; every other case clears the dividers.
        if (groupPosition == 0 && this.mAccounts != null && this.mAccounts.size() > 0 && (this.mExpandableArea.parent instanceof LinearLayout)) {
            LinearLayout linear = (LinearLayout) this.mExpandableArea.parent;
            if (this.mExpandableArea.expanded) {
                showDivider = LinearLayout.SHOW_DIVIDER_MIDDLE;
            }
            linear.setShowDividers(showDivider);
        } else if (this.mExpandableArea.parent instanceof LinearLayout) {
            ((LinearLayout) this.mExpandableArea.parent).setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }
        return view;
    }

    /**
     * A new wrapper and holder are made only when the list has no view to recycle. A recycled
     * convertView keeps the current mExpandableArea and its expanded flag.
     */
    private View createWrapper(int groupPosition, boolean isExpanded, View convertView) {
        View view;
        if (convertView == null) {
            view = this.mLayoutInflater.inflate(GROUP_WRAPPER, null);
            this.mExpandableArea = new OwnersExpandableListAdapter$ExpanderViewHolderItem(view);
            this.mExpandableArea.expanded = isExpanded;
        } else {
            view = convertView;
        }
        setExpandIcons(groupPosition, isExpanded);
        return view;
    }

    /**
     * Leaves content as the only child of target.
     */
    private void addContent(ViewGroup target, View content) {
        target.removeAllViews();
        target.addView(content);
    }

    /**
     * Fills in the light default for any icon or divider the theme did not provide. It runs before
     * every group view so the icon and divider code has drawables.
     */
    protected void ensureExpandIcons() {
        Resources resources = this.mContext.getResources();
        if (this.mExpandIconOpen == null) {
            this.mExpandIconOpen = resources.getDrawable(R.drawable.expander_open_holo_light);
        }
        if (this.mExpandIconClose == null) {
            this.mExpandIconClose = resources.getDrawable(R.drawable.expander_close_holo_light);
        }
        if (this.mExpandDivider == null) {
            this.mExpandDivider = resources.getDrawable(R.drawable.divider_holo_light);
        }
    }

    /**
     * Rebuilds the tray on every call: the selected owner in the account slot, then one freshly
     * bound row per account inside the ShrinkingItem. The fraction comes from the stored expanded
     * flag (1 shows the rows, 0 hides them), so a redraw keeps the current state.
     */
    private View getAnimatingGroupView(int groupPosition, View convertView) {
        View wrapper = createAnimatingWrapper(groupPosition);
        addAccountContent();
        this.mExpandableArea.shrinkingItem.removeAllViews();
        this.mExpandableArea.shrinkingItem.setAnimatedHeightFraction(this.mExpandableArea.expanded ? 1.0f : 0.0f);
        for (int i = 0; i < this.mAccounts.size(); i++) {
            View child = getAnimatingChildView(i, null, null);
            this.mExpandableArea.shrinkingItem.addView(child);
            // The shared child listener reads this tag back to learn which account was clicked.
            child.setTag(R.integer.child_position, Integer.valueOf(i));
            child.setOnClickListener(this.mChildClickListener);
        }
        addAnimatingSecondaryClickTarget();
        wrapper.setTag(this.mExpandableArea);
        return wrapper;
    }

    /**
     * Binds the selected owner into the account slot, inflating the account layout only when the
     * slot is empty. The view the binder returns is kept, because the click-target code reads its
     * tag as a ViewHolderItem.
     */
    private void addAccountContent() {
        View accountLayout = this.mExpandableArea.accountContent;
        if (accountLayout == null) {
            accountLayout = this.mLayoutInflater.inflate(this.mAccountLayout, this.mExpandableArea.accountContentWrapper, false);
            addContent(this.mExpandableArea.accountContentWrapper, accountLayout);
        }
        // true marks this row as the selected owner's.
        View boundView = OwnerViewBinder.bindView(accountLayout, this.mSelectedOwner, this.mAvatarLoader, this.mViewHolderItemCreator, this.mViewDecorator, true, this.mAccountDetailsColor);
        this.mExpandableArea.accountContent = boundView;
    }

    /**
     * With a secondary target, only the expander wrapper toggles the tray, and the owner's
     * clickable area goes to mSecondaryTargetListener. Without one, the whole selected-owner row
     * toggles and the divider is hidden. The divider shows only when there is at least one
     * account.
     */
    private void addAnimatingSecondaryClickTarget() {
        if (this.mHasSecondaryTarget) {
            this.mExpandableArea.expanderIconWrapper.setOnClickListener(this);
            this.mExpandableArea.dividerBar.setBackgroundDrawable(this.mExpandDivider);
            this.mExpandableArea.dividerBar.setVisibility((this.mAccounts == null || this.mAccounts.size() <= 0) ? View.GONE : View.VISIBLE);
            // Expects the bound account view to carry a ViewHolderItem tag. If clickableArea is
            // null, no forwarding listener is attached.
            ViewHolderItem holder = (ViewHolderItem) this.mExpandableArea.accountContent.getTag();
            if (holder.clickableArea != null) {
                holder.clickableArea.setFocusable(false);
                holder.clickableArea.setOnClickListener(new OwnersExpandableListAdapter$2(this));
                return;
            }
            return;
        }
        this.mExpandableArea.selectedOwner.setOnClickListener(this);
        this.mExpandableArea.dividerBar.setVisibility(View.GONE);
    }

    /**
     * Same divider and clickable-area handling as the animating version, but no toggle listener is
     * attached to the expander wrapper or the owner row.
     */
    private void addSecondaryClickTarget() {
        if (this.mHasSecondaryTarget) {
            this.mExpandableArea.dividerBar.setBackgroundDrawable(this.mExpandDivider);
            this.mExpandableArea.dividerBar.setVisibility((this.mAccounts == null || this.mAccounts.size() <= 0) ? View.GONE : View.VISIBLE);
            ViewHolderItem holder = (ViewHolderItem) this.mExpandableArea.accountContent.getTag();
            if (holder.clickableArea != null) {
                holder.clickableArea.setFocusable(false);
                holder.clickableArea.setOnClickListener(new OwnersExpandableListAdapter$3(this));
                return;
            }
            return;
        }
        this.mExpandableArea.dividerBar.setVisibility(View.GONE);
    }

    private View getGroupView(int groupPosition, boolean isExpanded, View convertView) {
        View wrapper = createWrapper(groupPosition, isExpanded, convertView);
        addAccountContent();
        addSecondaryClickTarget();
        wrapper.setTag(this.mExpandableArea);
        return wrapper;
    }

    /**
     * Loads fallback drawables first, then picks the animating or plain path using mAnimate.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ensureExpandIcons();
        return this.mAnimate ? getAnimatingGroupView(groupPosition, convertView) : getGroupView(groupPosition, isExpanded, convertView);
    }

    public int getChildrenCount(int groupPosition) {
        // When animating, reporting zero children stops the list from adding rows, because the
        // accounts already sit in the group view's tray. Otherwise every group reports one child
        // per account.
        return this.mAnimate ? 0 : this.mAccounts.size();
    }

    /**
     * Binds like getChildView but takes no group position. The animating group view passes null
     * for convertView and parent, so a new row is inflated on each call.
     */
    public View getAnimatingChildView(int childPosition, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = this.mLayoutInflater.inflate(this.mAccountLayout, parent, false);
        }
        return OwnerViewBinder.bindView(view, (Owner) this.mAccounts.get(childPosition), this.mAvatarLoader, this.mViewHolderItemCreator, this.mViewDecorator, false, this.mAccountDetailsColor);
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = this.mLayoutInflater.inflate(this.mAccountLayout, parent, false);
        }
        return OwnerViewBinder.bindView(view, (Owner) this.mAccounts.get(childPosition), this.mAvatarLoader, this.mViewHolderItemCreator, this.mViewDecorator, false, this.mAccountDetailsColor);
    }

    /**
     * Requests a run from fraction 1 to 0 ending collapsed, whatever the current state.
     */
    public void collapse() {
        collapse(false, 1, 0);
    }

    // Animates the account list between the given height fractions, ending in the target expand state.
    private void collapse(boolean targetExpanded, float startFraction, float endFraction) {
        // Does nothing before the first group view exists or when the list has no groups.
        if (this.mExpandableArea != null && getGroupCount() != 0) {
            this.mExpandableArea.expanderIcon.setImageDrawable(targetExpanded ? this.mExpandIconClose : this.mExpandIconOpen);
            // Without animation only the icon changes, and expanded is left as it was.
            if (this.mAnimate) {
                if (this.mExpandableArea.parent instanceof LinearLayout) {
                    ((LinearLayout) this.mExpandableArea.parent).setShowDividers(targetExpanded ? 2 : 0);
                }
                // ObjectAnimator reaches ShrinkingItem.setAnimatedHeightFraction through this
                // property name and moves it from startFraction to endFraction over 150 ms.
                Animator trayAnimator = ObjectAnimator.ofFloat(this.mExpandableArea.shrinkingItem, "animatedHeightFraction", new float[]{startFraction, endFraction});
                trayAnimator.setDuration(150);
                trayAnimator.setInterpolator(this.mExpandCollapseInterpolator);
                trayAnimator.addListener(new OwnersExpandableListAdapter$4(this, targetExpanded));
                trayAnimator.start();
            }
        }
    }

    /**
     * Toggles the tray. When expanded it runs 1 to 0 and ends collapsed; when collapsed it runs 0
     * to 1 and ends expanded. This is attached to the expander wrapper or to the selected-owner
     * row, depending on whether a secondary target is set.
     */
    public void onClick(View v) {
        float endValue;
        float startValue;
        boolean targetExpandState;
        if (this.mExpandableArea.expanded) {
            startValue = 1.0f;
            endValue = 0.0f;
            targetExpandState = false;
        } else {
            targetExpandState = true;
            startValue = 0.0f;
            endValue = 1.0f;
        }
        collapse(targetExpandState, startValue, endValue);
    }
}

/*
 * Draws card-style backgrounds behind RecyclerView items and reserves space around them, using a
 * view-type-to-card-type map filled by setItemType. Consecutive NORMAL items form one card drawn
 * with first, middle and last drawables, with dividers between them; a SINGLE item, or a NORMAL
 * item with no NORMAL neighbours, uses the single drawable. getItemOffsets reserves space above
 * card tops, for dividers, and below the final item, and the drawing override reads the same map,
 * so types should be set before layout. Items whose view type is not mapped count as NONE and get
 * neither offsets nor drawing.
 */
package com.google.android.apps.genie.geniewidget.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.Styleables;

/**
 * Card decoration for RecyclerView.
 */
public class CardItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable firstDrawable;
    private final Drawable middleDrawable;
    private final Drawable lastDrawable;
    private final Drawable singleDrawable;
    private final Drawable dividerDrawable;
    private final int verticalOffset;
    private final Rect padding = new Rect();
    /**
     * Keyed by adapter view type; unmapped view types read as NONE.
     */
    private final SparseArray<CardItemType> typesByViewType = new SparseArray<>();

    public CardItemDecoration(Context context) {
        // Indexes 0 to 4 follow the attribute order of Styleables.CardItemDecoration; a drawable
        // not set in the style stays null and is then skipped when drawing.
        TypedArray ta = context.obtainStyledAttributes(
                null, Styleables.CardItemDecoration, R.attr.cardItemDecorationStyle, 0);
        firstDrawable = ta.getDrawable(0);
        middleDrawable = ta.getDrawable(1);
        lastDrawable = ta.getDrawable(2);
        singleDrawable = ta.getDrawable(3);
        dividerDrawable = ta.getDrawable(4);
        // Space added above each card's top and below the adapter's final item.
        verticalOffset = context.getResources().getDimensionPixelOffset(R.dimen.card_item_vertical_offset);
        ta.recycle();
    }

    /**
     * Sets the card type for the specified item view types.
     */
    public CardItemDecoration setItemType(CardItemType type, int... viewTypes) {
        // A later call for the same view type overwrites the earlier card type.
        for (int viewType : viewTypes) {
            typesByViewType.put(viewType, type);
        }
        return this;
    }

    /**
     * Paints each visible child's card background, choosing the drawable from the card types of
     * its neighbours in the adapter.
     */
    @Override
    public void a(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.a(canvas, parent, state);

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        for (int i = 0; i < parent.getChildCount(); ++i) {
            View childView = parent.getChildAt(i);
            int position = parent.aP(childView);
            // Children without a position, or not VISIBLE, get no background.
            if (position != RecyclerView.NO_POSITION && childView.getVisibility() == View.VISIBLE) {
                CardItemType itemType = getItemType(adapter, position);
                if (itemType == CardItemType.NONE) {
                    // Not a card item.
                    continue;
                }

                // Example with types NONE, NORMAL, NORMAL, NORMAL, SINGLE: position 1 is first
                // (previous is NONE), 2 is middle, 3 is last (next is SINGLE), and 4 is both first
                // and last. Position 0 short-circuits so position -1 is never looked up.
                boolean isFirst = (position == 0)
                        || (itemType == CardItemType.SINGLE)
                        || (getItemType(adapter, position - 1) != CardItemType.NORMAL);
                // At the final position the short-circuit avoids looking up a position past the
                // end.
                boolean isLast = (position == adapter.getItemCount() - 1)
                        || (itemType == CardItemType.SINGLE)
                        || (getItemType(adapter, position + 1) != CardItemType.NORMAL);

                // First and single backgrounds are drawn without a divider, so dividers appear
                // only above middle and last items, between consecutive NORMAL items.
                if (isFirst && isLast) {
                    drawDrawable(canvas, childView, singleDrawable, false);
                } else if (isFirst) {
                    drawDrawable(canvas, childView, firstDrawable, false);
                } else if (isLast) {
                    drawDrawable(canvas, childView, lastDrawable, true);
                } else {
                    drawDrawable(canvas, childView, middleDrawable, true);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        int position = parent.aP(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        CardItemType itemType = getItemType(adapter, position);
        if (itemType == CardItemType.NONE) {
            return;
        }

        // A SINGLE item gets top space when the previous item is any card item, and a NORMAL item
        // only when the previous is SINGLE; for example, NONE then SINGLE gives no space, while
        // NORMAL then SINGLE does.
        boolean isTopOfCard = (position == 0)
                || (itemType == CardItemType.SINGLE ?
                getItemType(adapter, position - 1) != CardItemType.NONE :
                getItemType(adapter, position - 1) == CardItemType.SINGLE);

        if (isTopOfCard) {
            // Offset above top of card.
            outRect.top += verticalOffset;
        }
        // Reserves exactly the strip where drawDrawable paints a divider above a NORMAL item that
        // follows another NORMAL item.
        if (dividerDrawable != null && position > 0 && itemType == CardItemType.NORMAL
                && getItemType(adapter, position - 1) == CardItemType.NORMAL) {
            // Offset above divider.
            outRect.top += dividerDrawable.getIntrinsicHeight();
        }
        // NONE items have already returned, so only a card item at the final position gets this
        // bottom space.
        if (position == adapter.getItemCount() - 1) {
            outRect.bottom += verticalOffset;
        }
    }

    /**
     * Returns the card type of the item at the specified position.
     */
    private CardItemType getItemType(RecyclerView.Adapter adapter, int position) {
        // Asks the adapter for the view type on each call; missing map entries give NONE.
        return typesByViewType.get(adapter.getItemViewType(position), CardItemType.NONE);
    }

    /**
     * Draws drawables.
     */
    private void drawDrawable(Canvas canvas, View view, Drawable drawable, boolean drawDivider) {
        if (drawable == null) {
            return;
        }

        // Reuses one Rect for padding on every draw; the background extends beyond the view's
        // bounds by the drawable's own padding.
        drawable.getPadding(padding);
        if (drawDivider && dividerDrawable != null) {
            // Moves the background's top up by the divider height so it also covers the divider
            // gap; for example, padding top 4 and divider height 2 start the background 6 pixels
            // above the view.
            padding.top += dividerDrawable.getIntrinsicHeight();
        }
        drawable.setBounds(
                view.getLeft() - padding.left,
                view.getTop() - padding.top,
                view.getRight() + padding.right,
                view.getBottom() + padding.bottom);
        drawable.draw(canvas);

        if (drawDivider && dividerDrawable != null) {
            // The divider fills the strip directly above the view, matching the view's width,
            // inside the space reserved by getItemOffsets.
            dividerDrawable.setBounds(
                    view.getLeft(),
                    view.getTop() - dividerDrawable.getIntrinsicHeight(),
                    view.getRight(),
                    view.getTop());
            dividerDrawable.draw(canvas);
        }
    }

    /**
     * Indicates the card content type.
     */
    public enum CardItemType {

        /**
         * No card.
         */
        NONE,

        /**
         * One card among other cards.
         */
        NORMAL,

        /**
         * Stand-alone card.
         */
        SINGLE,
    }

}

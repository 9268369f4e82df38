/*
 * A spinner-like control: a FrameLayout that shows the adapter's view for the selected item as its
 * child and opens an anchored ListPopupWindow listing all items to pick from. setAdapter registers
 * an observer on the adapter and resets the selection. setSelection is the single place that
 * stores the position and id, updates the popup, rebuilds the child and notifies the listener.
 * restoreSelectionById finds the selection again by id or by a clamped position. The selection
 * survives instance-state saving, and the width is measured from the widest item unless the parent
 * fixes it.
 */
package com.google.android.apps.genie.geniewidget.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.google.android.apps.genie.geniewidget.StyleableAttrs;
import com.google.android.apps.genie.geniewidget.utils.ViewTintHelper;

public class DropDownSpinner extends FrameLayout {

    private static final String NAME = DropDownSpinner.class.getSimpleName();
    private static final String superStateKey = NAME + "_superState";
    private static final String selectedPositionKey = NAME + "_selectedItemPosition";
    private static final String selectedIdKey = NAME + "_selectedItemId";
    /**
     * Shared by every item view that arrives without layout params during measurement.
     */
    private static final ViewGroup.LayoutParams wrapContentParams =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    SelectionListener listener;

    private BaseAdapter adapter;
    final ListPopupWindow popup;

    private View selectedView;
    /**
     * Holds INVALID_POSITION when nothing is selected, and selectedId is then -1.
     */
    private int selectedPosition;
    private long selectedId;

    private ColorStateList backgroundTint;

    private final AdapterView.OnItemClickListener mOnItemClickListener = new ItemClickListener(this);
    private final DataSetObserver dataSetObserver = new DataSetChangeObserver(this);
    final Runnable selectionUpdater = new SelectionUpdateRunnable(this);
    private final View.OnTouchListener dragToOpenListener;

    public DropDownSpinner(Context context) {
        this(context, null);
    }

    public DropDownSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.dropDownSpinnerStyle);
    }

    public DropDownSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The popup reads the same attributes and style as the spinner. It is modal, is anchored
        // to this view, and does not need the soft keyboard.
        popup = new ListPopupWindow(context, attrs, defStyle);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setInputMethodMode(android.widget.PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popup.setOnItemClickListener(mOnItemClickListener);

        // Supports padding for background
        if (popup.getBackground() != null) {
            Rect bgRect = new Rect();
            popup.getBackground().getPadding(bgRect);
            // Shifting the popup left by the background's left padding lines up the visible edge
            // of its list with the spinner; for example, 8 px of padding gives an offset of -8.
            popup.setHorizontalOffset(-bgRect.left);
        }

        // Lets a press that starts on the spinner and drags into the list open the popup and pick
        // an item in one gesture; onTouchEvent feeds it.
        dragToOpenListener = popup.createDragToOpenListener(this);
        selectedPosition = AdapterView.INVALID_POSITION;
        selectedId = -1L;

        TypedArray a =
                context.obtainStyledAttributes(attrs, StyleableAttrs.DropDownSpinner, defStyle, 0);
        // The first entry of the styleable array is read as the background tint, which may be
        // null.
        setBackgroundTint(a.getColorStateList(0));
        a.recycle();
    }

    public void setBackgroundTint(ColorStateList tint) {
        // Compares references, so passing the same instance again does nothing, while an equal
        // copy reapplies the tint.
        if (backgroundTint != tint) {
            backgroundTint = tint;
            ViewTintHelper.applyBackgroundTint(this, backgroundTint);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != adapter) {
            // The old adapter is unregistered first so that its changes stop reaching this
            // spinner.
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(dataSetObserver);
            }
            this.adapter = adapter;
            // The popup gets a wrapper around the adapter, not the adapter itself; a null adapter
            // is wrapped too.
            popup.setAdapter(new AdapterWrapper(adapter));
            if (this.adapter != null) {
                this.adapter.registerDataSetObserver(dataSetObserver);
            }
            // Any new adapter, null included, resets the selection to position 0, or to none when
            // the adapter is null or empty, and this notifies the listener.
            selectDefault();
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Needs a non-null adapter and a position inside it, unless the position is INVALID_POSITION.
     * The listener is notified on every call, even when the position did not change.
     */
    public void setSelection(int position) {
        this.selectedPosition = position;
        this.selectedId = position == AdapterView.INVALID_POSITION
                ? -1L : adapter.getItemId(position);
        popup.setSelection(position);
        updateSelectedView(position);
        if (listener != null) {
            listener.onSelectionChanged(this, selectedPosition, selectedId);
        }
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public long getSelectedItemId() {
        return selectedId;
    }

    public Object getSelectedItem() {
        return adapter == null || selectedPosition == AdapterView.INVALID_POSITION ?
                null : adapter.getItem(selectedPosition);
    }

    private void selectDefault() {
        setSelection(adapter == null || adapter.isEmpty() ? AdapterView.INVALID_POSITION : 0);
    }

    /**
     * Re-selects the previously selected item by its stable id, falling back to the nearest
     * valid position when it can no longer be found.
     */
    final void restoreSelectionById() {
        // Needs a non-null adapter.
        int selectedPosition = AdapterView.INVALID_POSITION;

        // The search by id runs only when ids stay with their items across data changes.
        if (adapter.hasStableIds() && this.selectedId != -1L) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItemId(i) == this.selectedId) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        // The fallback clamps the old position into range: an old position of 5 with 3 items gives
        // min(5, 2) = 2, and an old INVALID_POSITION (-1) gives max(0, -1) = 0. An empty adapter
        // leaves INVALID_POSITION.
        if (selectedPosition == AdapterView.INVALID_POSITION && !adapter.isEmpty()) {
            selectedPosition = Math.max(0,
                    Math.min(this.selectedPosition, adapter.getCount() - 1));
        }

        setSelection(selectedPosition);
    }

    private void updateSelectedView(int position) {
        // The old child is removed before a new one is built, so at most one item view is shown. A
        // fresh view is requested each time because no view is passed in for reuse.
        removeView(selectedView);
        if (adapter != null && !adapter.isEmpty() && position != AdapterView.INVALID_POSITION) {
            selectedView = adapter.getView(position, null, this);
            addView(selectedView);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Replacing the background drops the old tint, so it is applied again to the new drawable.
        // The null check covers calls made before any tint is set, such as one from the superclass
        // constructor.
        super.setBackgroundDrawable(background);
        if (backgroundTint != null) {
            ViewTintHelper.applyBackgroundTint(this, backgroundTint);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only stateful tints change with the view's state, so other tints are not reapplied.
        if (backgroundTint != null && backgroundTint.isStateful()) {
            ViewTintHelper.applyBackgroundTint(this, backgroundTint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is nested in a Bundle next to the selection, and
        // onRestoreInstanceState expects exactly this layout.
        Bundle state = new Bundle();
        state.putParcelable(superStateKey, super.onSaveInstanceState());
        state.putInt(selectedPositionKey, selectedPosition);
        state.putLong(selectedIdKey, selectedId);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle savedState = (Bundle) state;
        super.onRestoreInstanceState(savedState.getParcelable(superStateKey));
        // Only the fields are restored here; the shown child and the listener are not updated.
        selectedPosition = savedState.getInt(selectedPositionKey);
        selectedId = savedState.getLong(selectedIdKey);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // When the parent fixes the width, the size from super.onMeasure is kept.
        if (widthMode == MeasureSpec.EXACTLY) {
            return;
        }

        int widthSize;
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int maxWidth = 0;
        View view = null;
        int viewType = 0;
        // A view is reused across items of the same view type and discarded when the type changes,
        // so getView only receives a convert view of the matching type. Each item is measured
        // without constraints, so it reports its natural width.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            int positionType = adapter.getItemViewType(i);
            if (viewType != positionType) {
                viewType = positionType;
                view = null;
            }
            view = adapter.getView(i, view, this);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(wrapContentParams);
            }
            view.measure(widthSpec, heightSpec);
            maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
        }

        // Example: widest item 120 px with padding 8 + 8 gives 136. The result is at least the
        // frame's own measured width and, under an AT_MOST spec, at most the size in the parent's
        // spec.
        widthSize = maxWidth + getPaddingLeft() + getPaddingRight();
        widthSize = Math.max(getMeasuredWidth(), widthSize);
        setMeasuredDimension(widthMode == MeasureSpec.AT_MOST
                        ? Math.min(MeasureSpec.getSize(widthMeasureSpec), widthSize) : widthSize,
                getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The popup list is as wide as the spinner's content area; for example, a width of 200
            // px with 8 + 8 padding gives 184.
            popup.setContentWidth(getWidth() - getPaddingLeft() - getPaddingRight());
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // The popup opens only when there is something to choose, and the click counts as handled
        // either way.
        if (!popup.isShowing() && adapter != null && !adapter.isEmpty()) {
            popup.show();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If the drag listener consumes the event, normal touch handling and click detection are
        // skipped.
        return dragToOpenListener != null && dragToOpenListener.onTouch(this, event) ||
                super.onTouchEvent(event);
    }
}

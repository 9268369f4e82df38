/*
 * Shows a view for the adapter's selected item inside a frame and opens a popup list anchored to
 * that view to change the selection. setAdapter moves the data-set observer to the new adapter,
 * gives the popup a wrapped copy and selects the first item. setSelection keeps the position, row
 * id, popup, displayed child and listener in step. restoreSelection maps the remembered id, or
 * failing that the clamped position, back onto the adapter's current rows. Position and id survive
 * recreation through a Bundle, and onMeasure widens the spinner to its widest item.
 */
package com.google.android.apps.genie.geniewidget.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class DialogDropDownSpinner extends FrameLayout {
  private static final String NAME = DialogDropDownSpinner.class.getSimpleName();
  /**
   * These keys name the three entries of the Bundle that onSaveInstanceState writes and
   * onRestoreInstanceState reads back.
   */
  protected static final String superStateKey = NAME + "_superState";
  protected static final String selectedPositionKey = NAME + "_selectedItemPosition";
  protected static final String selectedIdKey = NAME + "_selectedItemId";

  private final View.OnClickListener clickListener = new SpinnerClickListener(this);
  final AdapterView.OnItemClickListener itemClickListener = new SpinnerItemClickListener(this);
  final PopupWindow.OnDismissListener dismissListener = new SpinnerDismissListener(this);
  private final DataSetObserver dataSetObserver = new SpinnerDataObserver(this);

  final SpinnerPopup popup;
  private final ViewGroup.LayoutParams defaultLayoutParams;

  BaseAdapter adapter;

  SpinnerSelectionListener listener;
  /**
   * INVALID_POSITION means nothing is selected, which holds until an adapter with items is set.
   */
  int selectedPosition;
  /**
   * Kept alongside the position so restoreSelection can find the same row again after the data
   * changes, when the adapter has stable ids.
   */
  private long selectedId;
  /**
   * The child currently added for the selection; it is replaced on every setSelection.
   */
  private View selectedView;

  final Runnable selectionUpdater = new SelectionUpdateRunnable(this);

  public DialogDropDownSpinner(Context context) {
    this(context, null);
  }

  public DialogDropDownSpinner(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.dropDownSpinnerStyle);
  }

  public DialogDropDownSpinner(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    setOnClickListener(clickListener);

    popup = new SpinnerPopup(this, context, attrs, defStyle);
    // Given in onMeasure to item views that have no layout params, so they can be measured outside
    // a parent.
    defaultLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                     ViewGroup.LayoutParams.WRAP_CONTENT);
    selectedPosition = AdapterView.INVALID_POSITION;
    selectedId = AdapterView.INVALID_ROW_ID;
  }

  public void setAdapter(BaseAdapter adapter) {
    // Setting the same adapter again is ignored, so the current selection survives.
    if (this.adapter != adapter) {
      if (this.adapter != null) {
        // The old adapter stops notifying this spinner before the field is replaced.
        this.adapter.unregisterDataSetObserver(dataSetObserver);
      }
      this.adapter = adapter;
      popup.setAdapter(new PopupAdapterWrapper(adapter));
      if (adapter != null) {
        this.adapter.registerDataSetObserver(dataSetObserver);
      }
      // Any real change, including to null, resets the selection to 0, or to INVALID_POSITION for
      // a null or empty adapter.
      selectFirstItem();
    }
  }

  public void togglePopup() {
    if (popup.isShowing()) {
      popup.dismiss();
    } else {
      popup.showAnchored(selectedView);
    }
    // The listener is told on both opening and closing.
    if (listener != null) {
      listener.onSpinnerClicked(getId());
    }
  }

  private void selectFirstItem() {
    setSelection(adapter!=null && !adapter.isEmpty() ?
                 0 : AdapterView.INVALID_POSITION);
  }

  /**
   * Needs a non-null adapter. Matching by id wins; otherwise the old position is clamped into
   * range. Example: selectedPosition 7 with 3 rows and no id match gives min(7, 2) = 2, and
   * INVALID_POSITION (-1) gives max(0, -1) = 0. An empty adapter ends with INVALID_POSITION.
   */
  final void restoreSelection() {
    int position = AdapterView.INVALID_POSITION;
    if (adapter.hasStableIds() &&
        selectedId!=AdapterView.INVALID_ROW_ID) {
      for (int i = 0; i < adapter.getCount(); i++) {
        if (adapter.getItemId(i) == selectedId) {
          position = i;
          break;
        }
      }
    }
    if (position==AdapterView.INVALID_POSITION &&
        !adapter.isEmpty()) {
      position = Math.max(0, Math.min(selectedPosition, adapter.getCount()-1));
    }
    setSelection(position);
  }

  /**
   * position must be INVALID_POSITION or a valid index of a non-null adapter, since the row id is
   * read from it. The listener fires even when the position is unchanged.
   */
  public void setSelection(int position) {
    selectedPosition = position;
    selectedId = (position==AdapterView.INVALID_POSITION) ?
                 AdapterView.INVALID_ROW_ID :
                 adapter.getItemId(position);
    popup.setSelection(position);
    updateSelectedView(position);
    if (listener != null) {
      listener.onSelectionChanged(getId(), position);
    }
  }

  public int getSelectedItemPosition() {
    return selectedPosition;
  }

  public long getSelectedItemId() {
    return selectedId;
  }

  public Object getSelectedItem() {
    return (adapter!=null &&
            selectedPosition!=AdapterView.INVALID_POSITION) ?
            adapter.getItem(selectedPosition) :
            null;
  }

  public void setListener(SpinnerSelectionListener listener) {
    this.listener = listener;
  }

  private void updateSelectedView(int position) {
    // The old view is removed first so that at most one selection view is present; the new one is
    // built with no convert view each time.
    removeView(selectedView);
    if (adapter!=null &&
        !adapter.isEmpty() &&
        position!=AdapterView.INVALID_POSITION) {
      selectedView = adapter.getView(position, null, this);
      addView(selectedView);
    }
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    // The parent's own state is nested inside the Bundle so both can be restored from one
    // Parcelable.
    Bundle bundle = new Bundle();
    bundle.putParcelable(superStateKey, super.onSaveInstanceState());
    bundle.putInt(selectedPositionKey, selectedPosition);
    bundle.putLong(selectedIdKey, selectedId);
    return bundle;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    Bundle bundle = (Bundle)state;
    super.onRestoreInstanceState(bundle.getParcelable(superStateKey));
    // Only the fields are restored here; the popup and the displayed view are not updated by this
    // method.
    selectedPosition = bundle.getInt(selectedPositionKey);
    selectedId = bundle.getLong(selectedIdKey);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // UNSPECIFIED specs let each item report its natural width, with no limit from the parent.
    int measureWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    int measureHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    int maxWidth = 0;
    View convertView = null;
    // Size the spinner to fit its widest item.
    for (int i=0, type=0; adapter!=null && i<adapter.getCount(); i++) {
      int nextType = adapter.getItemViewType(i);
      // A convert view is reused only within the same view type and is dropped when the type
      // changes.
      if (type != nextType) {
        convertView = null;
        type = nextType;
      }
      convertView = adapter.getView(i, convertView, this);
      if (convertView.getLayoutParams() == null) {
        convertView.setLayoutParams(defaultLayoutParams);
      }
      convertView.measure(measureWidth, measureHeight);
      maxWidth = Math.max(maxWidth, convertView.getMeasuredWidth());
    }
    // Example: items 80 and 120 pixels wide with 10 pixels of padding on each side give a minimum
    // width of 140.
    setMinimumWidth(getPaddingLeft() + maxWidth + getPaddingRight());
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

}

package com.google.android.libraries.aplos.chart.common.selection;

import com.google.android.apps.genie.geniewidget.Series;
import com.google.android.libraries.aplos.chart.BaseChart;

import java.util.List;

/**
 * Interface for selection models that keep track of the current selection.
 */
public interface SelectionModel {
  /**
   * The selection state that getSelectedState returns for a single data point.
   */
  enum SelectedState {
    SELECTED, NONE_SELECTED, OTHER_SELECTED;
  }

  /**
   * Gets selection state for a data point.
   */
  SelectedState getSelectedState(Series series, Object datumIndex);

  /**
   * Updates the selection model with a new selection.
   */
  boolean select(BaseChart origin,
      List seriesDatumList);
}

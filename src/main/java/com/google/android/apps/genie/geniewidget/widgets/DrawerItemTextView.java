package com.google.android.apps.genie.geniewidget.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.R;

/**
 * A text view that switches between the selected and the normal drawer text appearance whenever
 * its activated state is set.
 */
public class DrawerItemTextView extends TextView {

  public DrawerItemTextView(Context context) {
    super(context);
  }

  public DrawerItemTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DrawerItemTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setActivated(boolean activated) {
    super.setActivated(activated);
    // The appearance is applied again on every call, even if the state has not changed.
    setTextAppearance(getContext(), activated ?
                      R.style.DrawerItemSelectedTextAppearance :
                      R.style.DrawerItemTextAppearance);
  }

}

/*
 * An empty-state panel: showMessage makes it visible and fills in its image and text, and hide
 * removes it from layout. The two child views are found once inflation finishes.
 */
package com.google.android.apps.genie.geniewidget.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.R;

/**
 * Empty-state view showing an image and a message.
 */
public class MessageProtoEmptyView extends LinearLayout {
  private ImageView iconView;
  private TextView textView;

  public MessageProtoEmptyView(Context context) {
    super(context);
  }

  public MessageProtoEmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MessageProtoEmptyView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Lookups run after inflation, because the children from the layout do not exist during
    // construction.
    iconView = (ImageView)findViewById(R.id.image);
    textView = (TextView)findViewById(R.id.text);
  }

  public void showMessage(int imageId, int stringId) {
    setVisibility(View.VISIBLE);
    // If either child is missing, the panel is still shown but its contents are left unchanged.
    if (iconView != null && textView != null) {
      iconView.setImageResource(imageId);
      textView.setText(stringId);
    }
  }

  public void hide() {
    setVisibility(View.GONE);
  }
}

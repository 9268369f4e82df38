/*
 * An EditText whose background drawable is tinted with a ColorStateList taken from its style
 * attributes. The tint is applied when it is set. It is applied again when the background drawable
 * is replaced, and on drawable state changes when the tint depends on state.
 */
package com.google.android.apps.genie.geniewidget.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.google.android.apps.genie.geniewidget.StyleableAttrs;
import com.google.android.apps.genie.geniewidget.utils.ViewTintHelper;

public class TintEditText extends EditText {

    public TintEditText(Context context) {
        this(context, null);
    }

    public TintEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TintEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a =
                context.obtainStyledAttributes(attrs, StyleableAttrs.TintEditText, defStyle, 0);
        // The first entry of the styleable array supplies the tint. When it is absent the value is
        // null, and because the field is also still null, setBackgroundTint applies nothing.
        setBackgroundTint(a.getColorStateList(0));
        a.recycle();
    }

    /** The tint to apply to the background. */
    public ColorStateList backgroundTint;

    /**
     * Applies a tint to the background drawable.
     * <p>
     * Subsequent calls to {@link #setBackgroundDrawable(Drawable)} reapply the tint.
     * </p>
     *
     * @param tint the tint to apply, may be {@code null} to clear tint
     */
    public void setBackgroundTint(ColorStateList tint) {
        // Reference comparison: the identical instance is skipped, but an equal copy is applied
        // again.
        if (backgroundTint != tint) {
            backgroundTint = tint;
            ViewTintHelper.applyBackgroundTint((View) this, backgroundTint);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);

        // The check guards calls made before any tint exists, including one that may come from the
        // superclass constructor while the field is still null.
        if (backgroundTint != null) {
            ViewTintHelper.applyBackgroundTint((View) this, backgroundTint);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // A non-stateful tint looks the same in every state, so only stateful tints are reapplied.
        if (backgroundTint != null && backgroundTint.isStateful()) {
            ViewTintHelper.applyBackgroundTint((View) this, backgroundTint);
        }
    }
}

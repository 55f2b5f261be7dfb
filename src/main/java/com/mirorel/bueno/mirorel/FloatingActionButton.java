/*
 * A Material floating action button with a setIcon helper that sets its image from a drawable
 * resource id.
 */
package com.mirorel.bueno.mirorel;

import android.content.Context;
import android.util.AttributeSet;

// The round add/compose button of the contacts and SMS lists.
public class FloatingActionButton extends com.google.android.material.floatingactionbutton.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(int drawable) {
        setImageResource(drawable);
    }
}

// Stand-in for com.turingtechnologies.materialscrollbar.AlphabetIndicator (not served): the bubble
// beside a DragScrollBar showing the character of the element scrolled to (INameableAdapter).
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AlphabetIndicator extends TextView {
    public AlphabetIndicator(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
    }

    void setTextFor(Object adapter, int element) {
        setText(adapter instanceof INameableAdapter
                ? String.valueOf(((INameableAdapter) adapter).getCharacterForElement(element)) : "");
    }
}

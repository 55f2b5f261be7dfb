// Stand-in for com.amulyakhare.textdrawable.TextDrawable (not served): a round or rectangular
// drawable filled with a colour, with text (e.g. a contact's initial) drawn in its centre.
// TextDrawable.builder().beginConfig()...endConfig().buildRound(text, colour) / buildRect(text, colour).
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

/**
 * Draws a filled oval or rectangle, then an optional border in the fill colour with each channel
 * scaled by 0.9, then the text centred on the bounds. The builder gathers settings that the
 * private constructor copies once, and a font size below zero sizes the text to half the smaller
 * side at each draw.
 */
public class TextDrawable extends ShapeDrawable {
    private final String text;
    private final boolean round;
    private final int borderThickness;
    private final int fontSize;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Builder builder, String text, int color, boolean round) {
        super(round ? new OvalShape() : new RectShape());
        this.text = builder.toUpperCase ? text.toUpperCase() : text;
        this.round = round;
        borderThickness = builder.borderThickness;
        fontSize = builder.fontSize;
        getPaint().setColor(color);
        textPaint.setColor(builder.textColor);
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setTypeface(builder.font);
        textPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
        borderPaint.setColor(Color.rgb((int) (Color.red(color) * 0.9f), (int) (Color.green(color) * 0.9f),
                (int) (Color.blue(color) * 0.9f)));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        RectF r = new RectF(getBounds());
        if (borderThickness > 0) {
            RectF border = new RectF(r);
            border.inset(borderThickness / 2f, borderThickness / 2f);
            if (round) {
                canvas.drawOval(border, borderPaint);
            } else {
                canvas.drawRect(border, borderPaint);
            }
        }
        textPaint.setTextSize(fontSize < 0 ? Math.min(r.width(), r.height()) / 2 : fontSize);
        canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static class Builder {
        private int textColor = Color.WHITE;
        private int borderThickness;
        private int fontSize = -1;
        private boolean bold;
        private boolean toUpperCase;
        private Typeface font;

        /**
         * Here beginConfig and endConfig return this same builder, while the library returns
         * separate config and shape builder interfaces.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder withBorder(int thickness) {
            borderThickness = thickness;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        // Text size in px; by default half the drawable's smaller side.
        public Builder fontSize(int size) {
            fontSize = size;
            return this;
        }

        public Builder bold() {
            bold = true;
            return this;
        }

        public Builder toUpperCase() {
            toUpperCase = true;
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color, true);
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, text, color, false);
        }
    }
}

/*
 * Draws one text string, normally an icon-font glyph, centered in its bounds with a paint that
 * carries size, color, alpha and color filter. The drawable can be built directly or inflated from
 * an XML resource whose root element supplies the text, size and color through the standard
 * attributes.
 */
package com.melvano.widget.fonticon;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用图标字体画出的图标。R.xml 里的图标写成
 * &lt;font-icon android:text="…" android:textSize="24sp" android:textColor="…"/&gt;
 */
public class FontIconDrawable extends Drawable {
    /**
     * The indexes 0, 1 and 2 passed to the TypedArray getters below follow this array's order.
     */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    /**
     * Text size in pixels, also returned as both intrinsic width and height, so the drawable is
     * square by default.
     */
    private int size;

    public FontIconDrawable(String text, int size, int color) {
        this.text = text;
        this.size = size;
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        // The typeface is read once here, so a drawable created before FontIconTypefaceHolder.init
        // keeps the default font.
        if (FontIconTypefaceHolder.getTypeface() != null) {
            paint.setTypeface(FontIconTypefaceHolder.getTypeface());
        }
    }

    public static FontIconDrawable inflate(Context context, int xmlId) {
        XmlResourceParser parser = context.getResources().getXml(xmlId);
        try {
            int type;
            // Advances past the XML prolog to the first start tag, whose attributes are then read;
            // an empty document stops at END_DOCUMENT.
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // skip to the root element
            }
            AttributeSet attrs = Xml.asAttributeSet(parser);
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            // The default of 24 is in raw pixels and is not scaled by density.
            int size = a.getDimensionPixelSize(0, 24);
            int color = a.getColor(1, Color.BLACK);
            String text = a.getString(2);
            a.recycle();
            return new FontIconDrawable(text == null ? "" : text, size, color);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad font icon xml", e);
        } finally {
            parser.close();
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The CENTER align centers the text horizontally, and subtracting half of ascent plus
        // descent centers it vertically. For example, center 50 with ascent -20 and descent 5 puts
        // the baseline at 57.5.
        canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the glyph edges are antialiased and the rest of the
        // bounds stays empty.
        return PixelFormat.TRANSLUCENT;
    }
}

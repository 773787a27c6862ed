/*
 * Sizes and draws the text to the tight pixel bounds of its glyphs instead of font line metrics
 * and padding. onMeasure and onDraw each call calculateTextParams, which fills mBounds from a
 * Paint set to the view's text size and typeface.
 */
package ua.ixberex.pogoda.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public class TextViewWithoutPaddings  extends AppCompatTextView {

    private final Paint mPaint = new Paint ();
    private final Rect mBounds = new Rect ();

    public TextViewWithoutPaddings(Context context) {
        super(context);
    }

    public TextViewWithoutPaddings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithoutPaddings(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        String text = calculateTextParams ();

        Typeface typeface = getTypeface ();
        int l = mBounds.left;
        int b = mBounds.bottom;

        // After the offset, mBounds runs from 0 to its height, so mBounds.bottom − b equals −top;
        // with top −30 and bottom 8 the baseline lands at 30, putting the tallest glyph at y 0,
        // while −l removes the left bearing.
        mBounds.offset (-mBounds.left, -mBounds.top);

        mPaint.setAntiAlias (true);
        mPaint.setColor (getCurrentTextColor ());
        mPaint.setTypeface (typeface);
        canvas.drawText (text,-l,mBounds.bottom - b,mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculateTextParams ();
        // Width is the glyph bounds plus 1 px; height is bottom − top, so top −30 and bottom 8
        // give 38.
        setMeasuredDimension (mBounds.width () + 1, -mBounds.top + mBounds.bottom);
    }

    private String calculateTextParams() {
        String text = getText ().toString ();
        int textLength = text.length ();
        mPaint.setTextSize (getTextSize ());
        mPaint.setTypeface (getTypeface ());
        mPaint.getTextBounds (text, 0, textLength, mBounds);
        // Empty text forces the width here to 0, so the view measures 1 px wide.
        if (textLength == 0) {
            mBounds.right = mBounds.left;
        }
        return text;
    }
}

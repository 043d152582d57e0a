package com.melnevia.trainchain.UI.CustomView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * TextView that shrinks its text size until the text fits the available width
 */
public class TextViewAutoText extends AppCompatTextView {

    /**
     * Passes null attributes, so no XML attributes or default style are applied.
     */
    public TextViewAutoText(Context context) {
        super(context, null);
    }

    public TextViewAutoText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewAutoText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //measure with an unconstrained width
        final int currentSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        float newWidth;

        //get available width
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width sets no bound, so the text keeps its size.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) specWidth = Integer.MAX_VALUE;
        float textSize = getTextSize();

        //scale the text size down proportionally if it doesn't fit; a zero width gives no scale
        if(this.getMeasuredWidth() > specWidth && specWidth > 0){
            // The measured width here comes from the previous measure pass and is 0 on the first
            // one. Example: with 300 px available, a last width of 400 px and a 40 px text size,
            // the size becomes 30 px.
            textSize = ((float) specWidth / this.getMeasuredWidth()) * getTextSize();
        }

        do{
            //remeasure and keep shrinking until the text fits
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // An UNSPECIFIED width spec makes the measured width the text's natural width rather
            // than one clamped to the available space.
            super.onMeasure(currentSpec, heightMeasureSpec);

            newWidth = this.getMeasuredWidth();
            // Each retry is 10 px smaller than the last, down to the last size above 0: a width
            // below the padding never fits.
            textSize = textSize - 10;


        } while(newWidth > specWidth && textSize > 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

}

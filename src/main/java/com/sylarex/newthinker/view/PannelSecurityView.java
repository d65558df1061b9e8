/*
 * Draws a security panel in one of two layouts. One is a single icon with four alarm-mode labels
 * placed around its centre; the other, when road is 1, is a half-size icon with a red SOS label to
 * its right. The two-argument constructor loads the paint, the default icon and widths derived
 * from it. setImgAndRoad switches the icon and the mode, and onMeasure and onDraw both branch on
 * road using those widths.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.utils.DensityUtil;

public class PannelSecurityView extends View {

    private int viewWidth;
    private int viewHight;
    private int textMargin;
    private int imgWidth;
    private int ctrWidth;
    private int lineWidth;
    private Paint textPaint;
    private Drawable img;
    private byte road = 4;
    private Context context;

    public PannelSecurityView(Context context) {
        super(context);
    }

    public PannelSecurityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.sp2px(context, 14));
        img = context.getResources().getDrawable(R.drawable.pannel_security_icon);
        textMargin = DensityUtil.dip2px(context, 10);
        imgWidth = img.getMinimumWidth();
        // The centre piece is taken as 31.5% of the icon width and each side arm as half the rest;
        // imgWidth 200 gives ctrWidth 63 and lineWidth 68.
        ctrWidth = (int) (imgWidth * 0.315);
        lineWidth = (imgWidth - ctrWidth) / 2;
    }

    /**
     * Only the drawable and road change here; imgWidth, ctrWidth and lineWidth keep the values
     * taken from the default icon.
     */
    public void setImgAndRoad(byte road) {
        if (road == 1) {
            img = context.getResources().getDrawable(R.drawable.pannel_security_1_road);
        } else {
            img = context.getResources().getDrawable(R.drawable.pannel_security_icon);
        }
        this.road = road;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (road == 4) {
            String texts = context.getString(R.string.text_at_home_alarm);
            Rect bound = new Rect();
            textPaint.getTextBounds(texts, 0, texts.length(), bound);
            int minw = imgWidth;
            // Adds one margin on each side when the at-home label plus a margin would not fit
            // beside the centre; a label of 60 with margin 10 gives 70, which reaches 68.
            if (bound.width() + textMargin >= lineWidth) {
                minw = imgWidth + textMargin * 2;
            }
            viewWidth = getDefaultSize(minw, widthMeasureSpec);
            viewHight = getDefaultSize(img.getMinimumHeight(), heightMeasureSpec);
        } else {
            int with = (int) (img.getMinimumWidth() * 0.5 + DensityUtil.dip2px(context, 80));
            viewWidth = getDefaultSize(with, widthMeasureSpec);
            viewHight = getDefaultSize((int) (img.getMinimumHeight() * 0.5), heightMeasureSpec);
        }
        setMeasuredDimension(viewWidth, viewHight);
    }

    // Ignores the measure spec and always uses the desired size.
    public static int getDefaultSize(int size, int measureSpec) {
        MeasureSpec.getMode(measureSpec);
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (road == 1) {
            textPaint.setColor(Color.RED);
            String text = context.getString(R.string.text_sos);
            int wyh = (int) (img.getMinimumWidth() * 0.5);
            img.setBounds(viewWidth / 2 - wyh / 2, 0, viewWidth / 2 + wyh / 2, viewHight);
            img.draw(canvas);
            Rect bound = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bound);
            // The baseline sits half the text height below the middle, so the label is vertically
            // centred 8dp right of the icon.
            canvas.drawText(text, viewWidth / 2 + wyh / 2 + DensityUtil.dip2px(context, 8), viewHight / 2 + bound.height() / 2, textPaint);
        } else {
            img.setBounds((viewWidth - imgWidth) / 2, 0, viewWidth / 2 + imgWidth / 2, viewHight);
            img.draw(canvas);
            textPaint.setColor(Color.BLACK);
            String text = context.getString(R.string.text_go_out_alarm);
            Rect bound = new Rect();
            int asd = 0;
            textPaint.getTextBounds(text, 0, text.length(), bound);
            // (viewWidth - ctrWidth) / 2 is the left edge of the centre piece, so the left labels
            // end one margin before it.
            canvas.drawText(text, (viewWidth - ctrWidth) / 2 - textMargin - bound.width(), viewHight / 2 - textMargin, textPaint);

            String text2 = context.getString(R.string.text_at_home_alarm);
            Rect bound2 = new Rect();
            textPaint.getTextBounds(text2, 0, text2.length(), bound2);
            // Measured from the icon's left edge, ctrWidth + lineWidth is the centre piece's right
            // edge; two margins allow for the icon shifting one margin right when onMeasure widens
            // the view.
            canvas.drawText(text2, ctrWidth + lineWidth + textMargin * 2, viewHight / 2 - textMargin, textPaint);

            String text3 = context.getString(R.string.text_night_alarm);
            Rect bound3 = new Rect();
            textPaint.getTextBounds(text3, 0, text3.length(), bound3);
            asd = bound3.height();
            // Bottom-row baselines are one margin plus the text height below the middle, so their
            // tops sit one margin below it and mirror the top row.
            canvas.drawText(text3, (viewWidth - ctrWidth) / 2 - textMargin - bound3.width(), viewHight / 2 + textMargin + asd, textPaint);

            String text4 = context.getString(R.string.text_disalarm);
            Rect bound4 = new Rect();
            textPaint.getTextBounds(text4, 0, text4.length(), bound4);
            int dsa = bound4.height();
            canvas.drawText(text4, ctrWidth + lineWidth + textMargin * 2, viewHight / 2 + textMargin + dsa, textPaint);
        }
    }
}

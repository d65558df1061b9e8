/*
 * Lays out and draws a dimming overlay with a see-through window. The Builder writes every setting
 * straight into one GuideView. show reads the target's screen position, computes the window
 * rectangle and where the hint and confirm views go, adds those views as children there, and then
 * hands over to the base class. onDraw paints the dim layer, clears the window shape and draws the
 * optional picture in it. The target, hint and confirm views must be set before show.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A coach mark: the screen is dimmed except for a window around the target view, a picture may
 * be drawn in that window, and a hint and a confirm button sit beside it; tapping the confirm
 * button calls the listener.
 * <p>
 * The window is the target's bounds grown by the oval paddings and shifted by the transparent
 * margins. Its shape is the type: 0 oval, 1 circle, 2 rectangle, 3 rounded rectangle. The hint
 * direction's tens digit says which way the hint runs from the window (1 leftwards from its right
 * edge, 2 rightwards from its left edge) and its units digit whether it sits above (1) or below
 * (2) it; 40 centres the hint on the screen, hintMarginTop from the top. The confirm button goes
 * on the far side of the hint from the window.
 */
public class GuideView extends BaseGuigeView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private View targetView;
    private View hintView;
    private View confirmView;
    private Drawable ovalDrawable;
    private int type;
    private int direction;
    private int padLeft, padTop, padRight, padBottom;
    private int marginLeft, marginTop, marginRight, marginBottom;
    private int hintLeft, hintTop, hintRight, hintBottom;

    private GuideView(Context context) {
        super(context);
        // A view group skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        // A software layer gives the CLEAR pass in onDraw this view's own pixels to erase, so the
        // window shows what lies underneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void show() {
        int[] target = new int[2];
        targetView.getLocationOnScreen(target);
        // Screen coordinates: the left margin moves the window right and the right margin moves it
        // left, and top and bottom work likewise. A target at x 100 and 50 wide, with padLeft and
        // padRight 10 and marginLeft 5, gives left 95 and right 165.
        hole.set(target[0] - padLeft + marginLeft - marginRight, target[1] - padTop + marginTop - marginBottom,
                target[0] + targetView.getWidth() + padRight + marginLeft - marginRight,
                target[1] + targetView.getHeight() + padBottom + marginTop - marginBottom);
        if (type == 1) {
            // A square about the same centre whose side is the longer side of the box: a 100 by 60
            // box becomes 100 by 100.
            float r = Math.max(hole.width(), hole.height()) / 2;
            hole.set(hole.centerX() - r, hole.centerY() - r, hole.centerX() + r, hole.centerY() + r);
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // A 16 dp gap between the hint and the confirm button, converted to pixels.
        int gap = (int) (16 * getResources().getDisplayMetrics().density);
        // Measured unconstrained so that the widths and heights exist before the views are laid
        // out.
        int hintWidth = measure(hintView);
        int confirmWidth = measure(confirmView);
        int x;
        int y;
        // Only a units digit of 1 puts the hint above; 40 and a units digit of 2 both place it
        // below, and this also decides which side the confirm button goes.
        boolean above = direction % 10 == 1;
        if (direction == 40) {
            x = (screenWidth - hintWidth) / 2;
            y = hintTop;
        } else {
            // Direction 12, a window right edge at 300, hintRight 10 and a hint 120 wide put the
            // hint at x 170, ending 10 pixels inside the window's right edge, with its top at the
            // window bottom plus hintTop.
            x = direction / 10 == 1 ? (int) hole.right - hintRight - hintWidth : (int) hole.left + hintLeft;
            y = above ? (int) hole.top - hintBottom - hintView.getMeasuredHeight() : (int) hole.bottom + hintTop;
        }
        // Clamped so the hint stays on screen horizontally; y is left as computed.
        x = Math.max(0, Math.min(x, screenWidth - hintWidth));
        place(hintView, x, y);
        // The confirm button is centred over or under the hint and set one gap further from the
        // window.
        int cx = x + (hintWidth - confirmWidth) / 2;
        int cy = above ? y - gap - confirmView.getMeasuredHeight() : y + hintView.getMeasuredHeight() + gap;
        place(confirmView, Math.max(0, cx), cy);
        super.show();
    }

    private static int measure(View view) {
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    private void place(View view, int x, int y) {
        // A view is added only once, so calling show again just moves it.
        if (view.getParent() == null) {
            addView(view);
        }
        // The position is carried as the left and top margins of new wrap-content params.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] self = new int[2];
        // The window was computed in screen coordinates; shifting the canvas by this view's own
        // screen position lets it be drawn unchanged.
        getLocationOnScreen(self);
        canvas.save();
        canvas.translate(-self[0], -self[1]);
        canvas.drawColor(Color.argb(0xB0, 0, 0, 0));
        // CLEAR erases the dim layer wherever the shape is drawn, whatever the paint colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        switch (type) {
            case 2:
                canvas.drawRect(hole, paint);
                break;
            case 3:
                // The corner radius is a quarter of the shorter side: a 200 by 80 window gives 20.
                float r = Math.min(hole.width(), hole.height()) / 4;
                canvas.drawRoundRect(hole, r, r, paint);
                break;
            // Types 0 and 1 and any unlisted value draw an oval; for type 1 the square window
            // makes it a circle.
            default:
                canvas.drawOval(hole, paint);
                break;
        }
        // Reset so that later draws with this paint blend normally.
        paint.setXfermode(null);
        if (ovalDrawable != null) {
            // The picture is stretched to the window's bounds.
            ovalDrawable.setBounds((int) hole.left, (int) hole.top, (int) hole.right, (int) hole.bottom);
            ovalDrawable.draw(canvas);
        }
        canvas.restore();
    }

    public static class Builder {
        private final GuideView guide;

        public Builder(Context context) {
            guide = new GuideView(context);
        }

        public Builder setTargetView(View view) {
            guide.targetView = view;
            return this;
        }

        /**
         * A picture drawn in the window; 0 for none.
         */
        public Builder setOvalView(int drawableId) {
            // Passing 0 also clears a picture set earlier.
            guide.ovalDrawable = drawableId == 0 ? null : guide.getResources().getDrawable(drawableId);
            return this;
        }

        public Builder setTransparentOvalPaddingLeft(int px) {
            guide.padLeft = px;
            return this;
        }

        public Builder setTransparentOvalPaddingTop(int px) {
            guide.padTop = px;
            return this;
        }

        public Builder setTransparentOvalPaddingRight(int px) {
            guide.padRight = px;
            return this;
        }

        public Builder setTransparentOvalPaddingBottom(int px) {
            guide.padBottom = px;
            return this;
        }

        public Builder setTransparentMarginLeft(int px) {
            guide.marginLeft = px;
            return this;
        }

        public Builder setTransparentMarginTop(int px) {
            guide.marginTop = px;
            return this;
        }

        public Builder setTransparentMarginRight(int px) {
            guide.marginRight = px;
            return this;
        }

        public Builder setTransparentMarginBottom(int px) {
            guide.marginBottom = px;
            return this;
        }

        public Builder setHintView(View view) {
            guide.hintView = view;
            return this;
        }

        public Builder setHintViewDirection(int direction) {
            guide.direction = direction;
            return this;
        }

        public Builder setHintViewMarginLeft(int px) {
            guide.hintLeft = px;
            return this;
        }

        public Builder setHintViewMarginTop(int px) {
            guide.hintTop = px;
            return this;
        }

        public Builder setHintViewMarginRight(int px) {
            guide.hintRight = px;
            return this;
        }

        public Builder setHintViewMarginBottom(int px) {
            guide.hintBottom = px;
            return this;
        }

        public Builder setConfirmView(View view) {
            guide.confirmView = view;
            return this;
        }

        public Builder setType(int type) {
            guide.type = type;
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            // Applied to the confirm view at once, so setConfirmView must be called first.
            guide.confirmView.setOnClickListener(listener);
            return this;
        }

        public GuideView create() {
            return guide;
        }
    }
}

// Stand-in for the wheelview library's WheelView (com.wx.wheelview): a list showing wheelSize rows
// that snaps a row to the centre, can loop, styles the centre row and reports the selected item.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {
    private static final int LOOP_TIMES = 1000;

    public enum Skin { Common, Holo, None }

    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private BaseWheelAdapter<T> wheelAdapter;
    private List<T> data;
    private int wheelSize = 3;
    private boolean loop;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private String extraText;
    private int extraColor, extraSize, extraMargin;
    private int selected = -1;
    private OnWheelItemSelectedListener<T> listener;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows are a fixed 40dp here, and onMeasure makes the wheel exactly wheelSize rows tall
        // whatever the row layout asks for; the library takes the row height from its first
        // laid-out child.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE) snap();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                refreshStyle();
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        rebuild();
    }

    public void setWheelData(List<T> list) {
        data = list;
        rebuild();
    }

    public void setWheelSize(int size) {
        // An even size is raised to the next odd one here (4 gives 5); the library throws a
        // WheelViewException for an even wheel size.
        wheelSize = size % 2 == 0 ? size + 1 : size;
        rebuild();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        rebuild();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        invalidateViews();
    }

    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraColor = textColor;
        extraSize = textSize;
        extraMargin = margin;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> l) {
        listener = l;
    }

    /** Selects the data item at index (not a list row). */
    @Override
    public void setSelection(int index) {
        int n = size();
        if (n == 0) return;
        index = Math.max(0, Math.min(index, n - 1));
        super.setSelectionFromTop(loop ? n * (LOOP_TIMES / 2) + index - wheelSize / 2 : index, 0);
        report(index);
        refreshStyle();
    }

    private int size() {
        return data == null ? 0 : data.size();
    }

    private void rebuild() {
        if (wheelAdapter == null || data == null) return;
        wheelAdapter.setData(data);
        int keep = Math.max(selected, 0);
        setAdapter(new RowAdapter());
        selected = -1;
        setSelection(keep);
    }

    private int dataIndex(int row) {
        int n = size();
        if (loop) return n == 0 ? -1 : row % n;
        int i = row - wheelSize / 2;
        return i >= 0 && i < n ? i : -1;
    }

    private void snap() {
        int c = centreChild();
        View v = getChildAt(c);
        if (v == null) return;
        int delta = v.getTop() - itemHeight * (wheelSize / 2);
        if (delta != 0) {
            smoothScrollBy(delta, 150);
            return;
        }
        // keep the list's own selection on the centred rows, or a relayout would scroll back to it
        super.setSelectionFromTop(getFirstVisiblePosition() + c - wheelSize / 2, 0);
        int index = dataIndex(getFirstVisiblePosition() + c);
        if (index >= 0) report(index);
    }

    private void report(int index) {
        if (index == selected) return;
        selected = index;
        if (listener != null) listener.onItemSelected(index, data.get(index));
    }

    /** The child nearest to the centre row. */
    private int centreChild() {
        int best = -1, bestDist = Integer.MAX_VALUE, centreTop = itemHeight * (wheelSize / 2);
        for (int i = 0; i < getChildCount(); i++) {
            int d = Math.abs(getChildAt(i).getTop() - centreTop);
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }

    private void refreshStyle() {
        int centre = centreChild();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = findText(getChildAt(i));
            if (tv == null) continue;
            tv.setTextColor(i == centre ? style.selectedTextColor : style.textColor);
            tv.setScaleX(i == centre ? 1f : 0.8f);
            tv.setScaleY(i == centre ? 1f : 0.8f);
        }
    }

    private static TextView findText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView tv = findText(g.getChildAt(i));
                if (tv != null) return tv;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int top = itemHeight * (wheelSize / 2);
        // Only Holo draws anything here, two lines around the centre row in the selected text
        // colour; Common draws nothing, like None, where the library paints its shaded Common
        // background.
        if (skin == Skin.Holo) {
            paint.setColor(style.selectedTextColor);
            paint.setStrokeWidth(2);
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, paint);
        }
        if (extraText != null) {
            paint.setColor(extraColor);
            paint.setTextSize(extraSize);
            float x = getWidth() / 2f + extraMargin + paint.measureText("00");
            canvas.drawText(extraText, x, top + (itemHeight - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return loop ? size() * LOOP_TIMES : size() + wheelSize / 2 * 2;
        }

        @Override
        public Object getItem(int row) {
            int i = dataIndex(row);
            return i < 0 ? null : data.get(i);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int row) {
            return dataIndex(row) < 0 ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int row) {
            return false;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            int i = dataIndex(row);
            View v = i < 0 ? (convertView != null ? convertView : new View(getContext()))
                    : wheelAdapter.getView(i, convertView, parent);
            v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            TextView tv = findText(v);
            // Every row, centre or not, gets selectedTextSize here, and other rows are only scaled
            // to 0.8 in refreshStyle; the library sizes the selected row by selectedTextSize and
            // the rest by the style's textSize.
            if (tv != null && style.selectedTextSize > 0) tv.setTextSize(style.selectedTextSize);
            return v;
        }
    }
}

// Stand-in for indexablerv's IndexableLayout (me.yokeyword.indexablerv): a RecyclerView listing the
// adapter's entities grouped by the first letter of their pinyin (TinyPinyin), header sections on
// top, and an index bar on the right that jumps to a section and shows its letter in an overlay.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexableLayout extends FrameLayout {
    /** Sort by first letter only, keeping the given order inside a letter. */
    public static final int MODE_FAST = 0;
    /** Sort by the whole pinyin. */
    public static final int MODE_ALL_LETTERS = 1;

    private static class Row {
        String title;          // title row when set
        IndexableEntity entity;
        int original;          // position in the adapter's list, -1 for header entities
    }

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final TextView overlay;
    private final List<Row> rows = new ArrayList<>();
    private final List<String> indexes = new ArrayList<>();
    private final List<Integer> indexRows = new ArrayList<>();
    private final List<SimpleHeaderAdapter<?>> headers = new ArrayList<>();
    private IndexableAdapter<?> adapter;
    private int compareMode = MODE_FAST;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(dp(24), LayoutParams.MATCH_PARENT, Gravity.END));
        overlay = new TextView(context);
        overlay.setTextColor(Color.WHITE);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(0x99000000);
        overlay.setVisibility(GONE);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
        rebuild();
    }

    public void setOverlayStyle_Center() {
        if (overlay.getParent() == null) addView(overlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.observer = new Runnable() {
            @Override
            public void run() {
                rebuild();
            }
        };
        recyclerView.setAdapter(new RowAdapter());
        rebuild();
    }

    public <T extends IndexableEntity> void addHeaderAdapter(SimpleHeaderAdapter<T> header) {
        headers.add(header);
        rebuild();
    }

    private static String letterOf(String pinyin) {
        char c = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /**
     * In this stub, sorting and rebuilding the rows run synchronously on the calling thread, so
     * the callback gets the sorted list before this method returns; the indexablerv library does
     * this work on a background thread and posts the result back to the UI thread.
     */
    @SuppressWarnings("unchecked")
    private <T extends IndexableEntity> void rebuild() {
        rows.clear();
        indexes.clear();
        indexRows.clear();
        if (adapter == null) return;
        for (SimpleHeaderAdapter<?> h : headers) {
            addTitle(h.index, h.indexTitle);
            for (IndexableEntity e : h.datas) addEntity(e, -1);
        }
        IndexableAdapter<T> a = (IndexableAdapter<T>) adapter;
        final List<String> pinyins = new ArrayList<>();
        List<Integer> order = new ArrayList<>();
        for (T e : a.datas) {
            String name = e.getFieldIndexBy() == null ? "" : e.getFieldIndexBy();
            String py = Pinyin.toPinyin(name, "").toLowerCase();
            e.setFieldPinyinIndexBy(py);
            order.add(pinyins.size());
            pinyins.add(py);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer x, Integer y) {
                String px = pinyins.get(x), py = pinyins.get(y);
                String lx = letterOf(px), ly = letterOf(py);
                if (!lx.equals(ly)) return lx.equals("#") ? 1 : ly.equals("#") ? -1 : lx.compareTo(ly);
                return compareMode == MODE_FAST ? 0 : px.compareTo(py);
            }
        });
        List<T> sorted = new ArrayList<>();
        String last = null;
        for (int pos : order) {
            String letter = letterOf(pinyins.get(pos));
            if (!letter.equals(last)) addTitle(letter, letter);
            last = letter;
            addEntity(a.datas.get(pos), pos);
            sorted.add(a.datas.get(pos));
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        indexBar.invalidate();
        if (a.callback != null) a.callback.onFinished(sorted);
    }

    private void addTitle(String index, String title) {
        Row r = new Row();
        r.title = title;
        indexes.add(index);
        indexRows.add(rows.size());
        rows.add(r);
    }

    private void addEntity(IndexableEntity e, int original) {
        Row r = new Row();
        r.entity = e;
        r.original = original;
        rows.add(r);
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).title != null ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Row r = rows.get(position);
            final IndexableAdapter a = adapter;
            if (r.title != null) {
                a.onBindTitleViewHolder(holder, r.title);
                holder.itemView.setOnClickListener(null);
                return;
            }
            a.onBindContentViewHolder(holder, r.entity);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (a.contentClickListener != null)
                        a.contentClickListener.onItemClick(v, r.original, holder.getAdapterPosition(), r.entity);
                }
            });
        }
    }

    private class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndexBar(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        }

        private float cell() {
            return indexes.isEmpty() ? 0 : Math.min(getHeight() / (float) indexes.size(), dp(18));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = cell(), top = (getHeight() - cell * indexes.size()) / 2;
            for (int i = 0; i < indexes.size(); i++) {
                canvas.drawText(indexes.get(i), getWidth() / 2f, top + cell * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (indexes.isEmpty()) return false;
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                overlay.setVisibility(GONE);
                return true;
            }
            float cell = cell(), top = (getHeight() - cell * indexes.size()) / 2;
            int i = Math.max(0, Math.min(indexes.size() - 1, (int) ((event.getY() - top) / cell)));
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) ((LinearLayoutManager) lm).scrollToPositionWithOffset(indexRows.get(i), 0);
            else recyclerView.scrollToPosition(indexRows.get(i));
            overlay.setText(indexes.get(i));
            if (overlay.getParent() != null) overlay.setVisibility(VISIBLE);
            return true;
        }
    }
}

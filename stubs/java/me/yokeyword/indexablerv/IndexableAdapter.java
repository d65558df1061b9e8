// Stand-in for indexablerv's IndexableAdapter (me.yokeyword.indexablerv): holds the entities and
// builds the letter-title and content rows that IndexableLayout lists.
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {
    List<T> datas = new ArrayList<>();
    IndexCallback<T> callback;
    OnItemContentClickListener<T> contentClickListener;
    Runnable observer;

    public interface IndexCallback<T> {
        /** The entities sorted as listed. */
        void onFinished(List<T> datas);
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.callback = callback;
        // Rows are rebuilt and the callback fires before this returns, whereas indexablerv sorts
        // on a background thread and calls back later.
        if (observer != null) observer.run();
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        contentClickListener = listener;
    }
}

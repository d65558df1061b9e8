/*
 * Abstract base for the door lock authorization list screens. It holds what they share: the
 * activity, the home and device ids, the list data, and the tip text and icon views taken from the
 * activity's layout. Subclasses supply the fetch step, the rebuild of datas, the title, broadcast
 * handling, the adapter, item clicks, decorations and teardown. The activity's layout must already
 * contain text_pass_tip and pass_type_icon when a subclass is built, because the views are looked
 * up in the constructor.
 */
package com.sylarex.newthinker.slave.doorlock.interfaces;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:此类封装了门锁各种授权方式下的行为，为各个子Activity提供实现类
 */
public abstract class AuthorizenHelper<T> {
    /**
     * Rows shown by the subclass's adapter. Created empty here and filled by each subclass's
     * buildData.
     */
    protected List<T> datas;
    protected ImageView passIon;
    protected TextView passTip;
    protected String homeId;
    protected int devId;
    protected BaseActivity context;
    protected List<MemberInfo> members; //用户

    public AuthorizenHelper(BaseActivity context, String homeId, int devId) {
        this.context = context;
        this.homeId = homeId;
        this.devId = devId;
        datas = new ArrayList<>();
        // Looked up once from the activity. Subclass constructors set their text and image right
        // after super returns.
        passTip = (TextView) context.findViewById(R.id.text_pass_tip);
        passIon = (ImageView) context.findViewById(R.id.pass_type_icon);
    }

    /**
     * 获取数据的方法
     */
    public abstract void freshData();

    /**
     * 构建数据
     */
    protected abstract boolean buildData();

    /**
     * 设置当前页面的标题
     *
     * @param title 标题
     */
    public abstract void setTitle(CommonToolbar title);

    /**
     * 用户接收广播的接口
     *
     * @param intent 数据
     */
    public abstract void onMyReceiver(Intent intent);

    /**
     * 设置Adapter
     *
     * @return Adapter
     */
    public abstract CommonAdapter<T> getAdapter();

    /**
     * 条目点击事件
     *
     * @param position 点击位置
     */
    public abstract void OnItemClick(int position);

    /**
     * 设置条目装饰
     *
     * @param recycleView 列表
     */
    public abstract void setDecoration(RecyclerView recycleView);

    /**
     * 页面销毁
     */
    public abstract void onDestory();

}

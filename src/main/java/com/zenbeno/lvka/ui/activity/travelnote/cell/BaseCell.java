/*
 * Contract for one list row: loadView binds the row's child views once, then loadData fills them
 * for the item at the given adapter position.
 */
package com.zenbeno.lvka.ui.activity.travelnote.cell;

import android.view.View;
import android.widget.BaseAdapter;

import com.zenbeno.lvka.ui.activity.travelnote.NotePartModel;

import java.util.List;

public abstract class  BaseCell  {
   //加载布局文件
    public abstract void loadView(View view);

    //加载数据 第一参数 adapter 第二 参数数据源 第三参数 adapter的当前索引号
    public abstract void loadData(BaseAdapter baseAdapter, List<NotePartModel>data, int position);
}

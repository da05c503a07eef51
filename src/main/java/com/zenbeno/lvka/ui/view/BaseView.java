/*
 * Base for views built in code: the constructor stores the context, has the subclass inflate its
 * layout through initView, and keeps the result for getRootView, while initData binds data later.
 */
package com.zenbeno.lvka.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 自定义view基类
 */

public abstract class BaseView implements View.OnClickListener{
    public Context context;
    private View view;

    /**
     * 基类初始化数据
     * @param context 当前上下文
     */
    public BaseView(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initView runs inside this constructor, before the subclass's field initializers and
        // constructor body, so it cannot rely on them.
        view = initView(inflater);
    }

    /**
     * 初始化view
     *
     * @param inflater 初始化器
     */
    public abstract View initView(LayoutInflater inflater);

    /**
     * 初始化数据
     */

    public abstract void initData();

    /**
     * 点击事件(一般在各实现类中实现)
     * @param v 视图参数
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 获取初始化view
     * @return 获取到的view
     */
    public View getRootView(){
        return view;
    }

}

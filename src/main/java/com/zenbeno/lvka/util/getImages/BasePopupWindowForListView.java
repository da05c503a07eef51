/*
 * Base for popup windows that show a list. The constructor stores the content view, its context
 * and the data, passes any extra arguments to the subclass, and makes outside touches dismiss the
 * window. It then runs the setup hooks. Because these hooks run inside the superclass constructor,
 * a subclass's own field initialisers have not yet run when the hooks execute.
 */
package com.zenbeno.lvka.util.getImages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 装列表的弹出窗口基类。构造时依次调用 beforeInitWeNeedSomeParams（有额外参数时）、initViews、initEvents、init，
 * 子类在其中用 findViewById、context 和 mDatas。点窗口外面关闭。
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow {

    /** 布局 */
    protected View mContentView;
    protected Context context;
    /** 列表数据 */
    protected List<T> mDatas;

    public BasePopupWindowForListView(View contentView, int width, int height, boolean focusable, List<T> mDatas,
                                      Object... params) {
        super(contentView, width, height, focusable);
        this.mContentView = contentView;
        this.context = contentView.getContext();
        this.mDatas = mDatas;
        // beforeInitWeNeedSomeParams runs only when at least one extra argument is given. It runs
        // before the other hooks, so they can use what it stores.
        if (params != null && params.length > 0) {
            beforeInitWeNeedSomeParams(params);
        }
        // PopupWindow needs a background for outside touches to reach it; a transparent one keeps
        // the look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    // Returning true consumes the outside touch after dismissing. All other
                    // touches return false, so the window's own views handle them.
                    return true;
                }
                return false;
            }
        });
        initViews();
        initEvents();
        init();
    }

    protected abstract void beforeInitWeNeedSomeParams(Object... params);

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void init();

    /**
     * Looks up ids only within the content view, so hooks can find their views as an Activity
     * would.
     */
    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}

/*
 * A popup that pages through a list of image URLs in a JazzyViewPager, with one dot per image
 * marking the current page. The two-argument constructor stores the URLs and then runs initData.
 * initData uses the views that initView assigns, builds the dots, attaches the pager adapter,
 * moves the highlight on page changes and closes the popup when rl_parent is tapped. show() adds a
 * full-screen coloured view to the activity, shows the popup centred over it and removes that view
 * when the popup is dismissed.
 */
package com.zenbeno.lvka.ui.activity.facescore;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.meet.MeetAdapter;
import com.zenbeno.lvka.ui.view.PoiAtItem;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.wigdet.popupwindow.BasePopUpWindow;
import com.zenbeno.lvka.wigdet.views.JazzyViewPager;

import java.util.List;

public class PopFaceScoreShowImgs extends BasePopUpWindow {

    private RelativeLayout rl_parent;
    private JazzyViewPager imgs_pager;

    private ImageView dot;//圆点
    private LinearLayout ll_dots;//圆点容器
    /**
     * Index of the highlighted dot; it starts at 0 to match the first dot that initDots
     * highlights.
     */
    private int lastdot=0;
    private List<String> urls;

    public PopFaceScoreShowImgs(Context context) {
        super(context);
    }

    public PopFaceScoreShowImgs(Context context,List<String> urls) {
        super(context);
        this.urls = urls;
        // urls must be assigned before this call, because initData sizes the dots and the adapter
        // from it.
        initData();
    }



    private void initData() {
        initDots(urls.size());
        // The item-press callback is empty here; closing the popup is handled by the rl_parent
        // click.
        MeetAdapter adapter = new MeetAdapter(imgs_pager, urls, w, new MeetAdapter.OnPagerItemPress() {
            @Override
            public void onItemPressed(View view, int position) {

            }
        });
        imgs_pager.setAdapter(adapter);
        imgs_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dot index equals page index because initDots adds one dot per URL. Example:
                // moving from page 0 to 2 resets dot 0, highlights dot 2 and sets lastdot to 2.
                ll_dots.getChildAt(lastdot).setBackgroundResource(R.drawable.meet_dot_normal);
                ll_dots.getChildAt(position).setBackgroundResource(R.drawable.meet_dot_press);
                lastdot = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        
        rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopFaceScoreShowImgs.this.dismiss();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.pop_layout_face_score_show_imgs;
    }

    @Override
    public void initView(View view) {
        rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        imgs_pager = (JazzyViewPager) view.findViewById(R.id.imgs_pager);
        ll_dots = (LinearLayout) view.findViewById(R.id.ll_dots);
    }

    public void initDots(int size){
        // Every dot shares one params object: an 8 dp square with a 5 dp left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(context, 8), CommonUtil.dip2px(context, 8));
        params.setMargins(CommonUtil.dip2px(context,5), 0, 0, 0);
        for (int i=0;i<size;i++){
            new PoiAtItem(context);
            dot = (ImageView) LayoutInflater.from(context).inflate(R.layout.layout_meet_dot,null);
            ll_dots.addView(dot,i,params);
        }
        // Highlights the first dot to match page 0; with an empty list there is no child 0 and
        // this throws.
        ll_dots.getChildAt(0).setBackgroundResource(R.drawable.meet_dot_press);
    }

    @Override
    public int setH() {
        return h;
    }

    @Override
    public int setW() {
        return w;
    }
    @Override
    public void show() {
        View mengCeng =null;
        // Toggles: if already showing, a call dismisses instead. The context must be an Activity
        // for both casts.
        if (!this.isShowing()) {
            mengCeng = new View(context);
            mengCeng.setBackgroundColor(0xE31D1C1C);
            ((Activity)context).getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }else{
            dismiss();
        }
        final View finalMengCeng = mengCeng;
        // Removes the overlay from its parent on dismiss, so the coloured view does not stay over
        // the activity after the popup closes.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((ViewGroup)finalMengCeng.getParent()).removeView(finalMengCeng);
            }
        });
    }
}

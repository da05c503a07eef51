/*
 * Shows a centred, paged picker of a fixed set of place categories, where each page is a PoiAtItem
 * and a row of dots marks the current page. initView finds the views and then calls initData.
 * initData builds one page and one dot for each entry from getHotDatas, in the same order, so a
 * position means the same entry in atItems, dots, pop_dots and the category list. The page-change
 * listener moves the highlighted dot, initialises the newly selected page and updates
 * currentAttribute, which callers read through getCurrentAttribute. show clears the address text
 * and opens the popup, or closes it if it is already showing.
 */
package com.zenbeno.lvka.wigdet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HotAddress;
import com.zenbeno.lvka.ui.view.BaseView;
import com.zenbeno.lvka.ui.view.PoiAtItem;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.wigdet.MyJazzyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加标记及地址属性
 */

public class PopShowPoi extends BasePopUpWindow{
    private List<BaseView> atItems;
    private List<ImageView> dots;
    /**
     * Position of the dot that is currently highlighted; it starts at 0 to match the first dot
     * highlighted in initData.
     */
    private int lastdot=0;
    private ImageView dot;
    private View mengCeng;
    /**
     * The category of the visible page. getHotDatas builds new objects on every call, so this has
     * the same content as the page's entry but is a different instance.
     */
    private HotAddress currentAttribute;

    public RelativeLayout pop_address_create;

    private MyJazzyViewPager pop_pager;
    private LinearLayout pop_dots;
    public Button pop_complete;
    public TextView address;
    private ImageView pop_cancel;

    public HotAddress getCurrentAttribute() {
        return currentAttribute;
    }

    public PopShowPoi(Context ctx) {
        super(ctx);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.attribute_bg));
    }

    @Override
    public int getLayout() {
        return R.layout.layout_pop_show_poi;
    }

    @Override
    public int setW() {
        // Width is 85% of w, truncated by the int cast; for example, if w is 1000 this returns
        // 850.
        return (int) (w*0.85);
    }

    @Override
    public int setH() {
        // Height is 70% of h, truncated; for example, if h is 1001 this returns 700.
        return (int) (h*0.7);
    }

    @Override
    public void initView(View view) {
        pop_address_create = (RelativeLayout) view.findViewById(R.id.pop_address_create);
        pop_pager = (MyJazzyViewPager) view.findViewById(R.id.pop_pager);
        pop_dots = (LinearLayout) view.findViewById(R.id.pop_dots);
        pop_complete = (Button) view.findViewById(R.id.pop_complete);
        address = (TextView) view.findViewById(R.id.address);
        pop_cancel = (ImageView) view.findViewById(R.id.pop_cancel);
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // initData needs pop_pager and pop_dots, so it must run after the findViewById calls
        // above.
        initData();
    }

    private void initData() {
        dots = new ArrayList<>();
        atItems=new ArrayList<>();
        // Every dot shares these params: wrap_content with a 10dp left margin, converted to
        // pixels.
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(CommonUtil.dip2px(context,10),0,0,0);

        // getHotDatas is called again on each pass and builds a new list every time; only the
        // list's size and order matter here.
        for (int i=0;i<getHotDatas().size();i++){
            PoiAtItem at = new PoiAtItem(context);
            at.setHotAddress(getHotDatas().get(i));
            atItems.add(at);
            // The dot is inflated with no parent, so the root layout params in its XML are
            // dropped, and the params passed to addView decide its size and margin.
            dot = (ImageView) LayoutInflater.from(context).inflate(R.layout.layout_pop_show_poi_dot, null);
            dots.add(dot);
            pop_dots.addView(dot, i,params);
        }
        // Highlights the first dot, which assumes the category list has at least one entry.
        pop_dots.getChildAt(0).setBackgroundResource(R.drawable.attribute_dot_press);
        currentAttribute = getHotDatas().get(0);
        pop_pager.setAdapter(new PoiItemPagerAdapter(context, atItems));
        pop_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: going from page 0 to page 2 initialises page 2, sets dot 0 back to
                // normal, sets dot 2 to pressed, stores 2 in lastdot and makes entry 2 the current
                // category.
                atItems.get(position).initData();
                pop_dots.getChildAt(lastdot).setBackgroundResource(R.drawable.attribute_dot_normal);
                pop_dots.getChildAt(position).setBackgroundResource(R.drawable.attribute_dot_press);
                lastdot=position;
                currentAttribute = getHotDatas().get(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener only reacts when the selection changes, so the first page is initialised
        // here directly.
        atItems.get(0).initData();
    }

    @Override
    public void show() {
        // Clears the address text whether the call opens or closes the popup.
        address.setText("");
        if (!isShowing()){
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        }else{
            dismiss();
        }
    }


    /**
     * Returns a new list of eight categories in a fixed order, each with a description, an item
     * code and an icon. The order decides which page and which dot each category gets.
     */
    public List<HotAddress> getHotDatas() {
        List<HotAddress> hotaddresses = new ArrayList<>();
        HotAddress addressFood = new HotAddress();
        addressFood.setDesc("美食");
        addressFood.setItemCode("001001");
        addressFood.setImg(R.drawable.ic_create_food);
        hotaddresses.add(addressFood);

        HotAddress addressShop = new HotAddress();
        addressShop.setDesc("购物");
        addressShop.setItemCode("001002");
        addressShop.setImg(R.drawable.ic_create_shopping);
        hotaddresses.add(addressShop);

        HotAddress addresswenyi = new HotAddress();
        addresswenyi.setDesc("文艺");
        addresswenyi.setItemCode("001005");
        addresswenyi.setImg(R.drawable.ic_create_art);
        hotaddresses.add(addresswenyi);

        HotAddress addressFame = new HotAddress();
        addressFame.setDesc("名胜古迹");
        addressFame.setItemCode("001008");
        addressFame.setImg(R.drawable.ic_create_fame);
        hotaddresses.add(addressFame);

        HotAddress addressBeer = new HotAddress();
        addressBeer.setDesc("酒吧");
        addressBeer.setItemCode("001004");
        addressBeer.setImg(R.drawable.ic_create_bar);
        hotaddresses.add(addressBeer);

        HotAddress addressOutdoor = new HotAddress();
        addressOutdoor.setDesc("户外");
        addressOutdoor.setItemCode("001006");
        addressOutdoor.setImg(R.drawable.ic_create_outdoor);
        hotaddresses.add(addressOutdoor);

        HotAddress addressHotel = new HotAddress();
        addressHotel.setDesc("住宿");
        addressHotel.setItemCode("001007");
        addressHotel.setImg(R.drawable.ic_create_hotel);
        hotaddresses.add(addressHotel);

        HotAddress addressCoffee = new HotAddress();
        addressCoffee.setDesc("咖啡");
        addressCoffee.setItemCode("001003");
        addressCoffee.setImg(R.drawable.ic_create_coffce);
        hotaddresses.add(addressCoffee);
        return hotaddresses;
    }

    /**
     * Serves the PoiAtItem views kept in atItems. Pages are never recreated: their root views are
     * only added to and removed from the pager.
     */
    class PoiItemPagerAdapter extends PagerAdapter {

        private Context context;
        private List<BaseView> lists;

        public PoiItemPagerAdapter(Context context, List<BaseView> lists) {
            this.context = context;
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page's root view itself as the key object.
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the root view; the BaseView stays in the list and its view is added
            // again when the page comes back.
            container.removeView(lists.get(position).getRootView());
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(lists.get(position).getRootView(), 0);
            return lists.get(position).getRootView();
        }
    }
}

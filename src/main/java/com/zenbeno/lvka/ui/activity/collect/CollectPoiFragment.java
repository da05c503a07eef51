/*
 * Lists a user's collected places as image tiles in a pull-to-refresh grid and opens a place's
 * detail on tap. initView sets up the grid, pager and listeners and, when a userid is present,
 * loads the first page through UserEngine; later pulls reload from the start or fetch the next
 * page. Each tile shows a picture chosen by the item's media type and a category icon looked up by
 * item code in the map built by getHotDatas. The fragment and CollectAdapter hold the same list,
 * so getList changes it in place and notifies the adapter.
 */
package com.zenbeno.lvka.ui.activity.collect;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.UserEngine;
import com.zenbeno.lvka.entity.HotAddress;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.wigdet.MyGridView;
import com.zenbeno.lvka.wigdet.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public class CollectPoiFragment extends MyFragment {
    private MyGridView gridView;
    private PullToRefreshScrollView index_scroll;
    private CollectAdapter adapter;

    private List<PoiSignVO> signAddresses;
    private DividerPage dividerPage;
    private String userid;

    /**
     * Left empty; all setup, including the first load, runs in initView while the view is created.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_collection_poi, null);

        // The fragment must be created with arguments; a null or empty userid skips only the
        // automatic first load below, while pulls still call getList.
        userid = getArguments().getString("userid");
        initView();
        return view;
    }

    private void initView() {
        // findViewById here depends on view having been inflated just before in
        // initView(LayoutInflater).
        index_scroll = (PullToRefreshScrollView) findViewById(R.id.index_scorll);
        index_scroll.setMode(PullToRefreshBase.Mode.BOTH);

        gridView = (MyGridView) findViewById(R.id.territory_grid);
        signAddresses = new ArrayList<PoiSignVO>();
        dividerPage = new DividerPage();
        // Starting from the initial index makes the first getList fetch the first page and replace
        // the list with it.
        dividerPage.initIndex();

        adapter = new CollectAdapter(context, signAddresses,
                R.layout.fragment_territory_item);

        gridView.setAdapter(adapter);

        if (userid != null && !userid.equals("")) {
            getList();
        }


        index_scroll
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        dividerPage.initIndex();
                        getList();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {

                        if (!dividerPage.isEnd()) {
                            dividerPage.indexPlus();
                            getList();
                        } else {

                            index_scroll.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    index_scroll.onRefreshComplete();
                                    Toast.makeText(getActivity(), "没有更多数据了",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }, 1000);
                        }
                    }
                });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the same list the adapter draws from, so rows and
                // ids line up.
                JumpService.getInstance().jumpToSignDetail(getActivity(), signAddresses.get(position).getId());
            }
        });
    }

    public void getList() {

        // A new dialog is shown for each request and dismissed by either callback; touches outside
        // it do not close it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在请求,请稍等!");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        BeanFactory.getImpl(UserEngine.class).listPageSignCollectsV31(getActivity(), userid,
                dividerPage.getIndex() + "", 10 + "", new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Logs.i(tag, t);
                        progressDialog.dismiss();
                        index_scroll.onRefreshComplete();
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(resultBean.getCode())) {
                            List<PoiSignVO> addresses = JSON.parseArray(resultBean.getData(), PoiSignVO.class);
                            if (addresses != null && addresses.size() > 0) {
                                // On the first page the old rows are dropped before the new ones
                                // are added, so a pull-down replaces the list rather than
                                // duplicating it.
                                if (dividerPage.indexIsInit() && signAddresses != null) {
                                    signAddresses.clear();
                                }
                                dividerPage.setCurrentPageCount(addresses.size());
                                signAddresses.addAll(addresses);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page records a count of 0; on the first page it also
                                // empties the list.
                                dividerPage.setCurrentPageCount(0);
                                if (dividerPage.indexIsInit()) {
                                    signAddresses.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A rejected request shows the server's message and steps the pager
                            // back, so a pull-up can retry the same page.
                            PromptManager.showToast(getActivity(), resultBean.getMsg());
                            dividerPage.indexMinus();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // Undoes the page step from a pull-up so the same page is asked for next
                        // time.
                        dividerPage.indexMinus();
                        index_scroll.onRefreshComplete();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Builds a new map of eight categories keyed by item code, each with a label and a list icon.
     * Lookup goes by the exact key, so "001003" returns the entry whose icon is ic_coffee_list_c.
     */
    public Map<String, HotAddress> getHotDatas() {
        List<HotAddress> datas = new ArrayList<>();
        Map<String, HotAddress> maps = new HashMap<>();
        HotAddress addressFood = new HotAddress();
        addressFood.setDesc("美食");
        addressFood.setItemCode("001001");
        addressFood.setImg(R.drawable.ic_food_list_c);
        maps.put(addressFood.getItemCode(), addressFood);

        HotAddress addressShop = new HotAddress();
        addressShop.setDesc("购物");
        addressShop.setItemCode("001002");
        addressShop.setImg(R.drawable.ic_shopping_list_c);
        maps.put(addressShop.getItemCode(), addressShop);

        HotAddress addresswenyi = new HotAddress();
        addresswenyi.setDesc("文艺");
        addresswenyi.setItemCode("001005");
        addresswenyi.setImg(R.drawable.ic_art_list_c);
        maps.put(addresswenyi.getItemCode(), addresswenyi);

        HotAddress addressFame = new HotAddress();
        addressFame.setDesc("名胜古迹");
        addressFame.setItemCode("001008");
        addressFame.setImg(R.drawable.ic_fame_list_c);
        maps.put(addressFame.getItemCode(), addressFame);

        HotAddress addressBeer = new HotAddress();
        addressBeer.setDesc("酒吧");
        addressBeer.setItemCode("001004");
        addressBeer.setImg(R.drawable.ic_bar_list_c);
        maps.put(addressBeer.getItemCode(), addressBeer);

        HotAddress addressOutdoor = new HotAddress();
        addressOutdoor.setDesc("户外");
        addressOutdoor.setItemCode("001006");
        addressOutdoor.setImg(R.drawable.ic_outdoor_list_c);
        maps.put(addressOutdoor.getItemCode(), addressOutdoor);

        HotAddress addressHotel = new HotAddress();
        addressHotel.setDesc("住宿");
        addressHotel.setItemCode("001007");
        addressHotel.setImg(R.drawable.ic_hotel_list_c);
        maps.put(addressHotel.getItemCode(), addressHotel);

        HotAddress addressCoffee = new HotAddress();
        addressCoffee.setDesc("咖啡");
        addressCoffee.setItemCode("001003");
        addressCoffee.setImg(R.drawable.ic_coffee_list_c);
        maps.put(addressCoffee.getItemCode(), addressCoffee);
        return maps;
    }


    /**
     * Fills one tile per PoiSignVO in showView, reading the tile's views through the ViewHolder it
     * is given.
     */
    class CollectAdapter extends MyBaseAdapter {

        private List<PoiSignVO> addresses;

        public CollectAdapter(Context context, List datas, int layoutId) {
            super(context, datas, layoutId);
            // Keeps the list under a typed name; it is the fragment's signAddresses, so rows added
            // there appear here.
            addresses = datas;
        }

        public void showView(ViewHolder viewHolder, List datas, int position) {
            RoundImageView img = (RoundImageView) viewHolder.getView(R.id.territory_item_img);
            ImageView icon = (ImageView) viewHolder.getView(R.id.territory_item_icon);
            TextView text = (TextView) viewHolder.getView(R.id.territory_item_text);
            TextView nickname = (TextView) viewHolder.getView(R.id.territory_item_nickname);

            // The nickname stays hidden on every tile, though its text is still set below.
            img.setType(1);
            nickname.setVisibility(View.GONE);

            // A null entry is drawn from an empty PoiSignVO so the getters below do not throw.
            PoiSignVO address = new PoiSignVO();
            if (addresses.get(position) != null)
                address = addresses.get(position);
            //此处判断类型：2 表示图片，3 表示视频
            if (address.getType() != null && address.getType() == 2) {
                //设置图片
                ImageLoaderUtils.display("http://203.0.113.10:8899"
                        + address.getHrefpath(), img);
            } else if (address.getType() != null && address.getType() == 3) {
                //设置视频
                ImageLoaderUtils.display(CommonUtil.video2img("http://203.0.113.10:8899"
                        + address.getHrefpath()), img);
            } else {
                // Any other or missing type loads the path as a plain image, the same as type 2.
                ImageLoaderUtils.display("http://203.0.113.10:8899"
                        + address.getHrefpath(), img);
            }
            //昵称
            nickname.setText(address.getNickname() + "");
            text.setText(address.getAddress() + "");

            //设置类型
            String itemcode = address.getTypeitemcode();
            // Fallback icon, used when the item code is null, empty or not among the eight keys.
            int iconId = R.drawable.image_loading;
            if (itemcode != null && !itemcode.equals("")) {
                // The category map is rebuilt for each tile drawn; a code such as "001007" returns
                // its entry and icon, while an unknown code keeps the fallback.
                Map<String, HotAddress> maps = getHotDatas();
                HotAddress hot = maps.get(itemcode);
                if (hot != null) {
                    iconId = hot.getImg();
                }
            }
            // Set on every bind, so a recycled tile never keeps the previous item's icon.
            icon.setImageResource(iconId);
        }
    }
}

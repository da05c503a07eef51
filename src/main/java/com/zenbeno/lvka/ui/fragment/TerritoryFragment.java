/*
 * Displays a user's place entries as a paged grid, loaded from the server with a query type that
 * defaults to 1 here. initView builds the views, reads userid and queryType from the arguments,
 * and creates the one list that both the adapter and the click handler read. initData uses the
 * fields set there: it wires pull-to-refresh, loads the first page and attaches the click handler.
 * getTerritoryList requests pages of 10 rows, then replaces or appends rows and notifies the
 * adapter. Each cell shows the entry's first sign media as a thumbnail, plus a category icon
 * looked up in a fixed table of eight codes.
 */
package com.zenbeno.lvka.ui.fragment;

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
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.wigdet.MyGridView;
import com.zenbeno.lvka.wigdet.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class TerritoryFragment extends MyFragment{

	/**
	 * Pull is enabled in both directions in initView: pulling down reloads from the first page and
	 * pulling up asks for the next page.
	 */
	private PullToRefreshScrollView index_scroll;
	private MyGridView gridView;
	/**
	 * The adapter holds this same list object as addresses, so the grid changes by clearing or
	 * appending here and then calling notifyDataSetChanged. Grid positions index straight into it.
	 */
	private List<PoiSignAddress> signAddresses;
	/**
	 * Page cursor for every request. initIndex runs on pull-down and indexPlus before a pull-up;
	 * indexMinus runs after a failed request, and the cursor is given the size of each returned
	 * page.
	 */
	private DividerPage dividerPage;
	/**
	 * Null when the fragment has no arguments; it is passed unchanged to the request.
	 */
	private String userid;
	/**
	 * Sent in every list request as its decimal string, so 1 goes out as "1".
	 */
	private int queryType = 1;//查询类型
	private TerritoryAdapter adapter;
	/**
	 * 初始化View
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_territory, null);

		index_scroll = (PullToRefreshScrollView) view
				.findViewById(R.id.index_scorll);
		index_scroll.setMode(PullToRefreshBase.Mode.BOTH);

		gridView = (MyGridView) findViewById(R.id.territory_grid);
		Bundle bundle = getArguments();

		if(bundle!=null){
			userid = bundle.getString("userid");
			// A missing key keeps the default of 1.
			queryType = bundle.getInt("queryType", queryType);
		}

		signAddresses = new ArrayList<>();
		dividerPage = new DividerPage();
		// The adapter stores this very list in its addresses field, so later edits to
		// signAddresses are what showView reads.
		adapter = new TerritoryAdapter(context,signAddresses,R.layout.fragment_territory_item);

		gridView.setAdapter(adapter);

		return view;
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData(Bundle bundle) {

		index_scroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Resets to the first page, so the reply is handled as a first page and
						// replaces the rows.
						dividerPage.initIndex();
						getTerritoryList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// isEnd depends on the page sizes recorded by the response handler. Once
						// it reports the end, no request is sent.
						if (!dividerPage.isEnd()) {
							dividerPage.indexPlus();
							getTerritoryList();
						} else {
							// No request is made here, so no callback will end the refresh state.
							// This Runnable ends it after 1000 ms and shows a toast saying there
							// is no more data.
							index_scroll.postDelayed(new Runnable() {

								@Override
								public void run() {
									index_scroll.onRefreshComplete();
									Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
								}
							}, 1000);
						}
					}

				});
		// The first load uses the fresh cursor created in initView and starts before the click
		// listener is attached.
		getTerritoryList();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only state 2 opens the detail screen with the entry id. States 1 and 3 show a
				// toast, and any other state does nothing.
				if (signAddresses.get(position).getState() == 2) {
					JumpService.getInstance().jumpToPoiDetail(context, signAddresses.get(position).getId());
				} else if (signAddresses.get(position).getState() == 1) {
					PromptManager.showToast(context, "未审核通过");
				} else if (signAddresses.get(position).getState() == 3) {
					PromptManager.showToast(context, "待审核");
				}
			}
		});
	}

	//获取领土列表
	public void getTerritoryList(){
		// Each request creates its own dialog, which touches outside it cannot dismiss; both
		// callbacks dismiss it.
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在请求,请稍等!");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// Requests the page at the current cursor index, with 10 rows per page.
		BeanFactory.getImpl(UserEngine.class).getTerritoryList(context, userid, String.valueOf(queryType), dividerPage.getIndex(), 10, new HttpCallBack(){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logs.i(tag,t);
				progressDialog.dismiss();
				// Called before the reply is parsed, so the pull indicator stops whatever the
				// result code is.
				index_scroll.onRefreshComplete();
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				// Only code "100" counts as success. Any other code shows the server message and
				// leaves the rows and the page cursor as they were.
				if("100".equals(resultBean.getCode())){
					List<PoiSignAddress> poiSignAddresses = JSON.parseArray(resultBean.getData(),PoiSignAddress.class);
					if(poiSignAddresses != null && poiSignAddresses.size()>0){
						// A first-page reply clears the list, even when it is empty. Later pages
						// append, and an empty later page leaves the shown rows as they are.
						if(dividerPage.indexIsInit()){
							if(signAddresses!=null){
								signAddresses.clear();
							}
						}
						// Recording the page size is what lets isEnd decide whether the next
						// pull-up should request more rows.
						dividerPage
								.setCurrentPageCount(poiSignAddresses.size());

						signAddresses.addAll(poiSignAddresses);
						adapter.notifyDataSetChanged();
					}else{
						if(dividerPage.indexIsInit()){
							signAddresses.clear();
							adapter.notifyDataSetChanged();
						}
						// A zero-size page is recorded so that later pull-ups can stop asking.
						dividerPage.setCurrentPageCount(0);
					}
				}else{
					PromptManager.showToast(context,resultBean.getMsg());
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Paired with the indexPlus done before a pull-up, so a retry after a failure asks
				// for the same page.
				dividerPage.indexMinus();
				index_scroll.onRefreshComplete();
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Scans the table from getHotDatas for the entry whose item code equals id, and returns null
	 * when none matches. For example, "001004" returns the entry with ic_bar_list_c. It runs once
	 * per rendered cell and rebuilds the table each time.
	 */
	public HotAddress getAddressDetailById(String id) {
		HotAddress rand = null;
		for (HotAddress random : getHotDatas()) {
			if (id.equals(random.getItemCode())) {
				rand = random;
				break;
			}
		}

		return rand;

	}

	/**
	 * Builds a new list of eight fixed categories on every call, each pairing a label, a six-digit
	 * item code and a drawable. The codes are distinct, so the first match in the lookup is the
	 * only one.
	 */
	public List<HotAddress> getHotDatas() {
		List<HotAddress> hotaddresses = new ArrayList<>();
		HotAddress addressFood = new HotAddress();
		addressFood.setDesc("美食");
		addressFood.setItemCode("001001");
		addressFood.setImg(R.drawable.ic_food_list_c);
		hotaddresses.add(addressFood);

		HotAddress addressShop = new HotAddress();
		addressShop.setDesc("购物");
		addressShop.setItemCode("001002");
		addressShop.setImg(R.drawable.ic_shopping_list_c);
		hotaddresses.add(addressShop);

		HotAddress addresswenyi = new HotAddress();
		addresswenyi.setDesc("文艺");
		addresswenyi.setItemCode("001005");
		addresswenyi.setImg(R.drawable.ic_art_list_c);
		hotaddresses.add(addresswenyi);

		HotAddress addressFame = new HotAddress();
		addressFame.setDesc("名胜古迹");
		addressFame.setItemCode("001008");
		addressFame.setImg(R.drawable.ic_fame_list_c);
		hotaddresses.add(addressFame);

		HotAddress addressBeer = new HotAddress();
		addressBeer.setDesc("酒吧");
		addressBeer.setItemCode("001004");
		addressBeer.setImg(R.drawable.ic_bar_list_c);
		hotaddresses.add(addressBeer);

		HotAddress addressOutdoor = new HotAddress();
		addressOutdoor.setDesc("户外");
		addressOutdoor.setItemCode("001006");
		addressOutdoor.setImg(R.drawable.ic_outdoor_list_c);
		hotaddresses.add(addressOutdoor);

		HotAddress addressHotel = new HotAddress();
		addressHotel.setDesc("住宿");
		addressHotel.setItemCode("001007");
		addressHotel.setImg(R.drawable.ic_hotel_list_c);
		hotaddresses.add(addressHotel);

		HotAddress addressCoffee = new HotAddress();
		addressCoffee.setDesc("咖啡");
		addressCoffee.setItemCode("001003");
		addressCoffee.setImg(R.drawable.ic_coffee_list_c);
		hotaddresses.add(addressCoffee);
		return hotaddresses;
	}

	/**
	 * Binds one grid cell per entry of the shared list, reading rows through addresses instead of
	 * the data argument.
	 */
	class TerritoryAdapter extends MyBaseAdapter{

		private List<PoiSignAddress> addresses;

		public TerritoryAdapter(Context context, List<PoiSignAddress> data, int layoutId) {
			super(context, data, layoutId);
			this.addresses = data;
		}

		@Override
		public void showView(ViewHolder holder, List data, int position) {
			RoundImageView item_img = (RoundImageView) holder.getView(R.id.territory_item_img);
			ImageView item_icon = (ImageView) holder.getView(R.id.territory_item_icon);
			TextView item_text = (TextView) holder.getView(R.id.territory_item_text);
			TextView item_nickname = (TextView) holder.getView(R.id.territory_item_nickname);

			// The nickname is hidden in this grid, although its text is still set below.
			item_img.setType(1);
			item_nickname.setVisibility(View.GONE);
			// Placeholder for entries without sign media. If its type is null, neither branch
			// below loads an image.
			PoiSignVO poiSignVO = new PoiSignVO();
			if (addresses.get(position).getPoiSignList() != null && addresses.get(position).getPoiSignList().size() >0) {
				// Only the entry's first media item is used as the cell picture.
				poiSignVO = (PoiSignVO) addresses.get(position).getPoiSignList().get(0);
			}
			// The null test runs first so the comparison never sees a missing type. Image paths
			// are loaded directly with the server prefix; video paths are first passed through
			// CommonUtil.video2img.
			if (poiSignVO.getType() != null && poiSignVO.getType() == Constants.POI_FILE_TYPE_IMG) {
				ImageLoaderUtils.display("http://203.0.113.10:8899" + poiSignVO.getHrefpath(), item_img);
			} else if (poiSignVO.getType() != null && poiSignVO.getType() == Constants.POI_FILE_TYPE_VIDEO) {
				ImageLoaderUtils.display(CommonUtil.video2img("http://203.0.113.10:8899" + poiSignVO.getHrefpath()),item_img);
			}
			item_nickname.setText("" + addresses.get(position).getNickname());
			item_text.setText(""+addresses.get(position).getAddress()+"");
			String itemcode = addresses.get(position).getTypeitemid();
			// typeitemid selects the category icon. With no matching code, the icon view is left
			// unchanged.
			HotAddress address = getAddressDetailById(itemcode);
			if(address!=null){
				item_icon.setImageResource(address.getImg());
			}
		}
	}
}

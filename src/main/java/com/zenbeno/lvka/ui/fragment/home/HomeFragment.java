/*
 * Shows the home screen list and sends one request through IndexEngine.getIndexBottom with the
 * current or default address, two empty strings, 0 and 10. initView inflates the layout and finds
 * the list, and initData then starts the request. The callback dismisses the blocking progress
 * dialog on both success and failure, reports problems with toasts, and keeps a non-empty result
 * in signAddresses. HomeItemAdapter holds a context and a list but reports zero rows and builds no
 * views.
 */
package com.zenbeno.lvka.ui.fragment.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.IndexEngine;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class HomeFragment extends MyFragment {

	private LinearLayout home_top;
	private LinearLayout home_head;
	private RelativeLayout home_foot;

	private ListView home_list;
	/**
	 * Set only from a reply with code "100" and a non-empty array; it stays null on every other
	 * path.
	 */
	private List<PoiSignAddress> signAddresses;
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_home, null);
		home_list = (ListView) findViewById(R.id.home_list);
		return view;
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		initRecommand();
	}
	
	/**
	 * Uses the shared Constants.address when one is set, otherwise a new PoiAddress with only the
	 * default city and country, so the request always carries an address.
	 */
	private void initRecommand() {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在请求,请稍等!");
		// Touches outside the dialog don't close it, so only the two callbacks below dismiss it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		PoiAddress address = null;
		if (Constants.address != null) {
			address = Constants.address;
		} else {
			address = new PoiAddress();
			address.setCity(Constants.CITY);
			address.setCountry(Constants.COUNTRY);
		}
		BeanFactory.getImpl(IndexEngine.class).getIndexBottom(context, address,"","",0,10,new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logs.i(tag, t);
				// Dismissed before parsing, so an exception thrown while parsing the reply does
				// not leave the dialog on screen.
				progressDialog.dismiss();
				ResultBean bean = JSON.parseObject(t , ResultBean.class);
				// Only the code "100" leads to parsing the data field; any other code shows the
				// reply's own message as a toast.
				if ("100".equals(bean.getCode())) {
					List<PoiSignAddress> list = JSON.parseArray(bean.getData(), PoiSignAddress.class);
					// A null or empty array leaves signAddresses unchanged and shows a prompt
					// instead.
					if (list != null && list.size() >0) {
						signAddresses = list;
					} else {
						PromptManager.showToast(context, "该分类下暂时没有热门的地点,去创建吧!");
					}
				} else {
					PromptManager.showToast(context, bean.getMsg());
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
				PromptManager.showToast(context, "连接服务器失败!");
			}
		});
	}

	/**
	 * Keeps references to the context and list it is given, but as written it reports no rows, so
	 * a ListView using it shows nothing.
	 */
	class HomeItemAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private List<PoiSignAddress> signAddresses;
		public HomeItemAdapter(Context context,List<PoiSignAddress> signAddresses) {
			this.context = context;
			this.signAddresses = signAddresses;
		}

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return super.getViewTypeCount();
		}
	}
}

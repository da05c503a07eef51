/*
 * Shows one collection item on a pager page and runs a buy or a sell request for it. The item and
 * the sale flag come from the fragment arguments "bean" and "isSale". initData fills the views
 * created in initView, so initView must run first. The single button calls saveGoodsUser when not
 * selling and saleGoodsUser when selling, each behind a network check and the fragment's own
 * progress dialog. A successful sale closes the host activity, while a purchase only shows a
 * toast.
 */
package com.zenbeno.lvka.ui.activity.Arts;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.GoodsDict;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.StateVO;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import org.kymjs.kjframe.http.HttpCallBack;

public class ArtsFragment extends MyFragment  {

    private ImageView img;
    private TextView tv_name, tv_adrress, tv_txte, tv_context, tv_mory;
    private GoodsDict bean;
	private boolean isSale;
	/**
	 * Created in initView from the host activity, so each page has its own dialog.
	 */
	private ProgressDialog progressDialog;
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_arts, null);	
        img = (ImageView) view.findViewById(R.id.img);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_txte = (TextView) view.findViewById(R.id.tv_txte);
        tv_adrress = (TextView) view.findViewById(R.id.tv_adrress);
        tv_context = (TextView) view.findViewById(R.id.tv_context);
        tv_mory = (TextView) view.findViewById(R.id.tv_mory);
        progressDialog=new ProgressDialog(getActivity());
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    	// Both arguments are put into the bundle by the pager screen before the fragment is added.
    	bean=(GoodsDict) getArguments().getSerializable("bean");
    	isSale=getArguments().getBoolean("isSale", false);
    	Glide.with(getActivity())
		.load("http://203.0.113.1:8899" + bean.getHrefpath())
		.into(img);
    	tv_name.setText(bean.getGoodsname());
    	tv_adrress.setText(bean.getMadein());
    	tv_context.setText(bean.getSummary());

    	// intValue drops any fractional part of the price before it is formatted.
    	tv_mory.setText(Utility.getKDSum(bean.getPrice().intValue()));
    	// The label and the click handler both follow isSale, so the text always matches the
    	// request the button sends.
    	if(!isSale){
    	tv_txte.setText("购买");
    	}else{
    		tv_txte.setText("出售");
    	}
    	view.findViewById(R.id.ll_bug).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isSale){
					saveGoodsUser();
				}else{
					saleGoodsUser();
				}
				
			}
		});
    }


	private void saveGoodsUser() {
		if (Utility.isNetworkAvailable(getActivity())) {
			progressDialog.show();
			// The buy request sends the goods code and the price as text, while the sale request
			// below sends the item id and the price as is.
			HttpAPI.saveGoodsUser(bean.getGoodscode(), bean.getPrice()+"",
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							if (t != null) {
								ResultBean resultBean = JSON.parseObject(t,
										ResultBean.class);
								// Only code "100" is read. Its data is a StateVO whose flag
								// chooses between the fixed success toast and the server's own
								// message; any other code shows nothing.
								if ("100".equals(resultBean
										.getCode())) {
									StateVO bean=JSON.parseObject(resultBean.getData(), StateVO.class);
									if(bean.isFlag())
									Toasts.makeText(getActivity(), "购买成功");
									else
									Toasts.makeText(getActivity(), bean.getMsg());	
								}
							}
							progressDialog.cancel();
							super.onSuccess(t);
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							progressDialog.cancel();
							Toasts.makeText(getActivity(), strMsg);
						}

					});
		} else {
			progressDialog.cancel();
			Toasts.makeText(getActivity(),
					getResources().getString(R.string.no_net));
		}
	}
	
	private void saleGoodsUser() {
		if (Utility.isNetworkAvailable(getActivity())) {
			progressDialog.show();
			HttpAPI.saleGoodsUser(bean.getId(), bean.getPrice(),
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							if (t != null) {
								ResultBean resultBean = JSON.parseObject(t,
										ResultBean.class);
								if ("100".equals(resultBean
										.getCode())) {

									// The fragment may already be detached when the answer
									// arrives. getActivity is then null, and both the toast and
									// the finish are skipped.
									if (getActivity() != null) {
									Toasts.makeText(getActivity(), "出售成功");
                                    // Finishing closes the whole pager screen after a single sale.
                                    getActivity().finish();
									}
								}
							}
							progressDialog.cancel();
							super.onSuccess(t);
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							progressDialog.cancel();
							Toasts.makeText(getActivity(), strMsg);
						}

					});
		} else {
			progressDialog.cancel();
			Toasts.makeText(getActivity(),
					getResources().getString(R.string.no_net));
		}
	}
}

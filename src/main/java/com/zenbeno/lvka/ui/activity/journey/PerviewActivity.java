/*
 * Shows a read-only preview of an article before it is published, built on TopTemplate's title
 * bar. getArticle fetches the article, stores the parsed PublishArticleBean, fills the author,
 * title, time and place views and lists the article items through a PerviewAdapter. The right-hand
 * title button opens a confirmation dialog, and confirming calls publish, which sends the stored
 * article id to the server and finishes the activity on success.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleInfoVO;
import com.zenbeno.lvka.entity.ArticleItems;
import com.zenbeno.lvka.entity.PublishArticleBean;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserVO;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.fragment.GetBeansFragment;
import com.zenbeno.lvka.ui.adapter.PerviewAdapter;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class PerviewActivity extends TopTemplate{
	private ListView listview;
	private PublishArticleBean publishArticleBean;
	private List<ArticleItems>articleItems;
	private UserVO userVO;
	private TextView text_name;
	private TextView text_date;
	private TextView text_location;
	private TextView text_word;
	private ImageView img_person;
	
	@Override
	protected void init(LinearLayout layout) {
		// TopTemplate calls init with its content container; the preview layout is added at full
		// size before initView looks up views inside it.
		layout.addView(getLayoutInflater().inflate(R.layout.preview_layout, null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		initView();
		showData();
	}
	private void initView(){
		title.setText("预览");
		rightTv.setText("发布");
		// Clicks on the right-hand button reach this class's onClick, which matches them by the
		// right_tv id.
		rightTv.setOnClickListener(this);
		
		listview=(ListView) findViewById(R.id.perview_listview);
		listview.setDividerHeight(0);
		img_person=(ImageView) findViewById(R.id.perview_person_img);
		text_name=(TextView) findViewById(R.id.perview_name);
		text_date=(TextView) findViewById(R.id.perview_text_time);
		text_location=(TextView) findViewById(R.id.perview_text_place);
		text_word=(TextView) findViewById(R.id.perview_main_word);
	}
	
	private void showData(){
		getArticle();
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.right_tv:
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setMessage("确认发布吗?");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					publish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			builder.create().show();
			break;
		}
		// Runs after the switch for every click, so the base class still receives each click,
		// right_tv included.
		super.onClick(arg0);
	}
	/**
	 * Uses the article id from publishArticleBean, so getArticle must have succeeded first.
	 * Otherwise the bean is still null and nothing is published.
	 */
	private void publish(){
		if(publishArticleBean==null){return;}
		if(Utility.isNetworkAvailable(PerviewActivity.this)){
			progressDialog.show();
			HttpAPI.publishArticle(publishArticleBean.getArticleInfo().getArticleid(),"1", new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					Logs.e(t);
					// The dialog is cancelled before the null check, so a null body does not leave
					// it showing.
					progressDialog.cancel();
					if(t==null){return;}
					ResultBean b=JSON.parseObject(t, ResultBean.class);
					// Code "100" means published; any other code shows the server's message and
					// keeps the activity open.
					if("100".equals(b.getCode())){
						Toasts.makeText(PerviewActivity.this, getResources().getString(R.string.publish_suc));
						// When GetBeansFragment.flagYJBack is set, result code 125 is returned to
						// the caller before finishing.
						if(!GetBeansFragment.flagYJBack){finish();}else{setResult(125);finish();}
					}else{
						Toasts.makeText(PerviewActivity.this, b.getMsg());
					}
					Logs.e(b.toString());
				}
				@Override
				public void onFailure(int errorNo, String strMsg) {
					progressDialog.cancel();
					Toasts.makeText(PerviewActivity.this,getResources().getString(R.string.net_failed));
				}
			});
		}else{
			Toasts.makeText(PerviewActivity.this,getResources().getString(R.string.no_net));
		}
	}
	private void getArticle(){
		// The dialog is shown before the network check, which is why the no-network branch also
		// cancels it.
		progressDialog.show();
		if(Utility.isNetworkAvailable(PerviewActivity.this)){
			HttpAPI.getArticle(1, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					if(t!=null){
						ResultBean b=JSON.parseObject(t, ResultBean.class);
						if("100".equals(b.getCode())){
							// The data field is a nested JSON string and is parsed in a second
							// step into the article info and the author.
							publishArticleBean=JSON.parseObject(b.getData(),PublishArticleBean.class);
							ArticleInfoVO articleInfoVO=publishArticleBean.getArticleInfo();
							articleItems=articleInfoVO.getArticleItemsList();
							PerviewAdapter adapter=new PerviewAdapter(articleItems, PerviewActivity.this);
							listview.setAdapter(adapter);
							userVO=publishArticleBean.getUser();
							
							text_name.setText(userVO.getNickname());
							text_word.setText(articleInfoVO.getTitle());
							text_date.setText(articleInfoVO.getDateTime());
							// Country and city are joined with no separator.
							text_location.setText(articleInfoVO.getCountry()+articleInfoVO.getCity());
							// The avatar URL is formed by putting a fixed server base in front of
							// the user's image path, passed through Utility.getHeadThImage, and
							// loaded by Glide center-cropped into the person image.
							Glide.with(PerviewActivity.this).load(Utility.getHeadThImage("http://203.0.113.1:8899"+userVO.getHeadimgPath())).centerCrop().into(img_person);
						}else{
							Logs.i(b.getMsg());
						}
					}
					// Cancelled after a success, a non-"100" code or a null body alike.
					progressDialog.cancel();
				}
				@Override
				public void onFailure(int errorNo, String strMsg) {
					progressDialog.cancel();
					Toasts.makeText(PerviewActivity.this,getResources().getString(R.string.net_failed));
					super.onFailure(errorNo, strMsg);
				}
			});
		}else{
			progressDialog.cancel();
			Toasts.makeText(PerviewActivity.this,getResources().getString(R.string.no_net));
		}
		
	}
		

}

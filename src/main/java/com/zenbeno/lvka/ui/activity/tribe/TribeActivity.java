/*
 * Shows a group's screen with a title bar, a two-page ViewPager whose tab labels and sliding
 * cursor follow the selected page, and a button that opens a RongIM group chat. onCreate reads
 * addressid, groupId and groupname from the intent, wires the views and posts message 1 to the
 * handler. The handler then runs getGroupSqInfo, which either looks up the group id over HTTP or
 * goes straight on, and posts message 2 to build the pager. The isTrine flag, cleared only by a
 * successful lookup, picks which pair of fragments fills the pager. The offset set in InitImage
 * feeds the cursor step used by MyOnPageChangeListener.
 */
package com.zenbeno.lvka.ui.activity.tribe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiGroupSq;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.fragment.MyFragmentPagerAdapter;
import com.zenbeno.lvka.ui.fragment.TribeThird1Fragment;
import com.zenbeno.lvka.ui.fragment.TribeThirdFragment;
import com.zenbeno.lvka.ui.fragment.TribeTwo1Fragment;
import com.zenbeno.lvka.ui.fragment.TribeTwoFragment;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import org.kymjs.kjframe.http.HttpCallBack;

public class TribeActivity extends FragmentActivity implements View.OnClickListener {

	private LinearLayout linearBack;
	private Activity context;
	private ImageView left_img;
	private TextView right_tv;
	private ImageView titlRl;
	private RelativeLayout titl_rl;

 	private TextView textMid;
 	private String addressid;
 	/**
 	 * May arrive null from the intent; a successful lookup fills it, and the chat button passes it
 	 * to startGroupChat.
 	 */
 	private String groupId;
 	private String groupname;
 	protected ProgressDialog progressDialog;
 	private TextView tvTitl2;
 	private TextView tvTitl3;
 	private ViewPager viewpager;
 	private ArrayList<Fragment> fragmentList;
 	private ImageView cursor;
 	private int bmpW;// //动画图片宽度
     private int currIndex;
     private int offset;// //偏移量
 	/**
 	 * Stays true until getGroupSqInfo gets code "100"; InitViewPager reads it to choose the
 	 * fragment pair, so it must be settled before message 2 is handled.
 	 */
 	private boolean isTrine = true;
 	 
 	Fragment fragmentTwo;
	Fragment fragmentThird;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tribe);

		context = this;
		progressDialog = new ProgressDialog(context);
		addressid = getIntent().getStringExtra("addressid");
		groupId = getIntent().getStringExtra("groupId");
		groupname = getIntent().getStringExtra("groupname");
		InitTextView();
		InitImage();
	}

	@SuppressWarnings("deprecation")
	private void InitTextView() {
		textMid = (TextView) findViewById(R.id.title_tv);
		right_tv = (TextView) findViewById(R.id.right_tv);
		linearBack = (LinearLayout) findViewById(R.id.back_layout);
		titl_rl = (RelativeLayout) findViewById(R.id.titl_rl);
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setBackgroundResource(R.drawable.ic_left);
		right_tv.setText("聊天");
		right_tv.setTextColor(getResources().getColor(R.color.color_yellow));
		textMid.setTextColor(getResources().getColor(R.color.white));
		titl_rl.setBackgroundResource(R.color.black);
		linearBack.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		tvTitl2 = (TextView) findViewById(R.id.tvTitl2);
		tvTitl3 = (TextView) findViewById(R.id.tvTitl3);
		
		cursor = (ImageView) findViewById(R.id.cursor);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
	
		// Each tab label gets its own listener holding its page index, 0 or 1.
		tvTitl2.setOnClickListener( new txListener(0));
		tvTitl3.setOnClickListener( new txListener(1));
		
		
		//判断是否加入群，来初始化不同的fragment
		
		handler.sendEmptyMessage(1);
		
		
	}
	
	 /**
	  * Computes the cursor's starting x so it sits centred under the first of two equal tabs:
	  * offset = (screenW / 2 - bmpW) / 2, so a 1080-pixel screen and a 100-pixel cursor give (540
	  * - 100) / 2 = 220. The width comes from a local bmpW read from the view, and the result goes
	  * only into the offset field and the image matrix.
	  */
	 public void InitImage() {  
	        DisplayMetrics dm = new DisplayMetrics();  
	        int bmpW = cursor.getWidth();  
	        getWindowManager().getDefaultDisplay().getMetrics(dm);  
	        int screenW = dm.widthPixels;  
	        offset = (screenW / 2 - bmpW) / 2;  
	        Matrix matrix = new Matrix();  
	        matrix.postTranslate(offset, 0);  
	        cursor.setImageMatrix(matrix);// 设置动画初始位置
	       
	}  
	 
	/**
	 * Created on the main thread together with the activity, so its messages run there; posting
	 * message 1 from InitTextView defers the lookup until onCreate, including InitImage, has
	 * finished.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getGroupSqInfo();
				break;
            case 2:
            	InitViewPager();
                
				break;
			default:
				break;
			}
		}
	};
	
	private void getGroupSqInfo() {
		if (Utility.isNetworkAvailable(context)) {
			// Asks the server only when an address is known and no group id was given; without
			// network nothing is posted, so no pages are built.
			if (addressid != null && groupId == null) {
					progressDialog.show();
					HttpAPI.getGroupSqInfo(
							addressid, new HttpCallBack() {
								@Override
								public void onSuccess(String t) {
									if (t != null) {
										ResultBean result = JSON.parseObject(
												t, ResultBean.class);
										// Only code "100" clears isTrine, takes the group id from
										// the data and builds the pager; any other code shows the
										// server message and builds nothing.
										if ("100".equals(result.getCode())) {
											isTrine = false;
											PoiGroupSq poiGroupSq = JSON
													.parseObject(
															result.getData(),
															PoiGroupSq.class);
											groupId = poiGroupSq.getGroupid();
											 
								 			handler.sendEmptyMessage(2);
											Logs.i(result.getData());
										} else {
											Toasts.makeText(context,
													result.getMsg());
										}
										progressDialog.dismiss();
									}
								}

								@Override
								public void onFailure(int errorNo, String strMsg) {
									super.onFailure(errorNo, strMsg);
									Toasts.makeText(context, strMsg);
									progressDialog.dismiss();
								}
							});
			}else{
				// With a group id already known, or no address, the pager is built at once with
				// isTrine still true.
				handler.sendEmptyMessage(2);
			}

		}
	}
	
 

     private void InitViewPager() {
    	textMid.setText(groupname);
 		fragmentList = new ArrayList<Fragment>();
 		// Both pairs receive addressid except TribeTwo1Fragment, which is created without
 		// arguments.
 		if (isTrine) {
 			fragmentTwo = new TribeTwo1Fragment();
			 
			fragmentThird = TribeThird1Fragment.newInstance(addressid);
		} else {
			  
			fragmentTwo = TribeTwoFragment.newInstance(addressid);
			fragmentThird = TribeThirdFragment.newInstance(addressid);
			
		}
 		
 		fragmentList.add(fragmentTwo);
 		fragmentList.add( fragmentThird);
 
 		viewpager.setCurrentItem(0);
 		// Page 0 is shown first, so its label starts highlighted.
 		setTextColor(tvTitl2, true, 0);
 
 		viewpager.setAdapter(new MyFragmentPagerAdapter(
 				getSupportFragmentManager(), fragmentList));
 		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

     }
	
	 /**
     * 设置标题栏字体颜色
     * @param view
     * @param b
     */
    @SuppressLint("ResourceAsColor") private void setTextColor(TextView view,boolean b,int index) {
		// true paints the label yellow, false white; the index argument is not read.
		if(b){
			view.setTextColor(getResources().getColor(R.color.color_yellow));
		}else {
			view.setTextColor(getResources().getColor(R.color.white));
		}
	}
    
    /**
     * A click only sets the colours chosen here and moves the pager; if the page changes,
     * MyOnPageChangeListener then recolours both labels for the new page.
     */
    public class txListener implements View.OnClickListener {
		private int index = 0;
 
		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (index==0) {
				setTextColor(tvTitl2, false,index);
				setTextColor(tvTitl3, false,index);
			}
			
			else if (index==1) {
				setTextColor(tvTitl2, true,index);
				setTextColor(tvTitl3, false,index);
			}
			viewpager.setCurrentItem(index);
		}

	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    	/**
    	 * Cursor step between pages, computed once when the listener is created from offset and
    	 * the bmpW field; with offset 220 and width 100 it is 220 * 2 + 100 = 540, half of a
    	 * 1080-pixel screen.
    	 */
    	int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
 		@Override
 		public void onPageScrolled(int arg0, float arg1, int arg2) {

 		}

 		@Override
 		public void onPageSelected(int index) {
 			// Slides from the old page's x to the new one's, e.g. from 0 to 540 when moving from
 			// page 0 to page 1; currIndex must be read here before the next line overwrites it.
 			Animation animation = new TranslateAnimation(currIndex * one, one
 					* index, 0, 0);
 			currIndex = index;
 			// Keeps the cursor drawn at the end position, since a TranslateAnimation does not move
 			// the view itself.
 			animation.setFillAfter(true);
 			animation.setDuration(200);
 			cursor.startAnimation(animation);
 			int i = currIndex + 1;
 			switch (index) {
 			case 0:
 				setTextColor(tvTitl2, true,index);
 				setTextColor(tvTitl3, false,index);
 				break;
 			case 1:
 				setTextColor(tvTitl2, false,index);
 				setTextColor(tvTitl3, true,index);
 				break;
 			 
 			}
 			viewpager.setCurrentItem(index);

 		}

 		@Override
 		public void onPageScrollStateChanged(int arg0) {

 		}
 	}
 
	 

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.right_tv:
			// Uses whatever groupId holds at click time, either from the intent or from the
			// lookup, with groupname as the chat title.
			RongIM.getInstance().startGroupChat(context, groupId, groupname);
		default:
			break;
		}
	}
}

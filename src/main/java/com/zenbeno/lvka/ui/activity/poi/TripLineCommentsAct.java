/*
 * Shows the paged comment thread of one trip route and lets the user post a top-level comment,
 * reply to a main comment or a sub-comment, or delete either, all through HttpAPI calls. onResume
 * reads the trip id and creator id from the intent and loads the page at the pager's initial
 * index. Pull-down resets the pager and pull-up advances it. loadComments merges each page into
 * commentsVOs, and initComments rebuilds the adapter, whose callbacks set commentType, replyType
 * and the mainComment or childComment target that the send button reads. A successful post or
 * delete resets the pager and reloads, and touching outside the comment bar switches back to
 * top-level posting.
 */
package com.zenbeno.lvka.ui.activity.poi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.TripRouteCommentsVO;
import com.zenbeno.lvka.entity.poi.PoiSignCommentsSecond;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.RouteCommentsAdapter;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.ForScrollViewExpendableListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 旅行线路的评论
 * */
public class TripLineCommentsAct extends BaseActivity{

	private ForScrollViewExpendableListView commentList;// 评论视图
	private LinearLayout comment_layout;// 最外面的评论布局，用来处理软键盘收起
	private EditText commentEdit;// 评论输入框
	private Button commentButton;// 评论发表按钮
	/**
	 * Passed unchanged to saveTripRouteComments; the adapter's reply callbacks set it to 0 and a
	 * touch outside comment_layout sets it back to 1.
	 */
	private int commentType;// 用来判断是发主贴还是回复贴，0为回复贴，1为发主贴
	private InputMethodManager imm;
	
	private TextView title_tv;
	private LinearLayout back_layout;
	private PullToRefreshScrollView comment_scroll; // 评论滚动视图组件
	
	private DividerPage pager; //评论分页
	/**
	 * Holds every page loaded so far; it is cleared only when a page arrives while the pager is at
	 * its initial index.
	 */
	private List<TripRouteCommentsVO> commentsVOs;
	
	/**
	 * Re-read from the "tripid" extra on every onResume; the load, save and delete calls all send
	 * it.
	 */
	private String tripId;
	private String tripCreateUserid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_line_comments);
		// Starting in top-level mode means pressing send before any reply is chosen posts a main
		// comment.
		commentType=1;
		pager = new DividerPage();
		commentsVOs = new ArrayList<TripRouteCommentsVO>();
		init();
	}
	
	private void init(){
		commentList = (ForScrollViewExpendableListView) findViewById(R.id.commentList);
		commentList.setFocusable(false);
		comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
		commentEdit = (EditText) findViewById(R.id.commentEdit);
		commentButton = (Button) findViewById(R.id.commentButton);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		comment_scroll = (PullToRefreshScrollView) findViewById(R.id.comment_scroll); 
		// BOTH enables pull-down and pull-up, which drive the two methods of the refresh listener
		// below.
		comment_scroll.setMode(PullToRefreshBase.Mode.BOTH);
		title_tv.setText("评论");
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the hint removes the "@nickname" target shown by a reply callback.
				commentEdit.setHint("");
				// For a top-level post the current user goes in topUserId. For a reply the target
				// comment's id goes first, the replied-to user goes in secondPrediscussUserid, and
				// the current user goes in secondUserId. If the stored target is null, nothing is
				// sent.
				if (commentType == 1) {
					// 发表主贴评论
					publishComment("", Constants.userId, "", "");
				} else if (commentType == 0) {
					// replyType 1 means a reply to a main comment and 0 a reply to a sub-comment;
					// the adapter callbacks in initComments set it.
					if (replyType == 1) {
						// 回复主贴
						if (mainComment != null) {
							publishComment(
									mainComment.getId(),
									"",
									mainComment.getTopDiscussUserid(),
									Constants.userId);
						}
					} else if (replyType == 0) {
						// 回复子贴
						if (childComment != null) {
							publishComment(childComment.getCommentsid(), "",
									childComment.getSecondDiscussUserid(),
									Constants.userId);
						}
					}
				}
			}

		});
		
		comment_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pager.initIndex();
				loadComments();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// At the end no request is made, so no callback closes the refresh indicator; the
				// delayed runnable closes it after 1000 ms instead.
				if(!pager.isEnd()){
					pager.indexPlus();
					loadComments();
				}else{
					comment_scroll.postDelayed(new Runnable() {
						@Override
						public void run() {
							comment_scroll.onRefreshComplete();
						}
					}, 1000);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reading the extras here means the list is reloaded from the first page each time the
		// activity returns to the foreground.
		tripId = getIntent().getStringExtra("tripid");
		tripCreateUserid = getIntent().getStringExtra("tripCreateUserid");
		pager.initIndex();
		loadComments();
	}
	
	public void loadComments() {
		// The page size is fixed at 50 and the pager's current index selects the page.
		HttpAPI.listPageTripRouteComment(tripId,pager.getIndex(),50, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The indicator is closed before parsing, so it stops even when the code is not
				// "100"; in that case the list stays as it was and no message is shown.
				comment_scroll.onRefreshComplete();
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				if("100".equals(resultBean.getCode())){
					ArrayList<TripRouteCommentsVO> userlist = (ArrayList<TripRouteCommentsVO>) JSON.parseArray(resultBean.getData(), TripRouteCommentsVO.class);
					if(userlist!=null && userlist.size()>0){
						// The recorded count feeds the pager's end check. For example, when a
						// first page returns 50 items, the list is cleared and those 50 are added;
						// a later pull-up appends the next page.
						pager.setCurrentPageCount(userlist.size());
						if(pager.indexIsInit())
							commentsVOs.clear();
						commentsVOs.addAll(userlist);
						initComments();
					}else{
						// An empty page records a count of 0; an empty first page clears the list.
						pager.setCurrentPageCount(0);
						if(pager.indexIsInit()){
							commentsVOs.clear();
							initComments();
						}
					}
				}
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				comment_scroll.onRefreshComplete();
			}
		});
	}
	
	/**
	 * 评论 ， 回复 内容视图初始化
	 * */
	private void initComments(){
		// A new adapter is built on every load, so the view always reflects the whole commentsVOs
		// list.
		RouteCommentsAdapter adapter = new RouteCommentsAdapter(commentsVOs,TripLineCommentsAct.this, new RouteCommentsAdapter.CommentService2(){

			@Override
			public void replyMain(TripRouteCommentsVO poiSignCommentsVO) {
				// Each reply callback switches to reply mode, shows the target's nickname as the
				// hint, raises the keyboard and stores the target for the send button.
				commentType = 0;  
				replyType = 1;
				comment_layout.setVisibility(View.VISIBLE);
				commentButton.setText("回复");
				commentEdit.setHint("@"+poiSignCommentsVO.getTopdiscuss_user_nickname());
				commentEdit.isFocused();
				commentEdit.requestFocus();
				showOrHideKey();
				mainComment = poiSignCommentsVO;
				
			}

			@Override
			public void replyChild(PoiSignCommentsSecond poiSignCommentsSecond) {
				commentType = 0;
				replyType = 0;
				comment_layout.setVisibility(View.VISIBLE);
				commentButton.setText("回复");
				commentEdit.setHint("@"+poiSignCommentsSecond.getSecondDiscussUseridNickname());
				commentEdit.isFocused();
				commentEdit.requestFocus();
				showOrHideKey();
				childComment = poiSignCommentsSecond;
			}

			@Override
			public void deleteMain(TripRouteCommentsVO poiSignCommentsVO) {
				// The delete type is 1 for a main comment and 2 for a sub-comment.
				deleteComment(1, poiSignCommentsVO.getId());
			}

			@Override
			public void deletteChild(PoiSignCommentsSecond poiSignCommentsSecond) {
				deleteComment(2, poiSignCommentsSecond.getId());
			}
			
		});
		commentList.setAdapter(adapter);
		// Every group is expanded so that replies are visible without tapping.
		for (int i = 0; i < adapter.getGroupCount(); i++){
			commentList.expandGroup(i);
		}
	}
	
	
	/** 发表评论 */
	private void publishComment(String commentid,String topUserId,String secondPrediscussUserid,String secondUserId) {
		if (Utility.isNetworkAvailable(TripLineCommentsAct.this)) {
			// The progress dialog is shown before the empty-text check, which is why the empty
			// branch cancels it.
			progressDialog.show();
			final String commentStr = commentEdit.getText().toString();
			// 输入框为空时提示，不发表
			if ("".equals(commentStr)) {
				Toasts.makeText(TripLineCommentsAct.this,getResources().getString(R.string.no_comment));
				progressDialog.cancel();
			} else {
				HttpAPI.saveTripRouteComments(tripId, commentType, tripCreateUserid, commentid,
						secondPrediscussUserid, topUserId, secondUserId, commentStr,
						new HttpCallBack() {
							@Override
							public void onSuccess(String t) {
								if(t!=null){
									ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
									if("100".equals(resultBean.getCode())){
										CommonUtil.closeKeyBoard(TripLineCommentsAct.this, commentEdit);
										// Reloading from the first page makes the new comment
										// appear in the list.
										pager.initIndex();
										loadComments();
									}else{
										Toasts.makeText(TripLineCommentsAct.this,resultBean.getMsg());
									}
									// The input is cleared whether or not the server accepted the
									// comment.
									commentEdit.setText("");
									progressDialog.cancel();
								}
							}
							@Override
							public void onFailure(int errorNo, String strMsg) {
								Toasts.makeText(TripLineCommentsAct.this,getResources().getString(R.string.net_failed));
								commentEdit.setText("");
								progressDialog.cancel();
							}
						});
			}
		} else {
			Toasts.makeText(TripLineCommentsAct.this,	getResources().getString(R.string.no_net));
		}
	}
	
	/**
	 * The reply callbacks set these targets; a target keeps its old value until the next reply
	 * callback replaces it.
	 */
	PoiSignCommentsSecond childComment;
	TripRouteCommentsVO mainComment;
	private int replyType;

	/**
	 * The request is sent only when the positive button is pressed; type and commentid are
	 * forwarded unchanged.
	 */
	public void deleteComment(final int type,final String commentid) {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("温馨提示");
		builer.setMessage("确定删除该条评论？");
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(Utility.isNetworkAvailable(TripLineCommentsAct.this)){
					progressDialog.show();
					HttpAPI.deleteTripRouteComment(tripId,commentid,type, new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							Logs.e(t);
							if(t!=null){
								ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
								// Any code other than "100" just closes the progress dialog
								// without a message.
								if("100".equals(resultBean.getCode())){
									pager.initIndex();
									loadComments();
								}
							}
							progressDialog.cancel();
						}
						@Override
						public void onFailure(int errorNo, String strMsg) {
							progressDialog.cancel();
						}
					});
				}
				else{
					Toasts.makeText(TripLineCommentsAct.this,getResources().getString(R.string.no_net));
				}
			}
		});
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	private void showOrHideKey() {
		// toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown; here
		// it is called right after the input takes focus.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 点击评论布局以外的区域时收起软键盘并恢复为发主贴
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			getCurrentFocus();
			if(!Utility.inRangeOfView(comment_layout, ev)) {
				if (imm != null) {
					commentType = 1;
					imm.hideSoftInputFromWindow(
							comment_layout.getWindowToken(), 0);
					commentEdit.setText("");
					commentEdit.setHint("");
				}
			} 
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 处理返回事件
		// Back hides the keyboard and finishes the activity, and the key is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			imm.hideSoftInputFromWindow(comment_layout.getWindowToken(), 0);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}

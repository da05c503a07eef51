/*
 * Shows a paged grid of voice messages for the user id passed in the intent, and lets the viewer
 * play one, like it, tip it, or record a new one by holding a bottom bar. Loading goes through
 * getlistPageUserSiVoice, which appends pages to list and builds or refreshes the adapter;
 * pull-down resets to page 1 and pull-up advances thisPage. Tapping an item runs through handler1:
 * message 1 fetches the viewer's balance, whose success calls setBottom to fill the player bar,
 * which posts message 2 to stream the clip and message 3 to spin its icon. Holding ll_bottom1
 * starts a MediaRecorder, a popup and a one-second counter; releasing after at least 3 seconds, or
 * reaching 120, opens ActVoice with the file path, and its OK result posts message 4 to reload
 * page 1. Players and their animated icons are kept in paired lists that clearPlay stops and
 * empties.
 */
package com.zenbeno.lvka.ui.activity.love;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserSiVoice;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.mine.GetBeansAcitvity;
import com.zenbeno.lvka.ui.adapter.VoiceListAdapter;
import com.zenbeno.lvka.util.Audio.UPlayer;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

/** 语音列表 */
public class ActVoiceList extends BaseActivity {
	/**
	 * Pulls in both directions; listener2 handles the two directions separately.
	 */
	private PullToRefreshGridView pullToRefreshLv;
	private LinearLayout ll_bottom1,ll_bottom2;
	private ImageView img_record,mate_user,img_hear,img_record1;
	private TextView tv_kadou,tv_zan_number,tv_name;
	/**
	 * Items on screen; like and tip responses update the entries in place, matched by id.
	 */
	private List<UserSiVoice> list;
	private VoiceListAdapter adapter;
	/**
	 * Paired with UPlayerList by index: entry i is the icon animated for player i, so clearPlay
	 * can stop both together.
	 */
	private List<ImageView> textsList; 
	/**
	 * Sent as the list query and passed on to ActVoice with each recording.
	 */
	private String viewed_userid;
	/**
	 * Page last requested; failed or empty fetches step it back so the next pull-up asks for the
	 * same page again.
	 */
	private int thisPage = 1;
	private MediaRecorder recorder = null;
	/**
	 * One fixed file on external storage, rewritten by every new recorder.
	 */
	private String output_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "luyin.wav";
	/**
	 * Ten level frames, indexed 0..9 by mHandler.
	 */
	private Drawable[] micImages;
	private Dialog dialog;
	private TextView tv_time;
	private File soundFile;
	/**
	 * Divisor for the sampled amplitude; ratio exceeds 1 only from amplitude 1200 up, since
	 * integer division gives 1 below that.
	 */
	private int BASE = 600;
	/**
	 * In milliseconds, the delay between calls of updateMicStatus while recording.
	 */
	private int SPACE = 200;// 间隔取样时间
	private boolean isRecording = false;
	/**
	 * Event time of the last ACTION_UP; a new press starts recording only when its down time is
	 * more than 400 ms later.
	 */
	private long lastTouchTime = 0;
	/**
	 * Seconds counted by runnable for the current recording; static, so shared by every instance
	 * of the screen.
	 */
	static int recLen=0;
	private List<UPlayer> UPlayerList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_voice_list);
		viewed_userid = getIntent().getStringExtra("viewed_userid");
		init();
		// First page, ten items per page.
		getlistPageUserSiVoice(viewed_userid, 1, 10);
	}
	
	private void init() {
		list = new ArrayList<UserSiVoice>();
		UPlayerList = new ArrayList<UPlayer>();
		textsList = new ArrayList<ImageView>();
		((TextView) findViewById(R.id.title_tv)).setText("语音留言");
		ll_bottom1 = (LinearLayout) findViewById(R.id.ll_bottom1);
		ll_bottom2 = (LinearLayout) findViewById(R.id.ll_bottom2);
		img_record = (ImageView) findViewById(R.id.img_record);
		mate_user = (ImageView) findViewById(R.id.mate_user);
		tv_kadou = (TextView) findViewById(R.id.tv_kadou);
		tv_zan_number = (TextView) findViewById(R.id.tv_zan_number);
		tv_name = (TextView) findViewById(R.id.tv_name);
		pullToRefreshLv = (PullToRefreshGridView) findViewById(R.id.list);
		pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshLv.setOnRefreshListener(listener2);
		// 绑定点击事件
		img_record.setOnClickListener(this);
		ll_bottom1.setOnClickListener(this);
		ll_bottom2.setOnClickListener(this);
		findViewById(R.id.titl_rl).setOnClickListener(this);
		// Besides the click listener; while PressToSpeakListen returns true the view's own click
		// handling doesn't run for that gesture.
		ll_bottom1.setOnTouchListener(new PressToSpeakListen());
		micImages = new Drawable[] { getResources().getDrawable(R.drawable.icon_record_user_01), getResources().getDrawable(R.drawable.icon_record_user_02),  
                getResources().getDrawable(R.drawable.icon_record_user_03), getResources().getDrawable(R.drawable.icon_record_user_04), getResources().getDrawable(R.drawable.icon_record_user_05),  
                getResources().getDrawable(R.drawable.icon_record_user_06), getResources().getDrawable(R.drawable.icon_record_user_07), getResources().getDrawable(R.drawable.icon_record_user_08),  
                getResources().getDrawable(R.drawable.icon_record_user_09), getResources().getDrawable(R.drawable.icon_record_user_10) };
		pullToRefreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept in a shared field that messages 2 and 3 animate and register; a second tap
				// before playback starts replaces it.
				img_hear = (ImageView) view.findViewById(R.id.img_hear);
				// The position travels in arg1 and is looked up in list when message 1 runs.
				Message  message = new Message();
				message.what =1;
				message.arg1 = position;
				handler1.sendMessage(message);
			}
		});
	}
	
	/**
	 * Message codes: 1 loads the balance for a tapped item, 2 starts playback, 3 spins the current
	 * icon, 4 reloads from page 1.
	 */
	private Handler handler1 = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				UserSiVoice bean = list.get(msg.arg1);
				getAllBeans(bean,msg.arg1);
				break;
			case 2:
				// Stops earlier clips first so only one plays; the URL is the server base joined
				// to the item's path.
				clearPlay();
				uPlayer = new UPlayer("http://203.0.113.10:8899"+list.get(msg.arg1).getHerfpath());
				uPlayer.start();
				// Player and icon are added together so their indexes stay paired for clearPlay.
				UPlayerList.add(uPlayer);
				textsList.add(img_hear);
				handler1.sendEmptyMessage(3);
				// When the clip ends, the icon stops spinning and the recording bar returns in
				// place of the player bar.
				uPlayer.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						img_hear.clearAnimation();
						ll_bottom1.setVisibility(View.VISIBLE);
						ll_bottom2.setVisibility(View.GONE);
						img_record.setVisibility(View.GONE);
					}
				});
				break;
			case 3:
				Animation operatingAnim = AnimationUtils.loadAnimation(ActVoiceList.this, R.anim.tip);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				img_hear.startAnimation(operatingAnim);
				break;
			case 4:
				// Sent after ActVoice returns OK, so the new message shows up on page 1.
				thisPage = 1;
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getlistPageUserSiVoice(viewed_userid, 1, 10);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Called only after the balance fetch succeeds: swaps to the player bar, fills it with the
	 * author's photo, tip total, like count and name, wires tipping and liking for this bean, then
	 * posts message 2 to play it.
	 */
	private void setBottom(final UserSiVoice bean, final int position) {
		ll_bottom1.setVisibility(View.GONE);
		ll_bottom2.setVisibility(View.VISIBLE);
		img_record.setVisibility(View.VISIBLE);
		Glide.with(this).load(Utility.getHeadThImage("http://203.0.113.10:8899"+bean.getYyUserHeadImgPath())).into(mate_user);
		Drawable nav_up = null;
		// Flag 0 shows player_like and leaves the like click active; any other value shows the
		// highlighted drawable and the click does nothing.
		if (bean.getIsZanFlag() == 0) {
			nav_up = getResources().getDrawable(R.drawable.player_like);
		} else {
			nav_up = getResources().getDrawable(R.drawable.icon_spot_record_user_h);
		}
		// setCompoundDrawables draws only with explicit bounds, so the intrinsic minimum size is
		// set first.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		tv_zan_number.setCompoundDrawables(null, nav_up, null, null);
		tv_kadou.setText(Utility.getKDSum(bean.getYyUserKdNum())+"");
		tv_zan_number.setText(bean.getYyUserZanNum()+"");
		tv_name.setText(bean.getYyUserNickname());
		tv_kadou.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tipping is blocked when the author id equals the signed-in user's id.
				if (!bean.getYyUserid().equals(Constants.userId)) {
					setDialogChoice(bean, tv_kadou);
				} else {
					Toasts.makeText(ActVoiceList.this, "不能给自己打赏");
				}
			}
		});
		tv_zan_number.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bean.getIsZanFlag() == 0){
					saveUserSiVoiceZans(bean,tv_zan_number);
				}
			}
		});
		Message message = new Message();
		message.what = 2;
		message.arg1 = position;
		handler1.sendMessage(message);
	}
	
	// 获取语音列表
	private void getlistPageUserSiVoice(String signid, int currentPage, int showcount) {
		// Pages of showcount items; the success path reads thisPage, which callers keep equal to
		// currentPage.
		if (Utility.isNetworkAvailable(this)) {
			progressDialog.show();
			HttpAPI.listPageUserSiVoice(signid, currentPage, showcount, new HttpCallBack() {
				public void onSuccess(String t) {
					if (t != null) {
						ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
						// "100" is success, "101" shows the server's message, and any other code
						// changes nothing.
						if ("100".equals(resultBean.getCode())) {
							List<UserSiVoice> listReward = JSON.parseArray(resultBean.getData(), UserSiVoice.class);
							if (listReward == null) {
								progressDialog.cancel();
								pullToRefreshLv.onRefreshComplete();
								return;
							}
							// An empty later page steps back: thisPage 3 returning nothing becomes
							// 2, so the next pull-up asks for 3 again.
							if (listReward.size() == 0) {
								if (thisPage != 1) {
									thisPage--;
								}
							} else {
								list.addAll(listReward);
								// On page 1 the list becomes the fresh page and the adapter is
								// dropped so a new one is built below over that list.
								if (thisPage == 1) {
									list = listReward;
									adapter = null;
								}
								Logs.i(resultBean.getData());
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								} else {
									adapter = new VoiceListAdapter(ActVoiceList.this);
									adapter.setDate(list);
									pullToRefreshLv.setAdapter(adapter);
								}
							}
						} else if ("101".equals(resultBean.getCode())) {
							Toasts.makeText(ActVoiceList.this, resultBean.getMsg());
						}
					}
					// Spinner and refresh indicator are stopped on every success path.
					progressDialog.cancel();
					super.onSuccess(t);
					pullToRefreshLv.onRefreshComplete();
				}

				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					// Failed later pages step back as with an empty page.
					if (thisPage != 1) {
						thisPage--;
					}
					progressDialog.cancel();
					pullToRefreshLv.onRefreshComplete();
					Toasts.makeText(ActVoiceList.this, strMsg);
				}
			});
		} else {
			// Offline, the pull-up increment is undone before the toast.
			if (currentPage > 1) {
				thisPage--;
			}
			progressDialog.cancel();
			pullToRefreshLv.onRefreshComplete();
			Toasts.makeText(this, getResources().getString(R.string.no_net));
		}
	}
	/** 监听下拉刷新 */
	private PullToRefreshBase.OnRefreshListener2<GridView> listener2 = new PullToRefreshBase.OnRefreshListener2<GridView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<GridView> refreshView) {
			thisPage = 1;
			// Clears at once so the grid empties before the reload arrives.
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getlistPageUserSiVoice(viewed_userid, thisPage, 10);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			// Incremented before the request; getlistPageUserSiVoice undoes it on empty data,
			// failure or no network.
			thisPage++;
			getlistPageUserSiVoice(viewed_userid, thisPage, 10);
		}
	};
	
	/**
	 * Stops any playback and shows the recording popup; img_record1 and tv_time are set here
	 * because mHandler and runnable write to them, and the first tick is one second later.
	 */
	private void popupWindow() {
		clearPlay();
		dialog = new Dialog(this, R.style.CustomProgressDialog);
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_process, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		img_record1 = (ImageView) contentView.findViewById(R.id.img_record1);
		tv_time = (TextView) contentView.findViewById(R.id.tv_time);
		dialog.addContentView(contentView, params);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		handler.postDelayed(runnable, 1000);
		dialog.show();
	}
	
	/**
	 * Press to record, release to keep or discard; the recording popup and counter live only
	 * between down and up.
	 */
	class PressToSpeakListen implements View.OnTouchListener {   
        public boolean onTouch(View v, MotionEvent event) {   
                switch (event.getAction()) {   
                case MotionEvent.ACTION_DOWN:
                    // Debounce: lastTouchTime 5000 and a press at 5300 gives 300, so no recording
                    // starts, yet the event is still consumed.
                    if (event.getDownTime() - lastTouchTime > 400) {
						// A new recording restarts the counter and cancels any tick left from the
						// last one.
						recLen=0;
						handler.removeCallbacks(runnable);
						if (!isExitsSdcard()) {
							Toast.makeText(ActVoiceList.this, "未检测到SD卡", Toast.LENGTH_SHORT).show();
							return false;
						} else {
							// A recorder still running is stopped and released before a new one
							// replaces it.
							if (recorder != null && isRecording) {
								recorder.stop();
								recorder.release();
								recorder = null;
								isRecording = false;
							}
							if (recorder == null) {
								soundFile = new File(output_Path);
								recorder = new MediaRecorder();
								recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
								// MediaRecorder needs source, format, encoder and output file set
								// in this order before prepare.
								recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
								recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
								recorder.setOutputFile(soundFile.getAbsolutePath());
								try {
									recorder.prepare();
								} catch (Exception e) {
									e.printStackTrace();
									recorder.release();
									recorder = null;
									return false;
								}
								recorder.start();
								isRecording = true;
							}
							// The popup follows a started recorder; updateMicStatus then keeps
							// polling levels until the recorder is null.
							popupWindow();
							updateMicStatus();
						}
					}
                    Logs.d("lastTouchTime>>>"+lastTouchTime+"event.getDownTime()>>>>"+event.getDownTime());
                    break;   
                case MotionEvent.ACTION_MOVE:   
                	break;
				case MotionEvent.ACTION_UP:
					// Stored for the debounce check of the next press.
					lastTouchTime = event.getEventTime();
					if (dialog!=null) {
						dialog.cancel();
						// Three or more seconds are sent to ActVoice; recLen 2 discards the take
						// with a toast.
						if (recLen>=3) {
							Intent intent = new Intent(ActVoiceList.this,ActVoice.class);
							intent.putExtra("path",output_Path);
							intent.putExtra("userid",viewed_userid);
							intent.putExtra("recLen", recLen);
							startActivityForResult(intent,1);
							// stopRecoder acts only when the output file exists, also cancelling
							// the tick and zeroing recLen.
							stopRecoder();
						} else {
							handler.removeCallbacks(runnable);
							if (recorder != null) {
								try {
									// stop throws a RuntimeException when no audio was captured,
									// so it is caught and release still runs.
									recorder.stop();
								} catch (RuntimeException e) {
									e.printStackTrace();
								}
								recorder.release();
								recorder = null;
								isRecording = false;
							}
							Toasts.makeText(ActVoiceList.this, "录音时间不得少于3s");
						}
					}
					break;
				default:
					return false;
				}
				return true;   
        }   
	}
	Handler handler = new Handler();
	/**
	 * Each run adds a second and shows it; below 120 it reschedules, and reaching 120 ends the
	 * recording as a long release would.
	 */
	Runnable runnable = new Runnable() {
        public void run() {
        	recLen++;
            tv_time.setText(recLen + "s");
            // recLen 119 becomes 120 on this run, so no reschedule and the take is sent.
            if (recLen<120) {
            	handler.postDelayed(this, 1000);
			} else {
				dialog.cancel();
				Intent intent = new Intent(ActVoiceList.this,ActVoice.class);
				intent.putExtra("path",output_Path);
				intent.putExtra("userid",viewed_userid);
				intent.putExtra("recLen", recLen);
				startActivityForResult(intent,1);
				stopRecoder();
				// Zeroed here as well, since stopRecoder zeroes it only when the file exists.
				recLen=0;
				handler.removeCallbacks(runnable);
			}
        }
    };
	@Override
	public void onClick(View v) {
		// The title bar closes the screen; img_record returns from the player bar to the recording
		// bar.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titl_rl:
			finish();
			break;
		case R.id.img_record:
			ll_bottom1.setVisibility(View.VISIBLE);
			ll_bottom2.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Viewer's balance as text, filled by getAllBeans and parsed with Integer.parseInt in
	 * setDialogChoice; "0" until the first fetch succeeds.
	 */
	String number  = "0";

	/** 语音点赞 */
	private void saveUserSiVoiceZans(final UserSiVoice bean,final TextView tv_zan_number) {
		progressDialog.show();
		if (Utility.isNetworkAvailable(this)) {
			HttpAPI.saveUserSiVoiceZans(bean.getYyUserid(), bean.getId(),new HttpCallBack() {
				public void onSuccess(String t) {
					ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
					if ("100".equals(resultBean.getCode())) {
						Map<String, Object> map = JSON.parseObject(resultBean.getData(),Map.class);
						if (map!=null) {
							// fastjson maps small JSON integers to Integer, which the cast
							// expects.
							int zanNum = (Integer) map.get("zanNum");
							for (UserSiVoice bean:list) {
								if (bean.getId().equals(map.get("voiceid"))) {
									bean.setYyUserZanNum(zanNum);
									bean.setYyUserZanLevel(zanNum);
									bean.setIsZanFlag(1);
								}
							}
							clearPlay();
							adapter.setDate(list);
							Drawable nav_up = getResources().getDrawable(R.drawable.icon_spot_record_user_h);
							nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
							tv_zan_number.setCompoundDrawables(null, nav_up, null, null);
							tv_zan_number.setText(zanNum+"");
						}
					} else {
						Toasts.makeText(ActVoiceList.this, resultBean.getMsg());
					}
					super.onSuccess(t);
					progressDialog.cancel();
				}
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					Toasts.makeText(ActVoiceList.this, strMsg);
					progressDialog.cancel();
				}
			});
		} else {
			progressDialog.cancel();
			Toasts.makeText(this, getResources().getString(R.string.no_net));
		}
	}
	/**
	 * Adds 0.5 before truncating to round: density 2.0 and 10 dp gives 20.5, so 20 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/** 弹出打赏框 */
	public void setDialogChoice(final UserSiVoice bean,final TextView tv_kadou) {
		int sum = Integer.parseInt(number);
		dialog = new Dialog(this, R.style.CustomProgressDialog);
		View contentView = LayoutInflater.from(this) .inflate(R.layout.alert_dialog, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(contentView, params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 80% of the device width: 1080 px gives 864.
		wl.width = (int) (ImageLoader.getDeviceSize(this).x * 0.8);
		dialog.onWindowAttributesChanged(wl);
		final EditText ed_take_photo = (EditText) contentView.findViewById(R.id.btn_take_photo);
		TextView tvNumber =  (TextView) contentView.findViewById(R.id.tvNumber);
		tvNumber.getPaint().setFakeBoldText(true);
		tvNumber.setText("现有" + Utility.getKDSum(sum));
		contentView.findViewById(R.id.delect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.ll_pick_into).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActVoiceList.this, GetBeansAcitvity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.button_give).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Empty input only shows a toast; the dialog closes either way.
					if (!"".equals(ed_take_photo.getText().toString())) {
						// The typed amount fills both amount parameters; parseInt requires digits
						// only.
						int number = Integer.parseInt(ed_take_photo.getText().toString());
						CommonUtil.closeKeyBoard(ActVoiceList.this, ed_take_photo);
						LargessBeans(bean.getYyUserid(),bean.getId(),number,number,tv_kadou);
					} else {
						Toasts.makeText(ActVoiceList.this, "请输入金额");
					}
					dialog.dismiss();
			}
		});
		dialog.show();
	}
	/** 获取人币总数 */
	public String getAllBeans(final UserSiVoice userSiVoice,final int pottosn) {
		if (Utility.isNetworkAvailable(this)) {
			HttpAPI.getAllHaveBeans(Constants.userId, new HttpCallBack() {
				public void onSuccess(String t) {
					ResultBean bean = JSON.parseObject(t, ResultBean.class);
					if ("100".equals(bean.getCode())) {
						number = bean.getData()+"";
						setBottom(userSiVoice, pottosn);
					} 
					super.onSuccess(t);
				};
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
				};
			});
		} else {
			Toasts.makeText(this, getResources().getString(R.string.net_failed));
		}
		return number;
	}
	
	/** 打赏用户语音 */
	private void LargessBeans( String reward_userid,
			String sianid, int number,int coffebeans,
			final TextView tv_kadou) {
		progressDialog.show();
		if (Utility.isNetworkAvailable(this)) {
			HttpAPI.saveUserSiVoiceRewards(reward_userid, sianid, number,new HttpCallBack() {
				public void onSuccess(String t) {
					ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
					if ("100".equals(resultBean.getCode())) {
						MobclickAgent.onEvent(ActVoiceList.this, "dashang1");
						Map<String, String> map = JSON.parseObject(resultBean.getData(),Map.class);
						int coffeBeans = Integer.parseInt(map.get("coffeBeans"));
						for (UserSiVoice bean:list) {
							if (bean.getId().equals(map.get("voiceid"))) {
								bean.setYyUserKdNum(coffeBeans);
							}
						}
						adapter.setDate(list);
						tv_kadou.setText(Utility.getKDSum(coffeBeans));
					} else {
						Toasts.makeText(ActVoiceList.this, resultBean.getMsg());
					}
					super.onSuccess(t);
					progressDialog.cancel();
				}
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					Toasts.makeText(ActVoiceList.this, strMsg);
					progressDialog.cancel();
				}
			});
		} else {
			progressDialog.cancel();
			Toasts.makeText(this, getResources().getString(R.string.no_net));
		}
	}
	/**
	 * Latest player; also appended to UPlayerList.
	 */
	private UPlayer uPlayer;
	/**
	 * Stops every player and clears its paired icon's animation, then empties both lists; the two
	 * lists must stay the same length.
	 */
	private void clearPlay() {
		
		for (int i = 0; i < UPlayerList.size(); i++) {
			UPlayerList.get(i).stop();
			textsList.get(i).clearAnimation();
		}
		UPlayerList.clear();
		textsList.clear();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops playback and its animations, and ends a recording held down
		// (its popup, the seconds tick and the recorder; the level loop stops with the recorder).
		clearPlay();
		if (recorder != null) {
			dialog.cancel();
			handler.removeCallbacks(runnable);
			// stop may throw if nothing was captured, so release still runs after the catch.
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
			isRecording = false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the ActVoice launch.
		if (requestCode==1&&resultCode == RESULT_OK) {
			// Message 4 reloads from page 1 through handler1.
			handler1.sendEmptyMessage(4);
		}
	}
	
	/**
	 * Gated on the output file existing; stops and releases the recorder, cancels the tick and
	 * zeroes recLen.
	 */
	private void stopRecoder() {
		if (soundFile != null && soundFile.exists()) {
			recorder.stop();
			recorder.release();
			recorder = null;
			handler.removeCallbacks(runnable);
			recLen=0;
		}
	}
	
	private final Handler mHandler = new Handler() {  
        public void handleMessage(android.os.Message msg) {  
                // msg.what is the level index; values above 9 are clamped to the last of the ten
                // frames.
                int index = msg.what;  
                if (index > 9)  
                        index = 9;  
                img_record1.setImageDrawable(micImages[index]);  
        }  
	};
	
	public boolean isExitsSdcard() {  
        // True only when external storage reports MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
                return true;  
        } else  
        {  
                return false;  
        }  
	}
	
	/**
	 * Samples the peak amplitude and converts it to a level: 6000 gives ratio 10, 20 dB, index 10
	 * clamped to 9; 2400 gives ratio 4, 12 dB, index 6; below 1200 gives 0.
	 */
	private void updateMicStatus() {  
        if (recorder != null) {  
                int ratio = recorder.getMaxAmplitude() / BASE;  
                int db = 0;// 分贝  
                if (ratio > 1)  
                        db = (int) (20 * Math.log10(ratio));  
                // Reschedules itself every SPACE ms; the loop ends on the first run that finds
                // recorder null.
                mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);  
                mHandler.sendEmptyMessage(db /2);  
        }  
	}  
	
	private Runnable mUpdateMicStatusTimer = new Runnable() {  
        public void run() {  
                updateMicStatus();  
        }  
	};
	
}

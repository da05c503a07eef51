/*
 * Hosts a bridged web page that draws a user's footmark map and answers the page's named handler
 * calls with native actions: notifications, vibration, sharing, screen jumps and place creation.
 * onCreate loads the page, and when loading reaches 100 on the viewer's own map, a location client
 * reports "country,province,city" back through the "locate" handler. On "lightHistoryFootmark", a
 * worker thread reads GPS tags from album images, reverse geocodes each one and pushes city
 * strings to the page, with a server lookup as fallback. The place popup's pick lands in
 * poiAddress through onActivityResult, and savePoiAddress posts it and branches on the server's
 * reply code.
 */
package com.zenbeno.lvka.ui.activity.journey;

import Decoder.BASE64Decoder;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qzone.QZone;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.draritix.jslibrary.BridgeHandler;
import com.draritix.jslibrary.BridgeWebView;
import com.draritix.jslibrary.CallBackFunction;
import com.draritix.jslibrary.DefaultHandler;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.PoiEngine;
import com.zenbeno.lvka.entity.LocationCity;
import com.zenbeno.lvka.entity.poi.BaseEntity;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.ui.activity.AddressCreateAct;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.FootMarkListActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.activity.tribe.TribeActivity2;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DialogUtils;
import com.zenbeno.lvka.util.GsonUtils;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.StringUtils;
import com.zenbeno.lvka.util.getImg.AlbumHelper;
import com.zenbeno.lvka.util.getImg.ImageBucket;
import com.zenbeno.lvka.wigdet.GifMovieView;
import com.zenbeno.lvka.wigdet.popupwindow.PopShowPoi;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class TrackActivity extends BaseActivity {
	private String tag = "TrackActivity";

	private BridgeWebView webView;

	private GifMovieView loadingImg;

	/**
	 * Fetched in onResume and used only by the shakeFromFootmark handler.
	 */
	private Vibrator vibrator;

	/**
	 * Built and attached in getLocation; it stops the client after the first successful fix.
	 */
	public AMapLocationListener mLocationListener;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * country, province and city hold the last successful fix and are sent to the page as one
	 * comma-joined string.
	 */
	private String country;
	private String province;
	private String city;
	/**
	 * Raised before each notification so every notification gets its own id and does not replace
	 * an earlier one.
	 */
	private int count;
	private AlbumHelper helper;
	/**
	 * Every reverse-geocoded result is appended here from the geocoder callbacks, with no
	 * duplicate check.
	 */
	private List<LocationCity> citys = new ArrayList<LocationCity>();
	private List<String> strings = new ArrayList<String>();
	/**
	 * Rebuilt on each openCreateAddressPageActivity call; dismissed in onDestroy so the popup does
	 * not outlive the window.
	 */
	PopShowPoi showPoi;
	/**
	 * Set by onActivityResult after the address picker returns; the complete button and
	 * savePoiAddress both read it.
	 */
	PoiAddress poiAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track);
		MobclickAgent.onEvent(this, "foot1");
		intiview();
		LoadUrl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		// Starts the page's shake listening; closeMessageShake in onPause and onDestroy undoes it,
		// so the page only listens while this screen is in front.
		webView.callHandler("openMessageShake", "", null);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	protected void onDestroy() {
		webView.callHandler("closeMessageShake", "", null);
		// The client exists only after getLocation has run, which happens only for the viewer's
		// own map.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
		if (showPoi != null) {
			showPoi.dismiss();
		}
		super.onDestroy();
	}

	private void intiview() {
		loadingImg = (GifMovieView) findViewById(R.id.loading_img);
		loadingImg.setMovieResource(R.drawable.loading);
		webView = (BridgeWebView) findViewById(R.id.webview);
		// 设置长按监听 不复制内容
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the event, so the web view's default long-press handling
				// never runs.
				return true;
			}
		});

	}

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "NewApi", "JavascriptInterface" })
	private void LoadUrl() {
		webView.setWebChromeClient(new DefaultWebChromeClient());
		webView.setDefaultHandler(new DefaultHandler());
		webView.getSettings().setDomStorageEnabled(true);
		String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();// 获取应用程序缓存目录
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(true); // 允许webview加载本地资源
		webView.getSettings().setAppCacheEnabled(true); // 使用应用缓存

		String userid = getIntent().getStringExtra("userid");
		// A missing or empty "userid" extra means the viewer's own map.
		if (StringUtils.isEmpty(userid)) {
			userid = Constants.userId;
		}
		Log.i(tag, ">>>" + userid);
		// isself is 1 for the viewer's own map and 2 for anyone else; an extra equal to
		// Constants.userId still gives 1.
		int isSelf = 1;
		// 判断页面是查看自己的轨迹还是他人的轨迹
		if (!userid.equals(Constants.userId)) {
			isSelf = 2;
		}
		webView.loadUrl("http://www.travel-app.example/lkapp/pages/footmark/footmark.jsp?userid=" + userid + "&isself=" + isSelf + "&deviceType=0");
		


		// 获取照片中包含的地理位置坐标
		webView.registerHandler("lightHistoryFootmark", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// The album scan opens the EXIF data of every image, so it runs on its own thread;
				// its results reach the page later through geocoder callbacks.
				new Thread(new Runnable() {
					public void run() {
						getImageCity();

					}
				}).start();

			}
		});

		// 发送通知
		webView.registerHandler("notificationLightHistoryFootmark", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				count++;
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				Notification.Builder builder = new Notification.Builder(TrackActivity.this);
				builder.setContentText(data);
				builder.setContentTitle("旅咖");
				builder.setSmallIcon(R.drawable.notic_logo);
				builder.setAutoCancel(true);
				builder.setWhen(System.currentTimeMillis());
				Notification notification = builder.build();
				// With count going 1, 2, 3 across calls, each message stays in the shade as its
				// own entry and is removed when tapped.
				nm.notify(count, notification);
			}
		});

		// 截屏
		webView.registerHandler("shareFootmarkMap", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// The page sends the map snapshot as a Base64 string; it is written to a file and
				// then handed to the share sheet.
				Logs.d(data.length() + "");
				generateBase64ImgToImage(data);

			}
		});

		// 返回
		webView.registerHandler("goBackToHomePage", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				finish();
			}
		});

		// 前往游记内容页
		webView.registerHandler("openArticleActivity", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Expects at least three comma-separated parts, "userid,articleID,tab"; for
				// example "7,42,1" opens article 42 on tab 1 for user 7, while a tab of "3" opens
				// nothing.
				String[] str = data.split(",");
				if (!str[2].equals("3")) {
					Intent intent = new Intent(TrackActivity.this, JourneyDetailActivity.class);
					intent.putExtra("articleID", str[1]);
					intent.putExtra("tab", Integer.parseInt(str[2]));
					intent.putExtra("userid", str[0]);
					startActivity(intent);
				}

			}
		});

		// 前往个人中心
		webView.registerHandler("openPersonalCenterActivity", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Intent intent = new Intent(TrackActivity.this, PersonalInfoActivity.class);
				intent.putExtra("userid", data);
				startActivity(intent);

			}
		});

		// 震动
		webView.registerHandler("shakeFromFootmark", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Android reads the pattern as wait 100 ms, vibrate 400 ms, pause 100 ms, vibrate
				// 400 ms; the -1 plays it once without repeating.
				long[] pattern = { 100, 400, 100, 400 };
				vibrator.vibrate(pattern, -1);
			}
		});

		// 分享
		webView.registerHandler("shareMapPageView", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Logs.d(data);
				share(data);
			}
		});

		// 前往地点详情
		webView.registerHandler("openPoiAddressDetailActivity", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					JSONObject jsonObject = new JSONObject(data);

					String addressid = jsonObject.getString("addressid");
					// The value is discarded, but getString throws when "userid" is absent, and
					// the catch then skips the jump.
					jsonObject.getString("userid");
					JumpService.getInstance().jumpToPoiDetail(TrackActivity.this, addressid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// 前往部落
		webView.registerHandler("openPoiSqActivity", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					JSONObject jsonObject = new JSONObject(data);

					// Both keys must be present; a missing one throws JSONException, which is
					// printed, and no screen opens.
					String addressid = jsonObject.getString("addressid");
					String userid = jsonObject.getString("userid");

					Intent Intent1 = new Intent(TrackActivity.this, TribeActivity2.class);
					Intent1.putExtra("addressid", addressid);
					Intent1.putExtra("userid", userid);
					startActivity(Intent1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// 前往签到页
		webView.registerHandler("openCreateSignPageActivity", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					String addressid = jsonObject.getString("addressid");
					JumpService.getInstance().showSignView(TrackActivity.this, addressid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// 前往足迹列表
		webView.registerHandler("openFootmarkListPageActivity", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				Intent signin = new Intent(TrackActivity.this, FootMarkListActivity.class);
				startActivity(signin);
			}
		});

		// 创建打上足迹的事件
		webView.registerHandler("openCreateAddressPageActivity", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// Each call adds a full-window dimming view over the content, and the dismiss
				// listener below removes that same view, so every popup cleans up its own overlay.
				showPoi = new PopShowPoi(TrackActivity.this);
				final View mengCeng = new View(TrackActivity.this);
				mengCeng.setBackgroundColor(0xe31d1c1c);
				TrackActivity.this.getWindow().addContentView(mengCeng, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				showPoi.show();

				showPoi.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						((ViewGroup) mengCeng.getParent()).removeView(mengCeng);
					}
				});

				// The picker's result comes back through onActivityResult with
				// CODE_GET_POI_ADDRESS and fills poiAddress.
				showPoi.pop_address_create.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent address = new Intent(TrackActivity.this, AddressCreateAct.class);
						startActivityForResult(address, Constants.CODE_GET_POI_ADDRESS);
					}
				});

				showPoi.pop_complete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Saving needs a picked address and a chosen attribute with an item code;
						// each missing piece shows its own toast and nothing is sent.
						if (poiAddress != null && poiAddress.getAddress() != null) {
							if (showPoi.getCurrentAttribute() == null) {
								PromptManager.showToast(TrackActivity.this, "属性不能为空,请先选择!");
								return;
							}
							if (showPoi.getCurrentAttribute().getItemCode() == null) {
								PromptManager.showToast(TrackActivity.this, "属性不能为空,请先选择!");
								return;
							}
							// Disabled so a second tap cannot post twice; both server callbacks in
							// savePoiAddress enable it again.
							showPoi.pop_complete.setEnabled(false);
							savePoiAddress();
						}else{
							PromptManager.showToast(TrackActivity.this, "地点不能为空,请先选择!");
						}
					}
				});
			}
		});
	}

	// 选择地点后的回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the address picker is used; cancels and other request
		// codes leave poiAddress unchanged.
		if (resultCode == RESULT_OK && requestCode == Constants.CODE_GET_POI_ADDRESS) {
			if (data != null) {
				poiAddress = (PoiAddress) data.getSerializableExtra("poi_address");
				if (showPoi != null) {
					showPoi.address.setText(poiAddress.getAddress());
				}
			}
		}
	}

	// 保存打上足迹的事件
	private void savePoiAddress() {
		// Posts the picked place with an empty province and the popup's attribute code, and the
		// dialog stays up until a callback dismisses it. Code 100 means the place was created: the
		// sign view opens with the new address id. Code 101 shows the server's message. Code 102
		// means the place exists: state "2" offers to sign there, and state "3" reports it is
		// under review. Any other code only re-enables the button.
		progressDialog.show();
		((PoiEngine) BeanFactory.getImpl(PoiEngine.class)).savePoiAddress(this, poiAddress.getCountry(), "",
				poiAddress.getCity(), poiAddress.getAddress(), poiAddress.getLng(), poiAddress.getLat(), showPoi
						.getCurrentAttribute().getItemCode(), new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						showPoi.pop_complete.setEnabled(true);
						Logs.i(tag, ">>>>>" + t);
						progressDialog.dismiss();
						try {
							JSONObject response = new JSONObject(t);
							int code = Integer.parseInt(response.getString("code"));
							if (code == 100) {
								// This flag tells the sign view it follows a creation; the code
								// 102 path sets the sign value instead.
								Constants.POI_TYPE_CREATE_OR_SIGN = Constants.POI_CREATE_ADDRESS;
								String addressID = response.getJSONObject("data").getString("addressid");
								JumpService.getInstance().showSignView(TrackActivity.this, addressID);
								showPoi.dismiss();
							} else if (code == 101) {
								PromptManager.showToast(TrackActivity.this, response.getString("msg"));
							} else if (code == 102) {
								final String addressID = response.getJSONObject("data").getString("addressid");
								String state = response.getJSONObject("data").getString("state");
								showPoi.dismiss();
								if (state.equals("2")) {

									DialogUtils
											.showAlert(TrackActivity.this, "温馨提示", "该地点已经创建过,是否去该地点签到！", "确定",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog, int which) {
															Constants.POI_TYPE_CREATE_OR_SIGN = Constants.POI_SIGN_ADDRESS;
															JumpService.getInstance().showSignView(TrackActivity.this, addressID);
														}
													}, "取消", new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
														}
													}).show();
								} else if (state.equals("3")) {
									PromptManager.showToast(TrackActivity.this, "该地点已创建,正在审核中!");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						showPoi.pop_complete.setEnabled(true);
						PromptManager.showToast(TrackActivity.this, "请求服务器失败,请稍后重试!");
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * The custom-view overrides are empty, so page requests to show a custom view do nothing here;
	 * progress drives the loading image.
	 */
	private class DefaultWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback paramCustomViewCallback) {
		}

		@Override
		public void onHideCustomView() {
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Logs.e(newProgress + "");
			// At 100 the loading animation is swapped for the page. Location starts only for the
			// viewer's own map, using the same userid test as LoadUrl.
			if (newProgress == 100) {

				loadingImg.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				// 未传入userid时查看的是自己的轨迹
				String userid = getIntent().getStringExtra("userid");
				if (StringUtils.isEmpty(userid) || userid.equals(Constants.userId)) {
					getLocation();
				}

			}
			super.onProgressChanged(view, newProgress);

		}
	}

	// 生成照片到本地
	private boolean generateBase64ImgToImage(String imgStr) { // 对字节数组字符串进行Base64解码并生成照片
		// Decodes the Base64 string, overwrites one fixed file, footmark.jpg, in
		// Constants.LKImageFile, then opens the share sheet on it. It returns false for null input
		// or any exception during decoding, writing or sharing.
		if (imgStr == null) // 图像数据为空
			return false;
		else {
			Logs.e(imgStr);
			BASE64Decoder decoder = new BASE64Decoder();
			try {
				// Base64解码
				byte[] b = decoder.decodeBuffer(imgStr);
				for (int i = 0; i < b.length; ++i) {
					if (b[i] < 0) {
						// 调整异常数据照片
						b[i] += 256;
					}
				}
				// 生成jpeg照片
				OutputStream out = new FileOutputStream(Constants.LKImageFile + "/footmark.jpg");
				// The finally block closes the stream even when the write fails; the exception
				// still reaches the outer catch and gives false.
				try {
					out.write(b);
					out.flush();
				} finally {
					out.close();
				}
				showShare(Constants.LKImageFile + "/footmark.jpg");

				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the page's shake listening before pausing the web view, matching the start in
		// onResume.
		webView.callHandler("closeMessageShake", "", null);
		webView.onPause();
	};

	// 定位
	private void getLocation() {
		// A new fix can be requested each time progress reaches 100, so any earlier client is
		// destroyed first and only one client runs at a time.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
		mLocationClient = new AMapLocationClient(getApplicationContext());
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否返回地址信息
		mLocationOption.setNeedAddress(true);
		// 设置是否只定位一次
		mLocationOption.setOnceLocation(false);
		// 设置是否强制刷新WIFI
		mLocationOption.setWifiActiveScan(true);
		// 设置是否允许模拟位置
		mLocationOption.setMockEnable(false);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(3600000 * 10);
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
		// 声明定位回调监听器
		mLocationListener = new AMapLocationListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				if (amapLocation != null) {
					if (amapLocation.getErrorCode() == 0) {
						// 定位成功回调信息，设置相关消息
						mLocationClient.stopLocation();
						mLocationClient.stopAssistantLocation();
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = new Date(amapLocation.getTime());
						df.format(date);
						country = amapLocation.getCountry();
						// 省信息
						province = amapLocation.getProvince();
						// 城市信息
						city = amapLocation.getCity();
						Logs.i(country + ":" + province + ":" + city);

						// Sends the fix as "country,province,city" to the page's "locate" handler;
						// the reply is ignored.
						webView.callHandler("locate", country + "," + province + "," + city, new CallBackFunction() {

							@Override
							public void onCallBack(String data) {

							}
						});
					} else {
						// A nonzero error code is only logged, and the page gets no location.
						Logs.e(amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
					}
				}
			}
		};
		mLocationClient.setLocationListener(mLocationListener);
	}

	// 获取手机相册中照片带有的地里位置信息
	private void getImageCity() {
		final Map<String, LocationCity> locationCityMap = new HashMap<String, LocationCity>();
		final List<String> point = new ArrayList<String>();
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		List<ImageBucket> dataList = helper.getImagesBucketList(false);
		for (int i = 0; i < dataList.size(); i++) {
			for (int j = 0; j < dataList.get(i).imageList.size(); j++) {
				try {
					ExifInterface exif = new ExifInterface(dataList.get(i).imageList.get(j).imagePath);
					if (exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) == null || exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) == null
							|| exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE) == null
							|| exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) == null) {
						// Images missing any coordinate or hemisphere tag are skipped without
						// error.
						continue;
					} else {
						String lon = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
						String lonRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
						String lat = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
						String latRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
						// EXIF stores each coordinate as three comma-separated rationals (degrees,
						// minutes, seconds), which getL combines.
						String[] lonS = lon.split(",");
						String[] latS = lat.split(",");
						GeocodeSearch geocoderSearch = new GeocodeSearch(this);
						double weidu;
						// The reference letters give the sign: "S" makes latitude negative and "W"
						// makes longitude negative.
						if (latRef.equals("S")) {
							weidu = -getL(latS[0], latS[1], latS[2]);
						} else {
							weidu = getL(latS[0], latS[1], latS[2]);
						}
						double jingdu;
						if (lonRef.equals("W")) {
							jingdu = -getL(lonS[0], lonS[1], lonS[2]);
						} else {
							jingdu = getL(lonS[0], lonS[1], lonS[2]);
						}
						final LatLonPoint latLonPoint = new LatLonPoint(weidu, jingdu);
						RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, "autonavi");
						geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
							@Override
							public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
								Log.i(tag, ">>>>" + rCode + ">>>>" + result);
								// A zero rCode means the geocoder succeeded; any other code sends
								// the point to the server lookup below.
								if (rCode == 0) {
									LocationCity locationCity = new LocationCity();
									// The country is a fixed literal and is not taken from the
									// geocode result.
									locationCity.setCountry("中国");
									locationCity.setProvince(result.getRegeocodeAddress().getProvince());
									locationCity.setCity(result.getRegeocodeAddress().getCity());

									if (result != null)
										if (result.getRegeocodeAddress().getCity() != null)
										locationCityMap.put(result.getRegeocodeAddress().getCity(),
												locationCity);
									Logs.i(result.getRegeocodeAddress().getDistrict() + "省===" + result.getRegeocodeAddress().getProvince() + "城市==="
											+ result.getRegeocodeAddress().getCity());
									citys.add(locationCity);
									Logs.e("///////////////////////" + strings.contains(locationCity.getCity()));
									// An empty province means the geocoder found no region here,
									// so the point goes to the server instead.
									if (!locationCity.getProvince().equals("")) {
										Logs.e("---------------------" + locationCity.getCountry() + "," + locationCity.getProvince() + ","
												+ locationCity.getCity());
										webView.callHandler("lightHistoryFootmarkFromPhoto",
												locationCity.getCountry() + "," + locationCity.getProvince() + "," + locationCity.getCity(), new CallBackFunction() {

													@Override
													public void onCallBack(String data) {

													}
												});
									} else {
										String lng = String.valueOf(latLonPoint.getLongitude());
										String lat = String.valueOf(latLonPoint.getLatitude());
										// The server lookup takes latitude and longitude as
										// strings, and a reply with code 100 carries one name in
										// "data".
										point.add(lat + "," + lng);

										HttpAPI.receiveFootmarkAddress("" + lat, "" + lng, new HttpCallBack() {

											@Override
											public void onSuccess(String t) {
												super.onSuccess(t);
												if (t != null && !t.equals("")) {
													BaseEntity entity = GsonUtils.jsonToBean(t, BaseEntity.class);
													if (entity.getCode() == 100) {
														try {
															String country = new JSONObject(t).getString("data");
															if (country != null) {
																// Only the country is known in this case, so
																// province and city are sent empty, for example
																// "X,," for a country named X.
																webView.callHandler("lightHistoryFootmarkFromPhoto", country + ",,", new CallBackFunction() {
																	@Override
																	public void onCallBack(String data) {

																	}
																});
															}

														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												}
											}
										});
									}

								} else {
									// Same server fallback as above, used when the geocode itself
									// failed; unlike that path, this callback has no null or empty
									// check on the reply.
									String lng = String.valueOf(latLonPoint.getLongitude());
									String lat = String.valueOf(latLonPoint.getLatitude());
									HttpAPI.receiveFootmarkAddress("" + lat, "" + lng, new HttpCallBack() {

										@Override
										public void onSuccess(String t) {
											super.onSuccess(t);

											BaseEntity entity = GsonUtils.jsonToBean(t, BaseEntity.class);
											if (entity.getCode() == 100) {
												try {
													String country = new JSONObject(t).getString("data");
													if (country != null) {
														webView.callHandler("lightHistoryFootmarkFromPhoto", country + ",,", new CallBackFunction() {
															@Override
															public void onCallBack(String data) {

															}
														});
													}

												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}
									});
								}
							}

							@Override
							public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

							}
						});
						geocoderSearch.getFromLocationAsyn(query);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs once the loop has queued every query, while the geocode callbacks may still be
		// pending; those callbacks do not use helper or dataList.
		helper = null;
		dataList.clear();
	}

	/**
	 * Each argument is an EXIF rational such as "31/1"; for example "31/1", "14/1", "3000/100"
	 * gives 31 + (14 + 30/60)/60 = 31.2417.
	 */
	public double getL(String du, String fen, String miao) {
		return convertToDecimal(getDouble(du), getDouble(fen), getDouble(miao));
	}

	/**
	 * Expects "numerator/denominator"; "3000/100" gives 30.0. Input without a slash throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
	 */
	public double getDouble(String str) {
		String[] s = str.split("/");
		double d1 = Double.parseDouble(s[0]);
		double d2 = Double.parseDouble(s[1]);

		return d1 / d2;
	}

	/**
	 * The sign comes from the degrees alone, and minutes and seconds count as absolute values;
	 * (-31, 14, 30) gives -31.2417.
	 */
	public double convertToDecimal(double du, double fen, double miao) {
		if (du < 0) {
			return -(Math.abs(du) + ((Math.abs(fen) + Math.abs(miao) / 60) / 60));
		} else {
			return Math.abs(du) + ((Math.abs(fen) + Math.abs(miao) / 60) / 60);
		}

	}

	// 截屏分享
	private void showShare(String path) {
		// Shares the saved snapshot file from generateBase64ImgToImage, with QZone left out of the
		// platform list.
		OnekeyShare oks = new OnekeyShare();
		oks.addHiddenPlatform(QZone.NAME);
		oks.setImagePath(path);
		oks.setShareFromQQAuthSupport(false);
		oks.show(TrackActivity.this);

	}

	/**
	 * The page-supplied URL is used as the title link, the share link and the site link, beside a
	 * fixed remote preview image and the app name as comment, site and venue.
	 */
	private void share(String url) {
		MobclickAgent.onEvent(this, "share1");
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		oks.setTitle("足迹");
		// 标题链接
		oks.setTitleUrl(url);
		oks.setText("");
		oks.setImageUrl("http://203.0.113.10/lkapp/pages/footmark/resource/common/images/world01.png");
		oks.setUrl(url);
		oks.setComment("旅咖");
		oks.setSite("旅咖");
		oks.setSiteUrl(url);
		oks.setVenueName("旅咖");
		oks.setShareFromQQAuthSupport(false);
		// 启动分享GUI
		oks.show(TrackActivity.this);

	}
}

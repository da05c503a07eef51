/*
 * Login screen with three ways in: phone and password, WeChat/Weibo/QQ through ShareSDK, or links
 * to registration and password recovery. Password login calls HttpAPI.login, and on code "100" it
 * stores the returned UserConfig, caches a User with the head image path and finishes. Third-party
 * login has several steps. authorize posts 1 to handler to show the progress dialog, drops any
 * stored account and starts showUser with this activity as listener. onComplete posts the Platform
 * back to handler. There getVelu fills mapVule and MSG_TAY, and phone asks the server whether that
 * id is bound. Bound ids ("100") log in via loginByThird, and unbound ids ("102") go to
 * VerificationActivity.
 */
package com.zenbeno.lvka.ui.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.User;
import com.zenbeno.lvka.entity.UserConfig;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.LKApp;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.HashMap;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 三种登录按钮页面
 */
public class LoginSignButtonActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener{
    private EditText edittextPhone;
    private EditText edittextPassword;
    private TextView textForgetPassword;
    private Button butLogin;
    private TextView textviewSign;
    private Activity context;
    private ImageView iv_wechat;
    private ImageView iv_weibo;
    private ImageView iv_qq;
    protected ProgressDialog progressDialog;
    String v;
    private static int THIRD_LOGIN_QQ=1;
    private static int THIRD_LOGIN_WEICHAR=2;
    private static int THIRD_LOGIN_WEIBO=3;
    private String userInfo;
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_AUTH_ERROR= 4;
    private static final int MSG_AUTH_CANCEL = 3;
   private static final int MSG_LOGIN = 2;
   /**
    * Platform code sent to the server and passed on as "tag": 1 QQ, 2 WeChat, 3 Weibo. It is
    * static, so it keeps the last value across instances, and it stays 0 until a platform profile
    * arrives.
    */
   private static int MSG_TAY=0;
    private Button btn_cancle;
    /**
     * Third-party profile fields collected by getVelu; each authorization overwrites the same
     * keys, and the whole map goes to VerificationActivity as "MSG_Vule".
     */
    private HashMap<String, Object> mapVule=new HashMap<String, Object>();
    /**
     * Shows status toasts only; it is created during construction, so it runs on the main thread
     * whoever posts to it.
     */
    private Handler UIHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case MSG_USERID_FOUND:
                {
                    Toast.makeText(LoginSignButtonActivity.this, R.string.userid_found, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
                case MSG_LOGIN:
                {
                    String text = getString(R.string.logining, msg.obj);
                    Toast.makeText(LoginSignButtonActivity.this, text, Toast.LENGTH_SHORT).show();
                }
                break;
                case MSG_AUTH_CANCEL:
                {
                    Toast.makeText(LoginSignButtonActivity.this, R.string.auth_cancel, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
                case MSG_AUTH_ERROR:
                {
                    Toast.makeText(LoginSignButtonActivity.this, R.string.auth_error, Toast.LENGTH_SHORT)
                            .show();
                }
				break;
                case MSG_AUTH_COMPLETE:
                {
                    Toast.makeText(LoginSignButtonActivity.this, R.string.auth_complete, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            }
            
        }
    };
    /**
     * Drives the third-party flow on the main thread: 1 shows the progress dialog, 2 carries the
     * authorized Platform into getVelu, and 3 cancels the dialog if it is showing. ShareSDK
     * callbacks post here instead of touching views directly.
     */
    private Handler handler= new Handler (){
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
    		case 1:
				progressDialog.show();
				break;
			case 2:
				Platform platform=(Platform) msg.obj;
				getVelu(platform);
				break;
			case 3:
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				break;

			default:
				break;
			}
    	}
    };
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with ShareSDK.initSDK in onCreate.
        ShareSDK.stopSDK(this);
    }

    private GoogleApiClient client;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置视图
        setContentView(R.layout.sign_login_but_layout);
        // Must run before any ShareSDK.getPlatform call in onClick.
        ShareSDK.initSDK(this); 
        context=this;
        // Registers this screen with the app-wide activity list kept by LKApp.
        LKApp.getInstance().addActivity(this);
        progressDialog=new ProgressDialog(context);
        init();
        
        // Callers can pass an "info" extra to show a message as soon as the screen opens.
        if (getIntent().getStringExtra("info")!=null) {
            Toasts.makeText(this, getIntent().getStringExtra("info"));
        }
        

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void init() {
        edittextPhone = (EditText)findViewById(R.id.et_phone_number);
        edittextPassword = (EditText)findViewById(R.id.et_password);
        textForgetPassword = (TextView)findViewById(R.id.tv_forget_pwd);
        butLogin = (Button)findViewById(R.id.but_login);
        textviewSign = (TextView)findViewById(R.id.tv_login_sigin);
	iv_wechat = (ImageView)findViewById(R.id.iv_wechat);
	iv_weibo = (ImageView)findViewById(R.id.iv_weibo);
	iv_qq = (ImageView)findViewById(R.id.iv_qq);
        butLogin.setOnClickListener(this);
        textForgetPassword.setOnClickListener(this);
        textviewSign.setOnClickListener(this);
        // 设置textView有下划线
        textviewSign.getPaint().setFlags(8);
	iv_wechat.setOnClickListener(this);
	iv_qq.setOnClickListener(this);
	iv_weibo.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_login:        //登录
                // The network check runs before login(), so field validation and the request only
                // happen when a network is available.
                if(!Utility.isNetworkAvailable(this)){
                    Toasts.makeText(this,getResources().getString(R.string.no_net));
                }else{
                    login();
                }
                break;
            case R.id.tv_login_sigin:   //注册
                Intent tent=new Intent(this,SignActivity.class);
                startActivity(tent);
                break;
	    case R.id.iv_wechat:
		//微信登陆
	    	Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);    
            authorize(wechat);
		break;
	    case R.id.iv_weibo:
		//微博登陆
	    	Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);    
	    
            authorize(weibo);
		break;
	    case R.id.iv_qq:
		//QQ登陆
	        Platform qq = ShareSDK.getPlatform(this, QQ.NAME);

            authorize(qq);
		break;
            case R.id.tv_forget_pwd:    //忘记密码
                Intent intent=new Intent(this,ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    
    public void authorize(Platform plat) {
    	  // The dialog is shown first; it is cancelled through handler message 3 on error or
    	  // cancel, or dismissed by phone's HTTP callbacks.
    	  handler.sendEmptyMessage(1);
	if (plat.isValid()) {
	    // A still-valid stored authorization is removed so the user goes through authorization
	    // again and a fresh profile is fetched.
	    plat.removeAccount();
	}
	plat.getDb().getUserId();
	Thirdlogin(plat);
    }

    // 第三方授权并获取用户资料
    private void Thirdlogin(Platform form) {
        // 设置授权回调
        form.setPlatformActionListener(this);
        // 是否进行SSO，即无客户端不再弹出浏览器做authorize
        form.SSOSetting(false);
        // 显示用户资料
        form.showUser(null);
    }
// 第三方登陆
    private void ThirdLogin(String plat){
	    Message msg = new Message();
	    msg.what = MSG_LOGIN;
	    msg.obj = plat;
	    UIHandler.sendEmptyMessage(MSG_LOGIN);
    }
    //登录
    private void login() {
        String userName=edittextPhone.getText().toString();
        String pwd=edittextPassword.getText().toString();
        // Empty phone is checked before empty password, so only one toast appears at a time.
        // Whitespace-only input is not treated as empty.
        if("".equals(userName)){
            Toasts.makeText(this,getResources().getString(R.string.no_username));
        }else if("".equals(pwd)){
            Toasts.makeText(this,getResources().getString(R.string.no_pwd));
        }else {
            progressDialog.show();
            HttpAPI.login(userName,pwd, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    if(t!=null){
                        ResultBean resultBean= JSON.parseObject(t,ResultBean.class);
                        // "100" is the success code; any other code shows the server's msg. A null
                        // body skips all of this and only dismisses the dialog.
                        if("100".equals(resultBean.getCode())){
                            UserConfig user= JSON.parseObject(resultBean.getData(), UserConfig.class);
                            // Constants.setUser keeps the returned UserConfig, and the head image
                            // path is prefixed with the server address before
                            // Constants.cacheUserInfo caches it.
                            Constants.setUser(user,LoginSignButtonActivity.this);


                            //创建用户信息
                            User user1=new User();
                            user1.setHeadimgPath("http://203.0.113.10:8899"+user.getHeadpath());
                            //缓存用户信息
                            Constants.cacheUserInfo(LoginSignButtonActivity.this,user1);

                            finish();
                        }else{
                            Toasts.makeText(LoginSignButtonActivity.this,resultBean.getMsg());
                        }
                        Logs.e(resultBean.toString());
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    Toasts.makeText(LoginSignButtonActivity.this, getResources().getString(R.string.net_failed));
                    progressDialog.dismiss();
                }
            });
        }
    }
// 取消授权
    @Override
    public void onCancel(Platform plat, int action) {
	    // MSG_AUTH_CANCEL is 3, so on handler this cancels the progress dialog rather than showing
	    // the cancel toast.
	    handler.sendEmptyMessage(MSG_AUTH_CANCEL);
    }
// 成功授权
    @Override
    public void onComplete(Platform plat, int action,
	    HashMap<String, Object> res) {
	        // The Platform is sent through handler so that reading its data and starting the bind
	        // check happen on the main thread.
	        if (plat!=null) {
			Message  message=new Message();
			message.obj=plat;
			message.what=2;
			handler.sendMessage(message);
		}
    }
//失败回调
    @Override
    public void onError(Platform plat, int action, Throwable t) {
	    // Cancels the dialog through handler and shows the error toast through UIHandler.
	    handler.sendEmptyMessage(3);
	    UIHandler.sendEmptyMessage(MSG_AUTH_ERROR);
    }
    // 验证该第三方ID是否被绑定过
    private void phone(Platform plat){
	
	
	// Sends the platform user id and MSG_TAY. "100" means the id is already bound and the returned
	// UserConfig logs in. "102" means not bound yet, so it opens verification with mapVule and the
	// tag. Any other code shows the server message.
	HttpAPI.thiridLoginCheckStatue(plat.getDb().getUserId(), MSG_TAY, new HttpCallBack() {
	    @Override
	    public void onSuccess(String t) {
		if (t!=null) {
		    ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
		    if ("100".equals(resultBean.getCode())) {
                UserConfig bean =JSON.parseObject(resultBean.getData(), UserConfig.class );
                loginByThird(bean);
            } else if ("102".equals(resultBean.getCode())) {
                Intent intent=new Intent(LoginSignButtonActivity.this,VerificationActivity.class);
                intent.putExtra("MSG_Vule", mapVule);
                intent.putExtra("tag",MSG_TAY);
                startActivity(intent);
            }else{
                Toasts.makeText(context, resultBean.getMsg());
            }

		}
		// The dialog is dismissed on every success response, including when verification was
		// opened.
		progressDialog.dismiss();
		
	    }

	    @Override
	    public void onFailure(int errorNo, String strMsg) {
		Toasts.makeText(LoginSignButtonActivity.this, strMsg);
		progressDialog.dismiss();
	    }
	});
    }
  //  获取数据
    private void getVelu(Platform platform){
	PlatformDb plat=platform.getDb();
  	String userId = plat.getUserId();// 获取用户账号
  	String nickname = plat.get("nickname");// 获取用户昵称
  	String username = plat.getUserName();// 获取用户名字
  	String gender=plat.getUserGender();//获取用户性别
  	String icon = plat.getUserIcon();// 获取用户头像
  	String profile_image_url = plat.get("profile_image_url");// 获取用户微博头像
  	
  	// Platform names are matched exactly; any other name leaves MSG_TAY at its previous value.
  	if (platform.getName().equals("QQ")) {
            MSG_TAY = 1;
        } else if (platform.getName().equals("Wechat")) {
            MSG_TAY = 2;
        } else if (platform.getName().equals("SinaWeibo")) {
            MSG_TAY = 3;
        }
  	mapVule.put("userId", userId);
  	mapVule.put("nickname", nickname);
  	mapVule.put("username", username);
  	// WeChat always stores gender "0". Other platforms invert the flag: a reported "0" becomes "1"
  	// and any other value becomes "0". Example: QQ reports "1", so "0" is stored.
  	if (MSG_TAY == 2) {
            mapVule.put("gender", "0");
        } else
            mapVule.put("gender", gender.equals("0")? "1" : "0");
  	mapVule.put("icon", icon);
  	mapVule.put("profile_image_url", profile_image_url);
  	// Starts the server bind check only after mapVule is filled, because the "102" branch sends
  	// that map on.
  	phone(platform);
  	
    }

    //第三方登录
    private void loginByThird(UserConfig bean){
        // A null bean does nothing here, so the dialog stays open until something else closes it.
        if(bean!=null){
            // Logs in with the username and password the server returned for the bound third-party
            // id, then handles the result the same way as login().
            HttpAPI.loginByThird(bean.getUsername(),bean.getPassword(), new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    if(t!=null){
                        ResultBean resultBean= JSON.parseObject(t,ResultBean.class);
                        if("100".equals(resultBean.getCode())){
                            UserConfig user= JSON.parseObject(resultBean.getData(), UserConfig.class);
                            Constants.setUser(user,LoginSignButtonActivity.this);
                            //创建用户信息
                            User user1=new User();
                            user1.setHeadimgPath("http://203.0.113.10:8899"+user.getHeadpath());
                            //缓存用户信息
                            Constants.cacheUserInfo(LoginSignButtonActivity.this,user1);

                            finish();
                        }else{
                            Toasts.makeText(context, resultBean.getMsg());
                        }
                        // This dismiss is inside the null check, so a null response body leaves
                        // the dialog open.
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    Toasts.makeText(LoginSignButtonActivity.this, getResources().getString(R.string.net_failed));
                    progressDialog.dismiss();
                }
            });
        }
    }

}

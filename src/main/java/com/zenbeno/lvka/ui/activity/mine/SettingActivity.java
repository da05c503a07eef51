/*
 * Settings screen shown inside the TopTemplate container: it shows the user's avatar and name, the
 * app version, and rows that open other screens. It also clears cached files, checks the server
 * for a newer build and logs out. The update path runs from the version row through getNewVersion,
 * compares the result with getVersionCode, shows showUpdataDialog, downloads to Constants.LKFile +
 * "/lvka.apk", and hands the file to installApk. installApk only launches the system installer
 * when isSignedLikeThisApp finds the same package name and signer set as this app. name and uri
 * come from the launching intent and are replaced by what PersonMessageActivity returns under
 * request code PERSONMESSAGE.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.AppVersion;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.activity.login.LoginSignButtonActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.LKApp;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.SharedPreferenceUtil;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 设置页面
 */

public class SettingActivity extends TopTemplate {

    private RelativeLayout person_relat, delete_cache_relat, version_relat, us_relat, idea_back_relat, msg_grade_relat, msg_wallet_relat, msg_apply_relat,
            msg_associator_relat;
    private Button butLogout;
    private TextView person_name_text, version_text;
    private ImageView person_img;
    private KJBitmap kjBitmap;
    /**
     * Filled from the launching intent's extras; getStringExtra yields null when an extra is
     * absent.
     */
    private String name = "";
    private String uri = "";
    /**
     * Horizontal progress dialog used only for the APK download, separate from the inherited
     * progressDialog that covers network calls.
     */
    private ProgressDialog pd;
    /**
     * Request code that onActivityResult matches to accept results from PersonMessageActivity.
     */
    private int PERSONMESSAGE = 23;

    @Override
    protected void init(LinearLayout container) {
        // Inflates setting_layout and adds it to the container supplied by the template at full
        // width and height.
        View view = getLayoutInflater().inflate(R.layout.setting_layout, null);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            uri = intent.getStringExtra("uri");
        }
        title.setText("设置");
        initView();
        kjBitmap = new KJBitmap();
    }

    private void initView() {
        msg_grade_relat = (RelativeLayout) this.findViewById(R.id.msg_grade_relat);
        msg_wallet_relat = (RelativeLayout) this.findViewById(R.id.msg_wallet_relat);
        msg_apply_relat = (RelativeLayout) this.findViewById(R.id.msg_apply_relat);
        msg_associator_relat = (RelativeLayout) this.findViewById(R.id.msg_associator_relat);
        person_relat = (RelativeLayout) this.findViewById(R.id.person_relat);
        person_img = (ImageView) this.findViewById(R.id.person_img);
        person_name_text = (TextView) this.findViewById(R.id.person_name_text);
        // Fake bold draws the name bold without changing the typeface.
        person_name_text.getPaint().setFakeBoldText(true);
        version_text = (TextView) this.findViewById(R.id.version_text);
        delete_cache_relat = (RelativeLayout) this.findViewById(R.id.delete_cache_relat);
        version_relat = (RelativeLayout) this.findViewById(R.id.version_relat);
        us_relat = (RelativeLayout) this.findViewById(R.id.us_relat);
        idea_back_relat = (RelativeLayout) this.findViewById(R.id.idea_back_relat);
        butLogout = (Button) this.findViewById(R.id.setting_but_logout);

        setMsg();

        // Shows versionName; getVersion returns an empty string if the lookup fails.
        version_text.setText("当前版本号： " + getVersion());

        butLogout.setOnClickListener(this);
        person_relat.setOnClickListener(this);
        delete_cache_relat.setOnClickListener(this);
        version_relat.setOnClickListener(this);
        us_relat.setOnClickListener(this);
        idea_back_relat.setOnClickListener(this);

        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");

        msg_associator_relat.setOnClickListener(this);
        msg_grade_relat.setOnClickListener(this);
        msg_wallet_relat.setOnClickListener(this);
        msg_apply_relat.setOnClickListener(this);
    }

    private void setMsg() {
        // The avatar comes from Constants.userHeanPath, not from the uri extra.
        Glide.with(this).load(Utility.getHeadThImage(Constants.userHeanPath)).centerCrop().crossFade().into(person_img);
        person_name_text.setText(name);
        // ISVIP values 1 and 3 colour the name yellow; every other value colours it black.
        if (Constants.ISVIP == 1 || Constants.ISVIP == 3) {
            person_name_text.setTextColor(getResources().getColor(R.color.color_yellow));
        } else {
            person_name_text.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onClick(View view) {
        // One Intent is reused; each case sets its own target class before starting it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.person_relat:
                intent.setClass(SettingActivity.this, PersonMessageActivity.class);
                // Started for a result so the edited name and avatar come back through
                // onActivityResult.
                startActivityForResult(intent, PERSONMESSAGE);
                break;
            case R.id.msg_associator_relat://会员
                intent.setClass(SettingActivity.this, AssociatorActivity.class);
                startActivity(intent);
                break;
            case R.id.msg_grade_relat://等级
                intent.setClass(SettingActivity.this, GradeActivity.class);
                startActivity(intent);
                break;
            case R.id.msg_wallet_relat://钱包
                intent.setClass(SettingActivity.this, WalletActivity.class);
                intent.putExtra("uri", uri);
                startActivity(intent);
                break;
            case R.id.msg_apply_relat://认证
                intent.setClass(SettingActivity.this, AuthenticateActivity.class);
                startActivity(intent);
                break;
            case R.id.delete_cache_relat:
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setMessage("确认清空缓存?");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion runs synchronously on the UI thread before the dialog closes.
                        deleteFile();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case R.id.version_relat:
                if (Utility.isNetworkAvailable(this)) {
                    progressDialog.show();
                    HttpAPI.getNewVersion(new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            progressDialog.cancel();
                            // Only a non-null reply with code "100" leads to a comparison;
                            // anything else just closes the dialog with no message.
                            if (t != null) {
                                Logs.e(t);
                                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                                if ("100".equals(resultBean.getCode())) {
                                    AppVersion appVersion = JSON.parseObject(resultBean.getData(), AppVersion.class);
                                    // Example: installed versionCode 12 against server versionNum
                                    // 13 opens the update dialog, while 12 or lower shows the
                                    // up-to-date toast.
                                    if (getVersionCode() < appVersion.getVersionNum()) {
                                        showUpdataDialog(appVersion.getDownloadPath());
                                    } else {
                                        Toasts.makeText(SettingActivity.this, "您已经是最新版本了~~~");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            progressDialog.cancel();
                            super.onFailure(errorNo, strMsg);
                        }
                    });
                } else {
                    Toasts.makeText(SettingActivity.this, getResources().getString(R.string.no_net));
                }
                break;
            case R.id.us_relat:
                intent.setClass(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.idea_back_relat:
                intent.setClass(SettingActivity.this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_but_logout:
                setLogout();
                break;
        }
        super.onClick(view);
    }

    /**
     * 更新
     */
    protected void showUpdataDialog(final String url) {
        AlertDialog.Builder builer = new AlertDialog.Builder(SettingActivity.this);

        builer.setTitle("版本升级");
        builer.setMessage("检测到新版本，是否安装？");

        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {// 确定
                pd.show();
                // The target path is fixed, so each download overwrites any earlier lvka.apk.
                HttpAPI.kjHttp.download(Constants.LKFile + "/lvka.apk", url, new HttpCallBack() {

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                        // Byte counts are cast to int for the dialog; max is reset on each
                        // callback, so the bar follows the total reported at that moment.
                        pd.setMax((int) count);
                        pd.setProgress((int) current);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        Toasts.makeText(SettingActivity.this,"下载失败");
                    }

                    @Override
                    public void onFinish() {
                        // installApk checks the file first, so a file that is absent or cannot be
                        // parsed as a package ends in the failure toast rather than an install
                        // prompt.
                        pd.cancel();
                        installApk(new File(Constants.LKFile + "/lvka.apk"));
                        super.onFinish();
                    }
                });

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

    /**
     * 安装一个apk文件
     */
    protected void installApk(File file) {
        // Anything not carrying this app's package name and exact signer set is refused before the
        // installer is involved.
        if (!isSignedLikeThisApp(file)) {
            Toasts.makeText(SettingActivity.this, "下载失败");
            return;
        }
        Intent intent = new Intent();
        // VIEW with the package-archive MIME type hands the file to the system installer; NEW_TASK
        // starts it in its own task.
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);

        // The app's own process is killed right after the installer starts, so no code after
        // startActivity runs in this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 安装包须与当前应用包名及签名一致
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo archive = manager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Rejects a file that cannot be parsed, has no signatures, or declares a different
            // package name.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Signatures are compared as sets, so order does not matter but the signers must match
            // exactly: installed {A} against archive {A, B} returns false.
            return installed.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the lookup counts as a mismatch.
            return false;
        }
    }

    private void deleteFile() {
        // Clears three directories; File.delete on a non-empty subdirectory fails, so only
        // top-level files and empty folders are removed, and the success toast is shown whatever
        // the deletes return.
        File dir_image = new File(Constants.LKImageFile);
        File dir_imagecath = new File(Constants.LKImageFileCache);
        File dir_db = new File(Constants.LKDB);

        /**
         * 删除图片及数据库缓存文件
         */
        File[] images = dir_image.listFiles();
        File[] ims = dir_imagecath.listFiles();
        File[] dbs = dir_db.listFiles();

        // listFiles returns null for a missing or unreadable directory; the empty array turns that
        // case into no work.
        for (File file : images != null ? images : new File[0]) {
            Logs.i(file.getAbsolutePath());
            file.delete();
        }

        for (File file : ims != null ? ims : new File[0]) {
            Logs.i(file.getAbsolutePath());
            file.delete();
        }

        for (File file : dbs != null ? dbs : new File[0]) {
            Logs.i(file.getAbsolutePath());
            file.delete();
        }


        Toasts.makeText(SettingActivity.this, "清理成功!");
    }

    /**
     * 用户退出
     */
    private void setLogout() {
        // Logout needs both the stored username and password to be non-empty; otherwise only the
        // error toast is shown.
        String phone = (String) SharedPreferenceUtil.getParam(SettingActivity.this, "username", "");
        String password = (String) SharedPreferenceUtil.getParam(SettingActivity.this, "pwd", "");
        Logs.i(phone);
        if (!"".equals(phone) && !"".equals(password)) {
            if (Utility.isNetworkAvailable(SettingActivity.this)) {

                progressDialog.show();

                HttpAPI.Logout(Constants.userId, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        ResultBean bean = JSON.parseObject(t, ResultBean.class);
                        // On code "100" the saved preferences are wiped, JPush is stopped, RongIM
                        // is logged out, the login screen is started and LKApp's exit is called;
                        // other codes only close the dialog.
                        if ("100".equals(bean.getCode())) {
                            Logs.e("" + bean.getData());
                            Intent intent = new Intent(SettingActivity.this, LoginSignButtonActivity.class);
                            SharedPreferenceUtil.cleanShare(SettingActivity.this);
                            JPushInterface.stopPush(getApplicationContext());
                            RongIM.getInstance().logout();
                            startActivity(intent);
                            LKApp.getInstance().exit();
                        }
                        super.onSuccess(t);

                        progressDialog.cancel();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        Logs.i("fail----" + strMsg);
                        progressDialog.cancel();
                        super.onFailure(errorNo, strMsg);
                    }
                });
            } else {
                // Uses the net_failed string here, unlike the no_net string used by the other
                // offline branches in this class.
                Toasts.makeText(SettingActivity.this,
                        getResources().getString(R.string.net_failed)
                                .toString());
            }
        } else {
            Toasts.makeText(SettingActivity.this, "登出错误");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERSONMESSAGE && resultCode == RESULT_OK) {
            uri = data.getStringExtra("uri");
            name = data.getStringExtra("name");
            Glide.with(this).load(uri).centerCrop().crossFade().into(person_img);
            person_name_text.setText(name);
            // setMsg starts another load into person_img from Constants.userHeanPath; for the same
            // ImageView Glide keeps the later request, so that image replaces the one from uri.
            setMsg();
        }
    }


    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public String getVersion() {
        // Returns an empty string when the package lookup throws.
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    public int getVersionCode() {
        // Falls back to 0 on failure, so any server versionNum above 0 would then trigger the
        // update dialog.
        int version = 0;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionCode;
            Logs.i("版本----》" + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}

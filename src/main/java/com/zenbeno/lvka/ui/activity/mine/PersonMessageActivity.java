/*
 * Loads the signed-in user's profile from the server, shows it as tappable rows plus a photo grid,
 * lets each field be edited, and posts the edited profile back with a cropped head image and any
 * new local album photos. getData fetches and parses a User, and setUserMsg fills the rows and
 * seeds userImgs with server photos. onClick opens an inline dialog or picker for each row, or
 * starts another activity whose answer comes back through onActivityResult, matched by request
 * code. Head images go PopupWindows, then camera or gallery, then corp, which writes to headPath;
 * album photos go PopupWindowsUploadImg, then corpUploadImg, then join userImgs, which
 * PhotoGridAdapter renders. saveData turns the row texts back into user, maps the "请设置"
 * placeholder to empty, and uploads.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.User;
import com.zenbeno.lvka.entity.UserDocument;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.CompressUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DateView;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.MyGridView;
import com.makeramen.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 类描述：个人信息
 */
public class PersonMessageActivity extends TopTemplate {

    /**
     * Shows the head image: first the cached one from initView, then the server one, then the
     * freshly cropped file.
     */
    private RoundedImageView msg_img;
    private RelativeLayout msg_img_relat, msg_name_relat, msg_phone_relat,
            msg_email_relat, msg_place_relat, msg_sex_relat,
            msg_birthday_relat, msg_college_relat, msg_work_relat, relatShow,
            msg_introduction_relat;
    private TextView msg_nickname_text, msg_phone_text, msg_email_text,
            msg_place_text, msg_sex_text, msg_birthday_text,
            msg_college_text, msg_work_text, msg_introduction_text;
    /**
     * Target file of the head-image crop. saveData compresses it for upload and deletes it after a
     * successful save.
     */
    private File headPath = null;
    /**
     * Used as the suffix of headPath and, on its own, as the camera capture file name in the
     * external storage root.
     */
    private String IMAGE_NAME = "headimg.jpg";
    /**
     * Request codes for the head-image flow and the phone and area pickers. The literals 71 and 76
     * used in onClick, and 301 to 303 below, must stay distinct from these, because
     * onActivityResult tests every code in a separate if.
     */
    private int CAMREA = 35;
    private int PHOTO = 36;
    private int CAMERA_CROP = 37;
    private int PHONECHANGE = 41;
    private int AREA = 42;
    /**
     * Changes meaning over time: the server head URL after loading, the camera capture file, then
     * the crop output. saveData hands it to the caller as "uri".
     */
    private Uri img_uri;
    /**
     * Crop output of an album photo, read when MEET_UPLOAD_IMG_CROP returns.
     */
    private Uri upload_img_uri;
    /**
     * Camera output of an album photo. It is set before the camera starts because onActivityResult
     * reads the captured file from here, not from the result intent.
     */
    private Uri upload_camera_uri;
    /**
     * Stays null until getData succeeds. saveData fills it only when it is non-null.
     */
    private User user;
    /**
     * Row TextView that the currently open edit dialog writes its text into.
     */
    private TextView textShow;
    private Button butCancal, butSure;
    private Dialog mDialog;
    private EditText edit;
    private LinearLayout linearDate;
    private DateView dv;
    private View datePick;
    private ScrollView scroller;
    private LinearLayout linear_inner;
    /**
     * These start empty but can become null when the area picker leaves out an extra. saveData
     * sends null as "".
     */
    private String province = "";
    private String city = "";
    private String country = "";
    private MyGridView grid_img;
    /**
     * Request codes for the album photo flow: gallery pick, camera capture, then crop.
     */
    private int MEET_UPLOAD_IMG_PHOTO = 301;
    private int MEET_UPLOAD_IMG_CAMERA = 302;
    private int MEET_UPLOAD_IMG_CROP = 303;

    private List<String> userUploadImgs;
    private int screenW;
    private PhotoGridAdapter photoGridAdapter;
    /**
     * The list that backs the photo grid. The adapter keeps this same reference, so removals in
     * ViewHolder show up after notifyDataSetChanged. Server photos are added with isLocal false
     * and cropped photos with isLocal true.
     */
    private List<UploadHeadImage> userImgs;
    private String filePath;

    /**
     * One album photo. img holds either a full http URL (server photo) or a local file path.
     * isLocal decides whether the delete button shows and whether saveData uploads the file.
     */
    public class UploadHeadImage {
        private String img;
        private boolean isLocal;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public boolean isLocal() {
            return isLocal;
        }

        public void setLocal(boolean local) {
            isLocal = local;
        }
    }

    /**
     * Inflates the profile layout into the template's middle area, sets the right-hand text to
     * submit and the title to the personal-info heading, then binds the views.
     */
    @Override
    protected void init(LinearLayout middleLayout) {
        View v = getLayoutInflater().inflate(R.layout.person_msg_layout, null);
        middleLayout.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rightTv.setText("提交");
        title.setText("个人信息");

        initView();

    }

    /**
     * Binds every row, sets this activity as the click handler, shows the cached head image before
     * the server answers, and starts the load. The head crop file gets a millisecond-timestamp
     * prefix, such as "<millis>headimg.jpg", so each opening writes a fresh name.
     */
    private void initView() {
        screenW = CommonUtil.getScreenWidth(this);
        headPath = new File(Constants.LKImageFile, System.currentTimeMillis() + IMAGE_NAME);
        relatShow = (RelativeLayout) findViewById(R.id.relat_show);
        linearDate = (LinearLayout) findViewById(R.id.linear_date);
        scroller = (ScrollView) findViewById(R.id.msg_scrollview);
        linear_inner = (LinearLayout) findViewById(R.id.msg_inner_linear);
        msg_img_relat = (RelativeLayout) findViewById(R.id.msg_img_relat);
        msg_img = (RoundedImageView) findViewById(R.id.msg_img);

        msg_name_relat = (RelativeLayout) findViewById(R.id.msg_nickname_relat);
        msg_nickname_text = (TextView) findViewById(R.id.msg_nickname_text);

        msg_phone_relat = (RelativeLayout) findViewById(R.id.msg_phone_relat);
        msg_phone_text = (TextView) findViewById(R.id.msg_phone_text);

        msg_email_relat = (RelativeLayout) findViewById(R.id.msg_email_relat);
        msg_email_text = (TextView) findViewById(R.id.msg_email_text);

        msg_place_relat = (RelativeLayout) findViewById(R.id.msg_place_relat);
        msg_place_text = (TextView) findViewById(R.id.msg_place_text);

        msg_sex_relat = (RelativeLayout) findViewById(R.id.msg_sex_relat);
        msg_sex_text = (TextView) findViewById(R.id.msg_sex_text);

        msg_birthday_relat = (RelativeLayout) findViewById(R.id.msg_birthday_relat);
        msg_birthday_text = (TextView) findViewById(R.id.msg_birthday_text);

        msg_college_relat = (RelativeLayout) findViewById(R.id.msg_college_relat);
        msg_college_text = (TextView) findViewById(R.id.msg_college_text);

        msg_work_relat = (RelativeLayout) findViewById(R.id.msg_work_relat);
        msg_work_text = (TextView) findViewById(R.id.msg_work_text);
        // The work row gets its listener here; the other rows get theirs in the block below.
        msg_work_relat.setOnClickListener(this);
        msg_introduction_relat = (RelativeLayout) findViewById(R.id.msg_introduction_relat);
        msg_introduction_text = (TextView) findViewById(R.id.msg_introduction_text);

        msg_img_relat.setOnClickListener(this);
        msg_name_relat.setOnClickListener(this);
        msg_phone_relat.setOnClickListener(this);
        msg_email_relat.setOnClickListener(this);
        msg_place_relat.setOnClickListener(this);
        msg_sex_relat.setOnClickListener(this);
        msg_birthday_relat.setOnClickListener(this);
        msg_college_relat.setOnClickListener(this);
        msg_introduction_relat.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        Glide.with(this)
                .load(Utility.getHeadThImage(Constants.userHeanPath))
                .centerCrop().crossFade().into(msg_img);

        // The content stays hidden until getData receives a success code.
        relatShow.setVisibility(View.GONE);
        // The request is asynchronous. setUserMsg adds to userImgs, which is created below, so
        // this relies on the callback arriving after initView has returned.
        getData();

        //初始化相册控件
        grid_img = (MyGridView) findViewById(R.id.grid_img);
        userUploadImgs = new ArrayList<>();
        userImgs = new ArrayList<>();
        // The adapter is given userImgs itself, so later additions to the list are visible to it.
        photoGridAdapter = new PhotoGridAdapter(this, userImgs);
        grid_img.setAdapter(photoGridAdapter);

    }

    /**
     * Copies one User into the rows and the photo grid. The server returns relative paths, and
     * they are turned into absolute URLs with a fixed base prefix.
     */
    private void setUserMsg(User info) {
        Logs.i("setMsg-------");
        // If no new head image is picked, this server URL is what saveData returns to the caller.
        img_uri = Uri.parse("http://203.0.113.10:8899" + info.getHeadimgPath());
        Glide.with(this)
                .load(Utility.getHeadThImage("http://203.0.113.10:8899" + info.getHeadimgPath()))
                .centerCrop().crossFade().into(msg_img);
        msg_nickname_text.setText(info.getNickname());
        msg_phone_text.setText(info.getPhone());
        msg_email_text.setText(info.getEmail());

        // Sex code 0 shows 女; any other value shows 男. saveData and setSex use the same mapping.
        if (info.getSex() == 0) {
            msg_sex_text.setText("女");
        } else {
            msg_sex_text.setText("男");
        }

        // Keeps only the date before the first space, e.g. "1990-05-01 00:00:00" becomes
        // "1990-05-01". saveData appends " 00:00:00" again.
        String birthday = info.getBirthday().split(" ")[0];
        String college = info.getCollege();
        String work = info.getWork();
        country = info.getCountry(); province = info.getProvince(); city = info.getCity();
        msg_college_text.setText(college);
        msg_work_text.setText(work);

        // For these province-level names the city is left out, e.g. "中国 北京", while other provinces
        // show "中国 广东 广州". onActivityResult uses the same list.
        if (info.getProvince().equals("北京")
                || info.getProvince().equals("天津")
                || info.getProvince().equals("重庆")
                || info.getProvince().equals("上海")
                || info.getProvince().equals("澳门")
                || info.getProvince().equals("香港")
                || info.getProvince().equals("台湾")) {

            msg_place_text.setText(info.getCountry() + " "
                    + info.getProvince());
        } else {
            msg_place_text.setText(info.getCountry() + " "
                    + info.getProvince() + " " + info.getCity());
        }
        // This concatenation is "" only when country, province and city are all empty, which is
        // the only case where the place placeholder appears.
        String place = info.getCountry() + info.getProvince()
                + info.getCity();

        msg_birthday_text.setText(birthday);
        msg_introduction_text.setText(info.getMark());
        // "请设置" is the placeholder for an unset field. saveData recognises it and sends an empty
        // value instead.
        if ("".equals(info.getMark())) {
            msg_introduction_text.setText("请设置");
        }

        if ("".equals(college)) {
            msg_college_text.setText("请设置");
        }
        if ("".equals(work)) {
            msg_work_text.setText("请设置");
        }
        if ("".equals(place)) {
            msg_place_text.setText("请设置");
        }

        // Every server document becomes a non-local grid entry. The adapter is then rebuilt over
        // the same list.
        if (info.getUserDocuments() != null && info.getUserDocuments().size() > 0) {
            for (UserDocument userDocument : info.getUserDocuments()) {
                UploadHeadImage uploadHeadImage = new UploadHeadImage();
                uploadHeadImage.setImg("http://203.0.113.10:8899" + userDocument.getFilePath());
                uploadHeadImage.setLocal(false);
                userImgs.add(uploadHeadImage);
            }
            photoGridAdapter = new PhotoGridAdapter(this, userImgs);
            grid_img.setAdapter(photoGridAdapter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Central click dispatcher for the rows, the submit text and the grid's add cell. Any open
     * date picker is detached first, so tapping another row closes it. super.onClick runs last so
     * TopTemplate still handles its own views.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        removeDatePicker();
        switch (view.getId()) {
            case R.id.right_tv:
                saveData();
                break;
            case R.id.msg_img_relat:
                setImg();
                break;
            case R.id.msg_nickname_relat:
                // The character limits are 10 for the nickname, 20 for work and 15 for the
                // introduction. They are enforced by the dialog's LengthFilter.
                setDialogContent("限定10个字", 10, msg_nickname_text);
                break;
            case R.id.msg_phone_relat:
                intent.setClass(this, ChangePhoneActivity.class);
                startActivityForResult(intent, PHONECHANGE);
                break;
            case R.id.msg_email_relat:
                intent.setClass(this, ChangeEmailActivity.class);
                // Request code 76 is matched as a literal in onActivityResult for the returned
                // "email".
                startActivityForResult(intent, 76);
                break;
            case R.id.msg_place_relat:
                intent.setClass(this, CountryActivity.class);
                startActivityForResult(intent, AREA);
                break;
            case R.id.msg_sex_relat:
                setSex();
                break;
            case R.id.msg_birthday_relat:
                setBirthday();
                break;
            case R.id.msg_college_relat:
                intent.setClass(this, ChooseSchoolActivity.class);
                // The personmsg extra is set to 1 before opening the school picker. The answer
                // comes back under code 71 as "school".
                intent.putExtra("personmsg", 1);
                startActivityForResult(intent, 71);
                break;
            case R.id.msg_work_relat:
                setDialogContent("限定20个字", 20, msg_work_text);
                break;
            case R.id.msg_introduction_relat:
                setDialogContent("限定15个字", 15, msg_introduction_text);
                break;
            // This id belongs to the grid's add cell, because ViewHolder sets this activity as
            // that cell's listener.
            case R.id.user_upload_img:
                new PopupWindowsUploadImg(this, msg_img);
                break;
            default:
                break;
        }
        super.onClick(view);
    }

    /**
     * Writes the row texts into user and uploads it with the head image and the new local photos.
     * ws starts at 1 and drops to 0 if email, college, work or place still shows the placeholder.
     * Example: a default college gives college "" and ws 0.
     */
    private void saveData() {
        if (user != null) {
            user.setWs(1);
            user.setNickname(msg_nickname_text.getText().toString());
            user.setPhone(msg_phone_text.getText().toString());
            user.setEmail(msg_email_text.getText().toString());
            // "女" maps back to 0 and anything else to 1, the reverse of setUserMsg.
            if (msg_sex_text.getText().toString().equals("女")) {
                user.setSex(0);
            } else {
                user.setSex(1);
            }
            // Restores the time part that setUserMsg removed, e.g. "1990-05-01" becomes
            // "1990-05-01 00:00:00".
            user.setBirthday(msg_birthday_text.getText() + " 00:00:00");
            if ("请设置".equals(msg_email_text.getText().toString())) {
                user.setEmail("");
                user.setWs(0);
            }
            user.setCollege(msg_college_text.getText().toString());
            if ("请设置".equals(msg_college_text.getText().toString())) {
                user.setCollege("");
                user.setWs(0);
            }

            user.setWork(msg_work_text.getText().toString());
            if ("请设置".equals(msg_work_text.getText().toString())) {
                user.setWork("");
                user.setWs(0);
            }
            // These hold the loaded place, replaced by what the area picker returned.
            user.setCountry(country == null ? "" : country);
            user.setProvince(province == null ? "" : province);
            user.setCity(city == null ? "" : city);
            if (msg_place_text.getText().equals("请设置")) {
                user.setWs(0);
            }

        }

        //新增文件
        List<File> uploadFiles = new ArrayList<>();
        for (UploadHeadImage uploadHeadImage : userImgs) {
            if (uploadHeadImage.isLocal) {
                uploadFiles.add(new File(uploadHeadImage.getImg()));
            }
        }

        // The dialog is shown before the network check, so the offline branch has to cancel it.
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.changePersonInfoV3(CompressUtil.scalHead(headPath.getAbsolutePath(), "head_img"), user, uploadFiles,
                    new HttpCallBack() {

                        @Override
                        public void onSuccess(String t) {
                            ResultBean resultBean = JSON.parseObject(t,
                                    ResultBean.class);
                            Logs.i(t);
                            // "100" is the success code, as in getData. On success, the head URI
                            // and nickname are returned to the caller, the temporary head file is
                            // removed, and the activity closes. The server message is shown as a
                            // toast whether or not the save succeeded.
                            if ("100".equals(resultBean.getCode())) {
                                Intent p = new Intent(PersonMessageActivity.this,
                                        SettingActivity.class);
                                p.putExtra("uri", img_uri.toString());
                                p.putExtra("name", msg_nickname_text.getText()
                                        .toString());
                                PersonMessageActivity.this.setResult(RESULT_OK, p);
                                if (headPath.exists()) {
                                    headPath.delete();
                                }
                                finish();
                            }
                            Toasts.makeTextShowLong(PersonMessageActivity.this,
                                    resultBean.getMsg());
                            progressDialog.dismiss();
                            super.onSuccess(t);
                        }

                        // On failure only the progress dialog closes; the screen keeps the user's
                        // edits.
                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            Logs.e("fail------->");
                            progressDialog.dismiss();
                            super.onFailure(errorNo, strMsg);
                        }

                    });
        } else {
            progressDialog.cancel();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }

    }

    /**
     * List index 0 shows 女 and index 1 shows 男, matching the 0/non-zero sex code.
     */
    private void setSex() {
        String[] sex = {"女", "男"};
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setItems(sex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    Logs.e("0");
                    msg_sex_text.setText("女");
                }
                if (i == 1) {
                    Logs.e("1");
                    msg_sex_text.setText("男");
                }

            }
        });

        ab.show();
    }

    /**
     * Builds a new edit dialog on each call, but textShow, mDialog and edit are shared fields, so
     * only one dialog should be open at a time. Confirming with empty input leaves the row
     * unchanged, so this dialog cannot clear a field.
     */
    private void setDialogContent(String hintStr, int maxSize, TextView text) {
        textShow = text;
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.msg_dialog_edit);
        edit = (EditText) mDialog.findViewById(R.id.msg_dialog_edit);
        // LengthFilter caps both typed and pasted text at maxSize characters.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                maxSize)});// 限定文本框长度
        butCancal = (Button) mDialog.findViewById(R.id.msg_dialog_but_cancal);
        butSure = (Button) mDialog.findViewById(R.id.msg_dialog_but_sure);
        butCancal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        butSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String content = edit.getText().toString();
                if (null != content && !("".equals(content))) {
                    textShow.setText(content);
                }
                mDialog.dismiss();
            }
        });
        edit.setHint(hintStr);
        mDialog.show();
    }

    /**
     * Shows a date picker under the form and bound to msg_birthday_text, then scrolls so it is
     * visible. onClick has already removed any previous picker, so a new one is added on each tap.
     */
    private void setBirthday() {

        dv = new DateView(this, -1, msg_birthday_text);

        if (datePick == null) {
            datePick = dv.getDataPick();
            linearDate.addView(datePick);
        }

        linearDate.setVisibility(View.VISIBLE);
        scrollToBottom(scroller, linear_inner);

    }

    /**
     * Setting datePick to null lets the next setBirthday call add a fresh picker view.
     */
    private void removeDatePicker() {
        if (datePick != null) {
            linearDate.removeView(datePick);
            datePick = null;
        }

    }

    private void setImg() {
        new PopupWindows(this, msg_img);
    }

    /**
     * Full-screen popup at the bottom of the anchor for choosing the head image source. Focus,
     * outside touch and a background drawable let it be dismissed by tapping outside. Each button
     * dismisses it after acting.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {
            View view = View
                    .inflate(mContext, R.layout.finish_data_but_item, null);
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();

            Button bt_camera = (Button) view
                    .findViewById(R.id.finish_data_item_but_camera);
            Button bt_photo = (Button) view
                    .findViewById(R.id.finish_data_item_but_photos);
            Button bt_cancal = (Button) view
                    .findViewById(R.id.finish_data_item_but_cancal);

            bt_camera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The capture file is fixed and its URI is kept in img_uri, so the CAMREA
                    // result can crop it; each new capture overwrites the last one.
                    File file = new File(Environment
                            .getExternalStorageDirectory(), IMAGE_NAME);
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    img_uri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, img_uri);
                    startActivityForResult(intent, CAMREA);
                    dismiss();
                }
            });

            bt_photo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 图库选图片
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO);
                    dismiss();
                }
            });
            bt_cancal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });

        }
    }

    /**
     * Requests the profile for Constants.userId. On code "100" it parses the data field as a User,
     * reveals the content and fills it. Both callbacks close the progress dialog; when offline the
     * dialog is cancelled and a toast is shown.
     */
    private void getData() {
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.getPersonMessage(Constants.userId,
                    new HttpCallBack() {

                        @Override
                        public void onSuccess(String t) {
                            ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                            if ("100".equals(resultBean.getCode())) {
                                Logs.i(resultBean.getData());
                                relatShow.setVisibility(View.VISIBLE);
                                user = JSON.parseObject(resultBean.getData(),
                                        User.class);
                                setUserMsg(user);

                            }
                            super.onSuccess(t);
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            Logs.e("失败！！！" + strMsg);
                            super.onFailure(errorNo, strMsg);
                            progressDialog.dismiss();
                        }

                    });
        } else {
            progressDialog.cancel();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }

    }

    /**
     * Posting to a Handler delays the scroll until the pending layout has measured inner. The
     * Handler binds to the calling thread's Looper, so the caller must have one (here the UI
     * thread).
     */
    public static void scrollToBottom(final View scroll, final View inner) {
        Handler mHandler = new Handler();

        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                // offset = content height − viewport height, with a minimum of 0. Example: content
                // 1800 and viewport 1200 give 600; content 900 gives 0 and no scroll.
                int offset = inner.getMeasuredHeight()
                        - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }

                scroll.scrollTo(0, offset);
            }
        });
    }

    /**
     * Asks the system crop activity for a square 400×400 image. Because return-data is false, the
     * result is written to EXTRA_OUTPUT instead of being returned in the intent. img_uri is moved
     * to headPath so that the CAMERA_CROP branch and saveData read the cropped file.
     */
    private void corp(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 400);
        intent.putExtra("aspectY", 400);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        img_uri = Uri.fromFile(headPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, img_uri);
        startActivityForResult(intent, CAMERA_CROP);
    }

    /**
     * 图片裁剪
     */
    private void corpUploadImg(Uri uri) {
        // Same crop settings as corp, but the output goes to a new yyyyMMddHHmmss-named .jpeg
        // under Constants.path. Each album photo therefore gets its own file, which then becomes a
        // local grid entry.
        String time = CommonUtil.formatDate("yyyyMMddHHmmss");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 400);
        intent.putExtra("aspectY", 400);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        upload_img_uri = Uri.fromFile(new File(Constants.path, time + ".jpeg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, upload_img_uri);
        startActivityForResult(intent, MEET_UPLOAD_IMG_CROP);
    }

    /**
     * Every request code is tested in its own if, not an else-if chain, so the order only matters
     * within the area branch. Head images go CAMREA or PHOTO, then crop, then CAMERA_CROP. Album
     * photos go 301 or 302, then corpUploadImg, then MEET_UPLOAD_IMG_CROP.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CAMREA && resultCode == RESULT_OK) {
            if (img_uri != null) {
                corp(img_uri);
            }
        }
        if (requestCode == PHOTO && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            corp(uri);
        }
        if (requestCode == CAMERA_CROP && resultCode == RESULT_OK) {
            // AuthenticateActivity.getRealFilePath turns the crop output URI into a file path for
            // Glide.
            Glide.with(this).load(AuthenticateActivity.getRealFilePath(this, img_uri))
                    .centerCrop().crossFade().into(msg_img);
            Logs.e(AuthenticateActivity.getRealFilePath(this, img_uri));
        }

        if (requestCode == MEET_UPLOAD_IMG_CROP && resultCode == RESULT_OK) {
            userUploadImgs.add(upload_img_uri.getPath());

            // The cropped album photo becomes a local entry, so it shows a delete button and is
            // uploaded on save.
            UploadHeadImage uploadHeadImage = new UploadHeadImage();
            uploadHeadImage.setImg(upload_img_uri.getPath());
            uploadHeadImage.setLocal(true);
            userImgs.add(uploadHeadImage);
            photoGridAdapter = new PhotoGridAdapter(this, userImgs);
            grid_img.setAdapter(photoGridAdapter);
        }

        if (requestCode == PHONECHANGE && resultCode == RESULT_OK) {
            msg_phone_text.setText(data.getStringExtra(ChangePhoneActivity.PHONE));
        }
        // Country is stored first. If province and city are both returned, country is replaced
        // with "中国" and the label is built as in setUserMsg, e.g. 上海 gives "中国 上海" and 广东/广州 gives
        // "中国 广东 广州". With only a country returned, province and city become null and are later
        // sent as "".
        if (requestCode == AREA) {
            if (resultCode == RESULT_OK) {
                country = data.getStringExtra("country");
                msg_place_text.setText(country);
                Logs.i(data.getStringExtra("country") + "");
            }
            if (resultCode == RESULT_OK) {
                Logs.i("返回----数据");
                province = data.getStringExtra(CityActivity.PROVINCE_KEY);
                city = data.getStringExtra(CityActivity.CITY_KEY);
                if (province != null && city != null) {
                    country = "中国";
                    if (province.equals("北京") || province.equals("天津")
                            || province.equals("重庆") || province.equals("上海")
                            || province.equals("澳门") || province.equals("香港")
                            || province.equals("台湾")) {
                        msg_place_text.setText(country + " " + province);

                    } else {
                        msg_place_text.setText(country + " " + province + " "
                                + city);
                    }
                }
            }

        }
        // Code 71 is the school picker started from onClick; the answer comes back under the
        // "school" extra.
        if (requestCode == 71 && resultCode == RESULT_OK) {
            String college = data.getStringExtra("school");
            msg_college_text.setText(college);
        }
        if (requestCode == 76 && resultCode == RESULT_OK) {
            msg_email_text.setText(data.getStringExtra("email"));
        }
        // A gallery pick carries its URI in data. A camera capture is read from upload_camera_uri,
        // which was passed as EXTRA_OUTPUT before the camera started.
        if (resultCode == RESULT_OK && requestCode == MEET_UPLOAD_IMG_PHOTO
                && data != null) {
            corpUploadImg(data.getData());
        } else if (resultCode == RESULT_OK
                && requestCode == MEET_UPLOAD_IMG_CAMERA) {
            corpUploadImg(upload_camera_uri);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On ACTION_DOWN, a touch outside linearDate hides the date area, and then normal dispatch
     * continues. Other actions go to the window first and fall back to onTouchEvent when nothing
     * consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
            if (!Utility.inRangeOfView(linearDate, ev)) {
                linearDate.setVisibility(View.GONE);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * 图库选择图片
     */
    private void selectPictures() {
        // Starts the media-store image picker under MEET_UPLOAD_IMG_PHOTO, so the result enters
        // the album crop flow.
        Intent getPictures = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(getPictures, MEET_UPLOAD_IMG_PHOTO);
    }


    /**
     * 到摄像头选择图片
     */
    private void takePhoto() {
        // Does nothing when external storage is not mounted.
        Intent imgIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            String time = CommonUtil.formatDate("yyyyMMddHHmmss");
            String locationPath = Constants.path + "/" + time + ".jpeg";
            Uri imageUri = Uri.fromFile(new File(Constants.path, time
                    + ".jpeg"));
            imgIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(imgIntent, MEET_UPLOAD_IMG_CAMERA);
        }
    }


    /**
     * Binds one grid cell to its entry in the photo list, or to the add-photo cell.
     */
    public class ViewHolder {

        public ImageView user_upload_img;
        public ImageView user_img_delete;

        public ViewHolder() {
        }

        public ViewHolder(View view) {
            user_upload_img = (ImageView) view.findViewById(R.id.user_upload_img);
            user_img_delete = (ImageView) view.findViewById(R.id.user_img_delete);
        }

        public void initData(final List<UploadHeadImage> lists, final int postion) {
            // The add cell is the extra slot at position == size, and it exists only while there
            // are fewer than 6 photos. Example: 4 photos give 5 cells with the add cell at
            // position 4; 6 photos give no add cell.
            if (lists.size() < 6 && postion == lists.size()) {
                user_upload_img.setImageResource(R.drawable.icon_addphotos_meet_home);
                user_upload_img.setOnClickListener(PersonMessageActivity.this);
                user_img_delete.setVisibility(View.GONE);
            } else {
                // Only local photos can be deleted here; server photos hide the delete button.
                if (lists.get(postion).isLocal) {
                    user_img_delete.setVisibility(View.VISIBLE);
                } else {
                    user_img_delete.setVisibility(View.GONE);
                }
                user_upload_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                String path = lists.get(postion).getImg();

                // Server URLs load through the thumbnail URL; local paths load straight from the
                // file.
                if (path.startsWith("http")) {
                    ImageLoaderUtils.displayHead(Utility.getHeadThImage(path),
                            user_upload_img);
                } else {
                    ImageLoaderUtils.displayLocalImage(path, user_upload_img);
                }
            }
            //删除照片
            user_img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userImgs.remove(postion);
                    photoGridAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Grid adapter over the photo list that adds one trailing add cell while there are fewer than
     * 6 photos. It falls back to an empty list when given null.
     */
    public class PhotoGridAdapter extends BaseAdapter {

        private List<UploadHeadImage> lists;
        private LayoutInflater inflater;

        public PhotoGridAdapter(Context context, List<UploadHeadImage> lists) {
            inflater = LayoutInflater.from(context);
            if (lists != null) {
                this.lists = lists;
            } else {
                this.lists = new ArrayList<>();
            }
        }

        public void update() {
        }

        @Override
        public int getCount() {
            // Examples: 0 photos give 1 cell, 5 give 6, and 6 give 6 because the add cell is
            // dropped at the limit.
            return lists.size() < 6 ? lists.size() + 1 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            // The add-cell position has no entry, so 0 is returned in its place.
            return position == lists.size() ? 0 : lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled views keep their ViewHolder in the tag, but initData rebinds the listeners
            // and image on every call, so recycling cannot leave a stale position behind.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.meet_person_msg_upload_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.initData(lists, position);
            return convertView;
        }

    }

    /**
     * Source chooser for album photos, using the same layout as PopupWindows but with the album
     * request codes. The camera starts only if external storage is mounted; the popup closes
     * either way. upload_camera_uri is stored before the launch so onActivityResult can crop the
     * capture.
     */
    public class PopupWindowsUploadImg extends PopupWindow {
        public PopupWindowsUploadImg(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.finish_data_but_item, null);

            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();

            Button bt_camera = (Button) view.findViewById(R.id.finish_data_item_but_camera);
            Button bt_photo = (Button) view.findViewById(R.id.finish_data_item_but_photos);
            Button bt_cancal = (Button) view.findViewById(R.id.finish_data_item_but_cancal);
            bt_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String time = CommonUtil.formatDate("yyyyMMddHHmmss");
                        filePath = Constants.path + "/" + time + ".jpeg";
                        upload_camera_uri = Uri.fromFile(new File(Constants.path, time
                                + ".jpeg"));
                        Intent imgIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        imgIntent.putExtra(MediaStore.EXTRA_OUTPUT, upload_camera_uri);
                        startActivityForResult(imgIntent, MEET_UPLOAD_IMG_CAMERA);
                    }
                    dismiss();
                }
            });

            bt_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, MEET_UPLOAD_IMG_PHOTO);
                    dismiss();
                }
            });
            bt_cancal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}

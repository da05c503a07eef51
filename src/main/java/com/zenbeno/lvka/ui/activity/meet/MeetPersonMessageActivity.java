/*
 * Shows and edits the signed-in user's profile and sends it back to the server. Startup inflates
 * the layout and fetches the profile through getData; setUserMsg then fills each row, and the
 * on-screen TextViews hold the edits from dialogs, the date picker and child activities whose
 * results arrive in onActivityResult. saveData reads those TextViews, the country/province/city
 * fields and userImgs back into the fetched User, then posts them with the cropped head image. A
 * photo grid backed by userImgs holds server and newly added local images, up to six, plus an add
 * tile.
 */
package com.zenbeno.lvka.ui.activity.meet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import com.zenbeno.lvka.ui.activity.mine.AuthenticateActivity;
import com.zenbeno.lvka.ui.activity.mine.ChangeEmailActivity;
import com.zenbeno.lvka.ui.activity.mine.ChangePhoneActivity;
import com.zenbeno.lvka.ui.activity.mine.ChooseSchoolActivity;
import com.zenbeno.lvka.ui.activity.mine.CityActivity;
import com.zenbeno.lvka.ui.activity.mine.CountryActivity;
import com.zenbeno.lvka.ui.activity.mine.SettingActivity;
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
 * rightTv, title and progressDialog are used here but declared in TopTemplate, and this class's
 * onClick hands every click on to TopTemplate's onClick after its own switch.
 */
public class MeetPersonMessageActivity extends TopTemplate {
    private ScrollView scroller;
    private LinearLayout linear_inner, linearDate;
    private RoundedImageView msg_img;
    private RelativeLayout msg_introduction_relat, msg_img_relat,
            msg_name_relat, msg_phone_relat, msg_email_relat,
            msg_place_relat, msg_sex_relat, msg_birthday_relat,
            msg_college_relat, msg_work_relat;
    private TextView msg_nickname_text, msg_phone_text, msg_email_text,
            msg_place_text, msg_sex_text, msg_birthday_text, msg_college_text,
            msg_work_text, msg_introduction_text, textShow;
    private Dialog mDialog;
    private EditText edit;
    private Button butCancal, butSure;
    private DateView dv;
    private View datePick;
    private User user;
    private RelativeLayout relatShow;
    /**
     * Crop target for the head image, named by a timestamp in initView; saveData compresses it for
     * upload and deletes it after a successful save.
     */
    private File headPath = null;
    private String IMAGE_NAME = "headimg.jpg";
    /**
     * Shared by several flows: setUserMsg sets it to the server head image, the camera button to
     * the capture file, and corp to headPath. saveData returns whichever value was set last as the
     * "uri" extra.
     */
    private Uri img_uri;
    /**
     * Request codes for startActivityForResult, each matched in onActivityResult; the email and
     * school requests use the literals 0x4c and 0x47 instead.
     */
    private int CAMREA = 0x23, PHOTO = 0x24, CAMERA_CROP = 0x25,
            PHONECHANGE = 0x29, AREA = 0x2a;
    /**
     * Place parts taken from the loaded user and replaced by the AREA result; saveData sends these
     * rather than parsing msg_place_text.
     */
    private String province = "", city = "", country = "";

    private MyGridView grid_img;
    private PhotoGridAdapter photoGridAdapter;
    /**
     * Request codes for adding grid photos from the gallery or the camera, kept apart from the
     * head image codes so the two flows don't mix.
     */
    private int MEET_UPLOAD_IMG_PHOTO = 0x12d, MEET_UPLOAD_IMG_CAMERA = 0x12e;
    private List<String> userUploadImgs;
    /**
     * Path of the last grid photo. takePhoto sets it before the camera starts, because the camera
     * result intent carries no path and the MEET_UPLOAD_IMG_CAMERA branch reads it back from here.
     */
    private String filePath;

    /**
     * The same list instance is handed to PhotoGridAdapter, so adding or removing here changes the
     * grid once notifyDataSetChanged is called; saveData uploads its isLocal entries.
     */
    private List<UploadHeadImage> userImgs;

    @Override
    protected void init(LinearLayout linear) {
        // The layout has to be in the container before initView, since every findViewById there
        // searches the activity's view tree.
        linear.addView(
                getLayoutInflater().inflate(
                        R.layout.meet_person_msg_layout, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rightTv.setText("提交");
        title.setText("个人信息");
        initView();
    }

    private void initView() {
        // A millisecond prefix keeps the file name unique per screen; a time of 1234 gives
        // "1234headimg.jpg".
        headPath = new File(Constants.LKImageFile, System.currentTimeMillis()
                + IMAGE_NAME);

        relatShow = (RelativeLayout) this.findViewById(R.id.relat_show);
        linearDate = (LinearLayout) this.findViewById(R.id.linear_date);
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
        msg_work_relat.setOnClickListener(this);
        msg_introduction_relat = (RelativeLayout) findViewById(R.id.msg_introduction_relat);
        msg_introduction_text = (TextView) findViewById(R.id.msg_introduction_text);

        // 对RelativeLayout进行监听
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
        // Shows the cached head thumbnail straight away; setUserMsg replaces it with the server
        // image once the profile arrives.
        Glide
                .with(this)
                .load(Utility.getHeadThImage(Constants.userHeanPath))
                .centerCrop()
                .crossFade()
                .into(msg_img);

        // The profile block stays hidden until getData gets a success code and makes it visible.
        relatShow.setVisibility(View.GONE);
        // 获取所需数据
        getData();


        // setUserMsg appends to userImgs and notifies photoGridAdapter, so both must exist by the
        // time the getData callback runs.
        grid_img = (MyGridView) findViewById(R.id.grid_img);
        userUploadImgs = new ArrayList<String>();
        userImgs = new ArrayList<>();
        photoGridAdapter = new PhotoGridAdapter(this, userImgs);
        grid_img.setAdapter(photoGridAdapter);

    }
    /**
     * Copies the fetched User into the rows. Empty college, work, signature or place get the "请设置"
     * placeholder, which saveData later recognises as unset.
     */
    private void setUserMsg(User user) {
        Logs.i("setMsg-------");
        // Kept as the head image result, so a save without a new photo still returns the server
        // image's address.
        img_uri = Uri.parse("http://203.0.113.10:8899" + user.getHeadimgPath());
        Glide
                .with(this)
                .load(Utility.getHeadThImage("http://203.0.113.10:8899"
                        + user.getHeadimgPath()))
                .centerCrop()
                .crossFade()
                .into(msg_img);
        msg_nickname_text.setText(user.getNickname());
        msg_phone_text.setText(user.getPhone());
        msg_email_text.setText(user.getEmail());
        // 0 maps to "女" and any other value to "男"; saveData reverses this, sending 0 for "女" and
        // 1 for anything else.
        if (user.getSex() == 0) {
            msg_sex_text.setText("女");
        } else {
            msg_sex_text.setText("男");
        }
        // Only the text before the first space is kept, the date part; saveData appends "
        // 00:00:00" again when saving.
        String s = user.getBirthday().split(" ")[0];
        country = user.getCountry(); province = user.getProvince(); city = user.getCity();
        String college = user.getCollege();
        String work = user.getWork();
        msg_college_text.setText(college);
        msg_work_text.setText(work);
        // For these seven province names the label omits the city; onActivityResult applies the
        // same list when a new region comes back.
        if (user.getProvince().equals("北京")
                || user.getProvince().equals("天津")
                || user.getProvince().equals("重庆")
                || user.getProvince().equals("上海")
                || user.getProvince().equals("澳门")
                || user.getProvince().equals("香港")
                || user.getProvince().equals("台湾")) {
            msg_place_text.setText(user.getCountry() + " "
                    + user.getProvince());
        } else {
            msg_place_text.setText(user.getCountry() + " "
                    + user.getProvince() + " " + user.getCity());
        }
        // Joined with no separators, so this is empty only when country, province and city are all
        // empty.
        String place = user.getCountry() + user.getProvince() + user.getCity();
        msg_birthday_text.setText(s);
        msg_introduction_text.setText(user.getMark());
        if ("".equals(user.getMark())) {// 判断用户是否填写签名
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


        // Server documents enter the grid as non-local full URLs, so they get no delete icon and
        // saveData does not upload them again.
        if (user.getUserDocuments() != null && user.getUserDocuments().size() > 0) {
            for (UserDocument userDocument : user.getUserDocuments()) {
                UploadHeadImage uploadHeadImage = new UploadHeadImage();
                uploadHeadImage.setImg("http://203.0.113.10:8899" +
                        userDocument.getFilePath());
                uploadHeadImage.setLocal(false);
                userImgs.add(uploadHeadImage);
            }
            photoGridAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Every click first detaches the date picker, so setBirthday always attaches a fresh one. The
     * super call at the end lets TopTemplate handle its own views.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        removeDatePicker();
        switch (v.getId()) {
            case R.id.right_tv:
                saveData();
                break;
            case R.id.msg_img_relat:// 设置头像
                setImg();
                break;
            case R.id.msg_nickname_relat:// 设置昵称
                // The int is the LengthFilter cap on the edit box; the hint text states the same
                // limit.
                setDialogContent("限定10个字", 10, msg_nickname_text);
                break;
            case R.id.msg_phone_relat:// 设置电话
                intent.setClass(this, ChangePhoneActivity.class);
                startActivityForResult(intent, PHONECHANGE);
                break;
            case R.id.msg_email_relat:// 设置邮箱
                intent.setClass(this, ChangeEmailActivity.class);
                startActivityForResult(intent, 0x4c);
                break;
            case R.id.msg_place_relat:// 设置地址
                intent.setClass(this, CountryActivity.class);
                startActivityForResult(intent, AREA);
                break;
            case R.id.msg_sex_relat:// 设置性别
                setSex();
                break;
            case R.id.msg_birthday_relat:
                setBirthday();
                break;
            case R.id.msg_college_relat:// 设置学校
                intent.setClass(this, ChooseSchoolActivity.class);
                intent.putExtra("personmsg", 1);
                startActivityForResult(intent, 0x47);
                break;
            case R.id.msg_work_relat:
                setDialogContent("限定20个字", 20, msg_work_text);
                break;
            case R.id.msg_introduction_relat:// 设置查看或设置个性签名
                setDialogContent("限定15个字", 15, msg_introduction_text);
                break;
            // Only the grid's add tile reaches this case, since ViewHolder sets this activity as
            // its listener alone; msg_img is just the anchor for showing the popup.
            case R.id.user_upload_img:
                PopupWindowsUploadImg popupWindowsUploadImg = new PopupWindowsUploadImg(this, msg_img);
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * ws starts at 1 and drops to 0 when email, college, work or place still shows "请设置". For
     * example, a filled email with college still on "请设置" sends college "" and ws 0.
     */
    private void saveData() {
        if (user != null) {
            user.setWs(1);
            user.setNickname(msg_nickname_text.getText().toString());
            user.setPhone(msg_phone_text.getText().toString());
            user.setEmail(msg_email_text.getText().toString());
            if (msg_sex_text.getText().toString().equals("女")) {
                user.setSex(0);
            } else {
                user.setSex(1);
            }
            // Adds back the time part that setUserMsg removed, so the server gets a full date-time
            // string.
            user.setBirthday(msg_birthday_text.getText().toString()
                    + " 00:00:00");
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
            // These hold the loaded place, replaced by the AREA result. A null province or city,
            // which happens when no Chinese region was chosen, is sent as an empty string.
            user.setCountry(country == null ? "" : country);
            user.setProvince(province == null ? "" : province);
            user.setCity(city == null ? "" : city);
            if (msg_place_text.getText().equals("请设置")) {
                user.setWs(0);
            }
        }
        // Only isLocal entries become files; server images already on the grid are left out.
        List<File> uploadFiles = new ArrayList<File>();
        for (UploadHeadImage uploadHeadImage : userImgs) {
            if (uploadHeadImage.isLocal) {
                uploadFiles.add(new File(uploadHeadImage.getImg()));
            }
        }
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            // The head image at headPath is compressed under the name "head_img" and sent with the
            // user and the new grid files in one request.
            HttpAPI.changePersonInfoV3(CompressUtil.scalHead(headPath.getAbsolutePath(), "head_img"), user, uploadFiles, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    ResultBean rb = JSON.parseObject(t, ResultBean.class);
                    Logs.i(t);
                    // "100" is the success code. The new head uri and nickname go back to the
                    // caller, the local crop file is removed and the screen closes; the server
                    // message is shown whatever the code.
                    if ("100".equals(rb.getCode())) {
                        Intent data = new Intent(
                                MeetPersonMessageActivity.this, SettingActivity.class);
                        data.putExtra("uri", img_uri.toString());
                        data.putExtra("name", msg_nickname_text.getText()
                                .toString());
                        setResult(RESULT_OK, data);
                        if (headPath.exists()) {
                            headPath.delete();
                        }
                        finish();
                    }
                    Toasts.makeTextShowLong(MeetPersonMessageActivity.this,
                            rb.getMsg());
                    progressDialog.dismiss();
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    Logs.e("fail------->");
                    progressDialog.dismiss();
                    super.onFailure(errorNo, strMsg);
                }
            });
        } else {
            progressDialog.dismiss();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * 设置性别
     */
    private void setSex() {
        // The item index follows the array order, so which 0 sets "女" and which 1 sets "男".
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setItems(new String[]{"女", "男"},
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Logs.e("0");
                            msg_sex_text.setText("女");
                        }
                        if (which == 1) {
                            Logs.e("1");
                            msg_sex_text.setText("男");
                        }
                    }
                });
        dialog.show();
    }

    /**
     * 设置昵称，签名，职业
     */
    private void setDialogContent(String hint, int maxLength, TextView textview) {
        // textShow remembers which row the dialog edits, so the confirm listener writes into that
        // row. A new dialog is built on every call.
        textShow = textview;
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.msg_dialog_edit);
        edit = (EditText) mDialog.findViewById(R.id.msg_dialog_edit);
        // 输入框长度限定
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                maxLength)});

        butCancal = (Button) mDialog.findViewById(R.id.msg_dialog_but_cancal);
        butSure = (Button) mDialog.findViewById(R.id.msg_dialog_but_sure);
        butCancal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        butSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = edit.getText().toString();
                // Empty input leaves the row unchanged, so the dialog cannot blank a field.
                if (s != null && !"".equals(s)) {
                    textShow.setText(s);
                }
                mDialog.dismiss();
            }
        });
        edit.setHint(hint);
        mDialog.show();
    }

    private void setBirthday() {
        // A DateView is built on each call with the birthday row as its target; its picker view is
        // attached only when none is attached yet.
        dv = new DateView(this, -1, msg_birthday_text);
        if (datePick == null) {
            datePick = dv.getDataPick();
            linearDate.addView(datePick);
        }
        linearDate.setVisibility(View.VISIBLE);
        // Scrolls so the newly shown picker at the bottom of the form is visible.
        scrollToBottom(scroller, linear_inner);
    }

    /**
     * Detaching and nulling datePick is what allows the next setBirthday to attach a new picker.
     */
    private void removeDatePicker() {
        if (datePick != null) {
            linearDate.removeView(datePick);
            datePick = null;
        }
    }

    /**
     * 设置头像
     */
    private void setImg() {
        // The popup shows itself from its constructor, so no reference needs to be kept.
        PopupWindows popupWindows = new PopupWindows(this, msg_img);
    }

    /**
     * 获取所需数据
     */
    private void getData() {
        // On code "100" the data is parsed into the user field, which saveData needs, and shown;
        // without a network the dialog is cancelled and a no-network message appears.
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.getPersonMessage(
                    Constants.userId,
                    new HttpCallBack() {

                        @Override
                        public void onSuccess(String t) {
                            ResultBean rb = JSON.parseObject(t,
                                    ResultBean.class);
                            if ("100".equals(rb.getCode())) {
                                Logs.i(rb.getData());
                                relatShow.setVisibility(View.VISIBLE);
                                user = JSON.parseObject(rb.getData(),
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
     * Posting to a Handler runs the scroll after the current layout pass, so the new inner height
     * is measured. The offset is inner height minus scroll height, floored at 0: inner 1800 with
     * scroll 1200 gives 600, inner 900 gives 0.
     */
    public static void scrollToBottom(final View scroll, final View inner) {

        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }

                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }

                scroll.scrollTo(0, offset);
            }
        });
    }

    /**
     * 选择头像来源的弹窗
     */
    public class PopupWindows extends PopupWindow {

        /**
         * Inflates the three-button panel and shows it over the whole window at the bottom of
         * parent's window. A background drawable combined with focusable and outside-touchable
         * lets a tap outside the panel close it.
         */
        @SuppressWarnings("deprecation")
        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.finish_data_but_item,
                    null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt_camera = (Button) view
                    .findViewById(R.id.finish_data_item_but_camera);
            Button bt_photo = (Button) view
                    .findViewById(R.id.finish_data_item_but_photos);
            Button bt_cancal = (Button) view
                    .findViewById(R.id.finish_data_item_but_cancal);
            // 设置按钮监听
            bt_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera writes to IMAGE_NAME at the external storage root; img_uri points
                    // to that file so the CAMREA result can hand it to corp.
                    File picture = new File(Environment
                            .getExternalStorageDirectory(), IMAGE_NAME);
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    img_uri = Uri.fromFile(picture);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, img_uri);
                    startActivityForResult(intent, CAMREA);
                    dismiss();
                }
            });
            bt_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A gallery pick returns the chosen image's uri in the result intent, which
                    // the PHOTO branch passes to corp.
                    Intent photo = new Intent(Intent.ACTION_PICK);
                    photo.setType("image/*");
                    startActivityForResult(photo, PHOTO);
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
     * Requests a square 400 by 400 crop. With return-data false the image is written to headPath
     * through "output", and img_uri is switched to headPath so the CAMERA_CROP branch and saveData
     * use the cropped file.
     */
    private void corp(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 400);
        intent.putExtra("aspectY", 400);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        img_uri = Uri.fromFile(headPath);
        intent.putExtra("output", img_uri);
        startActivityForResult(intent, CAMERA_CROP);
    }

    /**
     * Head image results chain: CAMREA and PHOTO both lead to corp, and CAMERA_CROP shows the
     * cropped file. The checks are separate ifs, each matching its own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMREA && resultCode == RESULT_OK && img_uri != null) {
            corp(img_uri);
        }
        if (requestCode == PHOTO && resultCode == RESULT_OK) {
            corp(data.getData());
        }
        if (requestCode == CAMERA_CROP && resultCode == RESULT_OK) {
            // 显示给用户
            Glide
                    .with(this)
                    .load(AuthenticateActivity.getRealFilePath(this, img_uri))
                    .centerCrop()
                    .crossFade()
                    .into(msg_img);
            // 显示给用户 结束
            Logs.e(AuthenticateActivity.getRealFilePath(this, img_uri));
        }
        if (requestCode == PHONECHANGE && resultCode == RESULT_OK) {
            msg_phone_text.setText(data
                    .getStringExtra(ChangePhoneActivity.PHONE));
        }

        // A result that carries only a country shows just that country, and province and city
        // become null, which saveData sends as empty strings. When province and city both arrive,
        // country is set to "中国" and the label is rebuilt with the seven-name rule from
        // setUserMsg.
        if (requestCode == AREA) {// 区域设置码
            if (resultCode == RESULT_OK) {
                country = data.getStringExtra("country");
                msg_place_text.setText(country);
                Logs.i(data.getStringExtra("country") + "");
            }
            // 返回省市数据时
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
        if (requestCode == 0x47 && resultCode == RESULT_OK) {
            String s = data.getStringExtra("school");
            msg_college_text.setText(s);
        }
        if (requestCode == 0x4c && resultCode == RESULT_OK) {
            String s = data.getStringExtra("email");
            msg_email_text.setText(s);
        }

        // Looks up the picked image's file path through MediaStore's DATA column and uses the
        // first row only; the path is added as a local grid entry.
        if (resultCode == RESULT_OK && requestCode == MEET_UPLOAD_IMG_PHOTO && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                filePath = c.getString(columnIndex);
                userUploadImgs.add(filePath);
                UploadHeadImage uploadHeadImage = new UploadHeadImage();
                uploadHeadImage.setImg(filePath);
                uploadHeadImage.setLocal(true);
                userImgs.add(uploadHeadImage);
                photoGridAdapter.notifyDataSetChanged();
            }
            c.close();

        } else if (resultCode == RESULT_OK && requestCode == MEET_UPLOAD_IMG_CAMERA) {
            userUploadImgs.add(filePath);
            UploadHeadImage uploadHeadImage = new UploadHeadImage();
            uploadHeadImage.setImg(filePath);
            uploadHeadImage.setLocal(true);
            userImgs.add(uploadHeadImage);
            photoGridAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 监听界面
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch starting outside linearDate hides the date picker before normal dispatch; other
        // actions go to the window and then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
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
     * Shows userImgs plus one trailing add tile while there are fewer than six images.
     */
    public class PhotoGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<UploadHeadImage> lists;

        public PhotoGridAdapter(Context context, List<UploadHeadImage> lists) {
            inflater = LayoutInflater.from(context);
            // With a null list the adapter uses a private list, which userImgs changes would not
            // reach.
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
            // 3 images give 4 cells (3 plus add); 6 give 6, and the add tile disappears.
            return lists.size() < 6 ? lists.size() + 1 : lists.size();
        }

        @Override
        public Object getItem(int i) {
            // The add tile position has no image and returns 0 in place of an entry.
            return i == lists.size() ? 0
                    : lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // New cells get a ViewHolder stored as the tag; recycled cells reuse it, and initData
            // rebinds every listener, so no stale position is kept.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.meet_person_msg_upload_item,
                        viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.initData(lists, i);
            return convertView;
        }
    }

    public class ViewHolder {
        public ImageView user_upload_img, user_img_delete;

        public ViewHolder() {
        }

        public ViewHolder(View convertView) {
            user_upload_img = (ImageView) convertView
                    .findViewById(R.id.user_upload_img);
            user_img_delete = (ImageView) convertView
                    .findViewById(R.id.user_img_delete);
        }

        public void initData(final List<UploadHeadImage> lists, final int position) {
            // Matches the add cell that getCount adds: only when the list is below six and
            // position equals its size.
            if (lists.size() < 6 && position == lists.size()) {
                user_upload_img.setImageResource(R.drawable.icon_addphotos_meet_home);
                user_upload_img.setOnClickListener(MeetPersonMessageActivity.this);
                user_img_delete.setVisibility(View.GONE);
            } else {
                // Only images picked in this session can be deleted; server images hide the delete
                // icon.
                if (lists.get(position).isLocal) {
                    user_img_delete.setVisibility(View.VISIBLE);
                } else {
                    user_img_delete.setVisibility(View.GONE);
                }
                user_upload_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                String path = lists.get(position).getImg();
                // Paths starting with "http" come from setUserMsg and load as server thumbnails;
                // anything else is a local file from the gallery or camera.
                if (path.startsWith("http")) {
                    ImageLoaderUtils.displayHead(Utility.getHeadThImage
                            (path), user_upload_img);
                } else {
                    ImageLoaderUtils.displayLocalImage(path, user_upload_img);
                }
            }
            // Removes by the bound position from the activity's userImgs, which is the list the
            // adapter holds when built in initView.
            user_img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除数据
                    userImgs.remove(position);
                    //更新数据
                    photoGridAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public class PopupWindowsUploadImg extends PopupWindow {
        /**
         * Uses the same panel layout as PopupWindows, but its buttons add grid photos through
         * takePhoto and selectPictures.
         */
        public PopupWindowsUploadImg(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.finish_data_but_item, null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt_camera = (Button) view
                    .findViewById(R.id.finish_data_item_but_camera);
            Button bt_photo = (Button) view
                    .findViewById(R.id.finish_data_item_but_photos);
            Button bt_cancal = (Button) view
                    .findViewById(R.id.finish_data_item_but_cancal);
            // 设置按钮监听
            bt_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                    dismiss();
                }
            });
            bt_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPictures();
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
     * The picked content uri comes back to the MEET_UPLOAD_IMG_PHOTO branch, which resolves it to
     * a file path.
     */
    private void selectPictures() {
        Intent getPictures = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(getPictures, MEET_UPLOAD_IMG_PHOTO);
    }

    private void takePhoto() {
        Intent imgIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        File imgFile = null;
        // Only with external storage mounted; otherwise nothing starts and filePath keeps its old
        // value.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The image is named by the current time in yyyyMMddHHmmss form, and filePath and
            // imgFile refer to the same file under Constants.path.
            String imgName = CommonUtil
                    .formatDate("yyyyMMddHHmmss");
            filePath = Constants.path + "/" + imgName + ".jpeg";
            imgFile = new File(Constants.path, imgName + ".jpeg");
            Uri imageUri = Uri.fromFile(imgFile);
            imgIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(imgIntent, MEET_UPLOAD_IMG_CAMERA);
        }

    }

    /**
     * One grid entry: img holds a server URL or a local path, and isLocal decides both the delete
     * icon and whether saveData uploads it.
     */
    public class UploadHeadImage {
        private String img;
        private boolean isLocal;

        public UploadHeadImage() {
        }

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
}

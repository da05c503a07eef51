/*
 * Lets the user edit and publish a photo article, and all of its state lives in one activity.
 * Loading fetches the server draft and fills the form, the server image grid and the cover. The
 * user picks and crops a cover, picks a location and adds local images. Saving or publishing posts
 * the form first, then uploads the compressed local images one at a time through a self-chaining
 * callback. The local selection is the static list MyAdapter.mSelectedImage, which the drag grid,
 * the image picker and the inner GridAdapter read and change directly.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleInfoVO;
import com.zenbeno.lvka.entity.ArticleItems;
import com.zenbeno.lvka.entity.PublishArticleBean;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.NetGridAdapter;
import com.zenbeno.lvka.util.CompressUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.getImages.MyAdapter;
import com.zenbeno.lvka.util.getImg.Bimp;
import com.zenbeno.lvka.util.getImg.FileUtils;
import com.zenbeno.lvka.wigdet.DragAdapter;
import com.zenbeno.lvka.wigdet.DragGrid;
import com.zenbeno.lvka.wigdet.ForScrollGridView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.StringUtils;

public class ReleasePhotoActivity extends BaseActivity {
    private DragAdapter adapter;
    private ImageView img_background;
    private TextView lastNum, location_tv;
    private TextView rightTv;
    private EditText titleEt, briefing_et;
    /**
     * Request codes handled in onActivityResult: 105 for the city picker, 1 for the image picker
     * and 16 for the gallery cover pick; literal codes 99, 100, 101 and 121 are also used.
     */
    private final int GET_ADD = 105;
    public final int PHOTO = 1;
    private static final int TAKE_PICTURE = 0;
    private RelativeLayout cover_layout;
    /**
     * Suffix for cropped cover files; corp prefixes it with the current time in milliseconds, so
     * each crop writes a new file.
     */
    private static String IMAGE_BACKGROUND = "_faceimg.jpg";//修改图片用到的名称
    private final int BACKGROUND_REQ = 16;
    private DragGrid noScrollgridview;
    private ForScrollGridView netImgGrid;
    private Button addPic;
    private Button delete_news_btn;
    private Button save_news_btn;
    private PublishArticleBean publishArticleBean;
    private ArticleInfoVO articleInfoVO;
    private List<ArticleItems> articleItems;
    private UserVO userVO;
    private NetGridAdapter netGridAdapter;
    /**
     * Index of the server image opened in DetailImageActivity, kept so that a RESULT_OK for
     * request 99 removes that same item.
     */
    private int deletePosition;
    private InputMethodManager imm;
    /**
     * 1 means publish and 0 means save only; it is set just before saveSys and read again inside
     * its success callback.
     */
    private int isPublish;
    /**
     * Static, so the limits are shared by every instance; getArticle sets imgMaxSum to 20 for
     * non-members and 30 for members, and netImgSum tracks how many images the server article
     * already holds.
     */
    public static int imgMaxSum = 20;
    public static int netImgSum = 0;
    private String coverPath;
    private File coverFile;
    /**
     * The cover file from before the latest crop, restored in onActivityResult when a crop is
     * cancelled and wrote no file.
     */
    private File lastCoverFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_photo);
        // Setup order matters: initView and init bind the views and finalBitmap that the
        // getArticle callback later fills, so getArticle must run last.
        FileUtils.deleteDir();
        Bimp.act_bool = true;
        initView();
        init();
        getArticle();
    }

    @Override
    protected void onDestroy() {
        // The selection lists are static, so they are emptied here so that the next visit starts
        // with no local images.
        MyAdapter.mSelectedImage.clear();
        GetImagesActivity.mSelectedImages.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The discard prompt appears only when local images are selected; otherwise the screen
        // closes at once.
        if (MyAdapter.mSelectedImage.size() > 0) {
            Dialog dialog1 = new AlertDialog.Builder(this)
                    .setTitle("友情提示").setMessage("确定放弃编辑？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", null).create();
            dialog1.show();
        } else {
            Bimp.act_bool = true;
            finish();
        }
    }

    private void initView() {
        cover_layout = (RelativeLayout) findViewById(R.id.cover_layout);//封面跳转
        titleEt = (EditText) findViewById(R.id.publish_write_title);//标题
        img_background = (ImageView) findViewById(R.id.publish_background);//设置文章封面
        location_tv = (TextView) findViewById(R.id.publish_text_location_click);//所在地
        rightTv = (TextView) findViewById(R.id.publish_tv);//右上角发布
        delete_news_btn = (Button) findViewById(R.id.delete_news_btn);
        save_news_btn = (Button) findViewById(R.id.save_news_btn);
        addPic = (Button) findViewById(R.id.add_pic);
        briefing_et = (EditText) findViewById(R.id.briefing_et);
        Bimp.drr.clear();
        rightTv.setOnClickListener(this);
        location_tv.setOnClickListener(this);
        save_news_btn.setOnClickListener(this);
        delete_news_btn.setOnClickListener(this);
        addPic.setOnClickListener(this);
        cover_layout.setOnClickListener(this);
        findViewById(R.id.back_img).setOnClickListener(this);
        Constants.deleteALllImg();
    }

    /**
     * 收起键盘
     */
    public void hideKeyboard(View v) {
        // The InputMethodManager is looked up once and cached in imm for later calls.
        if (imm == null)
            imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Rounds to the nearest dp by adding 0.5 before truncating; for example, 45 px at density 2.0
     * gives 22.5 + 0.5 = 23.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same rounding the other way; 10 dp at density 1.5 gives 15.0 + 0.5, which truncates to 15.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View view) {
        // Every click first closes the soft keyboard, and after the switch the click is also
        // passed on to BaseActivity.onClick.
        hideKeyboard(view);
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;

            case R.id.publish_tv:
                isPublish = 1;
                saveSys();
                break;
            case R.id.cover_layout:
                changeBackground();
                break;
            case R.id.save_news_btn:
                isPublish = 0;
                saveSys();
                break;
            case R.id.delete_news_btn:
                // Delete does nothing until getArticle has loaded the article, because the article
                // id comes from articleInfoVO.
                if (articleInfoVO == null)
                    break;
                HttpAPI.deleteMainArticle(articleInfoVO.getArticleid(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        Logs.e(t);
                        if (t != null) {
                            ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                            // A code of "100" is the success code checked by every server reply in
                            // this class.
                            if ("100".equals(resultBean.getCode())) {
                                Toasts.makeText(ReleasePhotoActivity.this, "删除成功");
                                finish();
                            } else {
                                Toasts.makeText(ReleasePhotoActivity.this, resultBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                    }
                });
                break;
            case R.id.publish_text_location_click:
                Intent intent1 = new Intent(this, CitySelectorActivity.class);
                startActivityForResult(intent1, GET_ADD);
                break;
            case R.id.add_pic:
                Intent intent = new Intent(this, GetImagesActivity.class);
                // Passes the number of server images so the picker can count them against the
                // limit; it sends 0 while the article has not loaded yet.
                intent.putExtra("num", articleItems == null ? 0 : articleItems.size());
                startActivityForResult(intent, PHOTO);
                break;
        }
        super.onClick(view);
    }

    /*
    修改背景
     */
    private void changeBackground() {
        // The picked image comes back under BACKGROUND_REQ, which then starts the crop in corp.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, BACKGROUND_REQ);
    }

    private void corp(Uri imgUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The old cover file is remembered before a new target is made, so a cancelled crop can
        // fall back to it.
        lastCoverFile = coverFile;
        coverFile = new File(Constants.LKImageFile, System.currentTimeMillis() + IMAGE_BACKGROUND);

        intent.setDataAndType(imgUri, "image/*");

        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // Asks for a 222:120 crop box; the result is written to coverFile instead of being
        // returned in the intent, and it is handled under request 101.
        intent.putExtra("aspectX", 222); //裁剪框的x比例
        intent.putExtra("aspectY", 120); //裁剪框的y比例
        intent.putExtra("scale", true);//黑边
        intent.putExtra("return-data", false);//设置为不返回数据
        Uri img_uri = Uri.fromFile(coverFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, img_uri);
        startActivityForResult(intent, 101);
    }

    public void init() {
        finalBitmap = FinalBitmap.create(this);
        noScrollgridview = (DragGrid) findViewById(R.id.noScrollgridview);
        netImgGrid = (ForScrollGridView) findViewById(R.id.net_img_grid);
        lastNum = (TextView) findViewById(R.id.last_num);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // DragAdapter gets the static selection list itself, so changes made anywhere to
        // MyAdapter.mSelectedImage show up once notifyDataSetChanged is called.
        adapter = new DragAdapter(this, MyAdapter.mSelectedImage);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(titleEt);
                Intent intent = new Intent(ReleasePhotoActivity.this, EditImgActivity.class);
                intent.putExtra("ID", MyAdapter.mSelectedImage.get(position));
                Logs.e(MyAdapter.mSelectedImage.get(position));
                intent.putExtra("position", position);
                // Request 100 has no case of its own; onActivityResult only refreshes both grids
                // for it.
                startActivityForResult(intent, 100);
            }
        });
        netImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the server image in DetailImageActivity; a RESULT_OK for request 99 drops
                // it from articleItems.
                deletePosition = position;
                Intent intent = new Intent(ReleasePhotoActivity.this, DetailImageActivity.class);
                intent.putExtra("articleItems", (Serializable) articleItems.get(position));
                startActivityForResult(intent, 99);
            }
        });
    }

    public String getString(String s) {
        String path = null;
        if (s == null)
            return "";

        for (int i = s.length() - 1; i > 0; i--) {
            s.charAt(i);
        }
        return path;
    }

    @Override
    protected void onResume() {
        // Remaining slots are the limit minus the local and the server images; for example, 20 - 3
        // - 5 leaves 12.
        lastNum.setText("还能选择" + (imgMaxSum - MyAdapter.mSelectedImage.size() - netImgSum) + "张图片");
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both grids are refreshed before any request code is checked, so they redraw from the
        // current shared lists whenever any child screen returns.
        if (netGridAdapter != null)
            netGridAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        switch (requestCode) {
            case BACKGROUND_REQ:
                if (resultCode == RESULT_OK)
                    corp(data.getData());
                else if (coverFile == null || !coverFile.exists()) {
                    coverFile = null;
                }
                break;
            case 99:
                if (resultCode == RESULT_OK) {
                    // Removes the server image that was opened from the grid and updates netImgSum
                    // to match.
                    articleItems.remove(deletePosition);
                    netImgSum = articleItems.size();
                    netGridAdapter.notifyDataSetChanged();
                }
            case 121:
                if (resultCode == 124)//退出投稿界面
                    finish();
                break;
            case 101://换封面
                Logs.i(coverFile.exists() + "");
                if (resultCode == RESULT_OK) {
                    // Marking the face image path non-empty lets the publish check in saveSys
                    // accept the article as having a cover.
                    articleInfoVO.setFaceimgPath("1");
                    finalBitmap.display(img_background, coverFile.getPath());
                } else {
                    // A cancelled crop that wrote no file restores the previous cover file.
                    if (!coverFile.exists()) {
                        coverFile = lastCoverFile;
                    }
                }
                break;
            case GET_ADD:
                if (resultCode == RESULT_OK) {
                    // If "chiorfor" is empty, the "area" value becomes the country and city is
                    // cleared; the label then shows country followed by city.
                    city = data.getStringExtra("area");
                    country = data.getStringExtra("chiorfor");
                    if (StringUtils.isEmpty(country)) {
                        country = data.getStringExtra("area");
                        city = "";
                    }
                    location_tv.setText(country + city);
                    Logs.e("country===" + country + "city===" + city);
                }
                break;
        }
    }

    private String path = "";
    private String city = "", country = "";

    private void getArticle() {
        // The progress dialog is cancelled on every path: on success, on failure and when there is
        // no network.
        progressDialog.show();
        if (Utility.isNetworkAvailable(ReleasePhotoActivity.this)) {
            HttpAPI.getArticle(2, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    Logs.e(t);
                    if (t != null) {
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(resultBean.getCode())) {
                            publishArticleBean = JSON.parseObject(resultBean.getData(), PublishArticleBean.class);
                            articleInfoVO = publishArticleBean.getArticleInfo();
                            articleItems = articleInfoVO.getArticleItemsList();
                            netImgSum = articleItems.size();
                            userVO = publishArticleBean.getUser();
                            briefing_et.setText(articleInfoVO.getSummary());
                            // getIsMember() equal to 0 allows 20 images; any other value allows
                            // 30.
                            if (userVO.getIsMember() == 0)
                                imgMaxSum = 20;
                            else
                                imgMaxSum = 30;
                            lastNum.setText("还能选择" + (imgMaxSum - MyAdapter.mSelectedImage.size() - netImgSum) + "张图片");
                            if (!"".equals(articleInfoVO.getTitle()))
                                titleEt.setText(articleInfoVO.getTitle());
                            location_tv.setText(articleInfoVO.getCountry() + articleInfoVO.getCity());
                            country = articleInfoVO.getCountry();
                            city = articleInfoVO.getCity();
                            coverPath = articleInfoVO.getFaceimgPath();
                            // The cover is loaded only when the server gives a non-empty face
                            // image path.
                            if (!"".equals(coverPath)) {
                                finalBitmap.display(img_background, Utility.getBigThImage("http://203.0.113.10:8899" + articleInfoVO.getFaceimgPath()));
                            }
                            netImgSum = articleItems.size();
                            // The server image grid adapter is created only here, which is why
                            // onActivityResult checks netGridAdapter for null.
                            netGridAdapter = new NetGridAdapter(ReleasePhotoActivity.this, articleItems, releaseBitmap);
                            netImgGrid.setAdapter(netGridAdapter);

                        } else {
                            Toasts.makeText(ReleasePhotoActivity.this, resultBean.getMsg());
                        }
                    }
                    progressDialog.cancel();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    progressDialog.cancel();
                    Toasts.makeText(ReleasePhotoActivity.this, getResources().getString(R.string.net_failed));
                }
            });
        } else {
            Toasts.makeText(ReleasePhotoActivity.this, getResources().getString(R.string.no_net));
            progressDialog.cancel();
        }


    }

    /**
     * Upload chain state: totalSum is the index of the local file being sent, and files holds the
     * compressed images queued by saveSys.
     */
    private int totalSum = 0;
    private List<File> files = new ArrayList<>();
    /**
     * Each success with code "100" moves to the next file and sends it with this same callback.
     * With three files, the success for file 0 sends file 1, the success for file 1 sends file 2,
     * and after that totalSum is 3, which is not less than 3, so the chain stops.
     */
    private HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            if (t != null) {
                ResultBean resultBean1 = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean1.getCode())) {
                    totalSum++;
                    if (totalSum < files.size()) {
                        Logs.d("" + totalSum);
                        Logs.d(files.get(totalSum).getAbsolutePath());
                        HttpAPI.saveArticleSysImg("", articleInfoVO.getArticleid(), "", "", "", files.get(totalSum), httpCallBack);
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // On failure the same file at index totalSum is sent again, with the same callback.
            HttpAPI.saveArticleSysImg("", articleInfoVO.getArticleid(), "", "", "", files.get(totalSum), httpCallBack);
            Logs.e(strMsg);
        }
    };

    //保存
    private void saveSys() {
        if (Utility.isNetworkAvailable(ReleasePhotoActivity.this)) {
            if (publishArticleBean == null)
                return;
            // Reads the article from publishArticleBean, so saving is refused outright until
            // getArticle has succeeded.
            ArticleInfoVO articleInfoVO = publishArticleBean.getArticleInfo();
            String titleStr = titleEt.getText().toString();
            String loctionStr = location_tv.getText().toString();
            // Only publishing needs a title, location, summary, cover (a new crop or an existing
            // server path) and at least one server or local image; a plain save skips all of these
            // checks.
            if (isPublish == 1) {
                if ("".equals(titleStr)) {
                    Toasts.makeText(ReleasePhotoActivity.this, getResources().getString(R.string.edit_title));
                    return;
                } else if ("".equals(loctionStr)) {
                    Toasts.makeText(ReleasePhotoActivity.this, getResources().getString(R.string.edit_location));
                    return;
                } else if ("".equals(briefing_et.getText().toString())) {
                    Toasts.makeText(ReleasePhotoActivity.this, "请填写简介");
                    return;
                } else if (coverFile == null && "".equals(articleInfoVO.getFaceimgPath())) {
                    Toasts.makeText(ReleasePhotoActivity.this, getResources().getString(R.string.edit_cover));
                    return;
                }
                if (articleItems.size() + MyAdapter.mSelectedImage.size() < 1) {
                    Toasts.makeText(this, "请选择图片");
                    return;
                }
            }
            // The publish button stays unclickable until the request calls back, which blocks a
            // second submit while one is in flight.
            rightTv.setClickable(false);
            File file = new File("");
            if (coverFile != null)
                file = coverFile;
            // When no cover was cropped, the request is sent with new File("") in place of a cover
            // file.
            HttpAPI.saveArticleSys(isPublish, articleInfoVO.getArticleid(),
                    titleStr, briefing_et.getText().toString(), country, city, articleInfoVO.getFaceimgId(), articleInfoVO.getArticleid(), file, new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            rightTv.setClickable(true);
                            Logs.e("savesys===" + t);
                            if (t != null) {
                                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                                if ("100".equals(resultBean.getCode())) {
                                    // The toast depends on isPublish, which is read when the reply
                                    // arrives, not when the request is sent.
                                    if (isPublish == 0) {
                                        Toasts.makeText(ReleasePhotoActivity.this, "保存成功");
                                    } else {
                                        Toasts.makeText(ReleasePhotoActivity.this, "发布成功");
                                    }
                                    // The cropped cover is deleted once the server has accepted
                                    // the save.
                                    if (coverFile != null)
                                        coverFile.delete();
                                    Toasts.makeText(ReleasePhotoActivity.this, "");
                                    // Local images are compressed first. Sending files.get(0) starts
                                    // the chain in httpCallBack, which runs on after the screen is
                                    // closed.
                                    for (int i = 0; i < MyAdapter.mSelectedImage.size(); i++) {
                                        files.add(CompressUtil.scal(MyAdapter.mSelectedImage.get(i), "sys_img" + i));
                                    }
                                    if (files.size() != 0) {
                                        HttpAPI.saveArticleSysImg("", articleInfoVO.getArticleid(), "", "", "", files.get(0), httpCallBack);
                                    }
                                    // The screen closes right after the first upload is sent; the
                                    // rest of the files go up through httpCallBack.
                                    finish();
                                } else {
                                    Toasts.makeText(ReleasePhotoActivity.this, resultBean.getMsg());
                                }
                                Logs.e(resultBean.toString());
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            rightTv.setClickable(true);
                            progressDialog.cancel();
                            Toasts.makeText(ReleasePhotoActivity.this, getResources().getString(R.string.net_failed));
                        }
                    });

        } else {
            Toasts.makeText(ReleasePhotoActivity.this, getResources().getString(R.string.no_net));
            progressDialog.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Decides from the focused view and the touch whether to close the soft keyboard before
        // the touch is dispatched.
        View v = getCurrentFocus();
        if (Utility.isShouldHideInput(v, ev)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // ACTION_DOWN takes the normal activity dispatch; other actions go to the window first and
        // fall back to onTouchEvent when the window does not consume them.
        return ev.getAction() == MotionEvent.ACTION_DOWN ? super.dispatchTouchEvent(ev)
                : getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Calls delete on each entry directly inside the image, image cache and database directories
     * named in Constants.
     */
    private void deleteFile() {
        File file1 = new File(Constants.LKImageFile);
        File file2 = new File(Constants.LKImageFileCache);
        File file3 = new File(Constants.LKDB);
        for (File ff : file1.listFiles()) {
            Logs.i(ff.getAbsolutePath());
            ff.delete();
        }
        for (File ff : file2.listFiles()) {
            Logs.i(ff.getAbsolutePath());
            ff.delete();
        }
        for (File ff : file3.listFiles()) {
            Logs.i(ff.getAbsolutePath());
            ff.delete();
        }
    }

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private static final String TAG = "DragAdapter";
        private Context context;
        private boolean isItemShow = false;
        private TextView item_text;
        private boolean isChanged = false;
        //设置GridView是否调整刷新
        boolean isVisible = true;
        //设置点中的item
        public int remove_position = -1;

        public GridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return MyAdapter.mSelectedImage.size();
        }

        @Override
        public String getItem(int position) {
            return MyAdapter.mSelectedImage.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call, and convertView is not reused.
            final View view = LayoutInflater.from(context).inflate(R.layout.item_published_grida, null);

            ImageView itemImage= (ImageView) view.findViewById(R.id.item_grida_image);
            if (isChanged && (position == holdPosition) && !isItemShow) {
                item_text.setText("");
                item_text.setSelected(true);
                item_text.setEnabled(true);
                isChanged = false;
            }
            if (!isVisible && (position == -1 + MyAdapter.mSelectedImage.size())) {
                item_text.setText("");
                item_text.setSelected(true);
                item_text.setEnabled(true);
            }
            if (remove_position == position) {
                item_text.setText("");
            }


            return view;
        }

        /**
         * 移到的目标位置
         */
        private int holdPosition;

        /**
         * Moves an item by inserting a copy, then removing the original at its shifted index.
         * Dragging 1 to 3 in [A,B,C,D] inserts B at 4 and removes index 1, giving [A,C,D,B].
         * Dragging 3 to 1 inserts D at 1 and removes index 4, giving [A,D,B,C].
         */
        public void exchange(int dragPostion, int dropPostion) {
            holdPosition = dropPostion;
            String dragItem = getItem(dragPostion);
            Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
            if (dragPostion < dropPostion) {
                MyAdapter.mSelectedImage.add(dropPostion + 1, dragItem);
                MyAdapter.mSelectedImage.remove(dragPostion);
            } else {
                MyAdapter.mSelectedImage.add(dropPostion, dragItem);
                MyAdapter.mSelectedImage.remove(dragPostion + 1);
            }
            isChanged = true;
            notifyDataSetChanged();
        }

        public List<String> getChannnelLst() {
            return MyAdapter.mSelectedImage;
        }

        public void setRemove(int position) {
            remove_position = position;
            notifyDataSetChanged();
        }

        /**
         * Second step of removal: deletes the item marked by setRemove and resets the mark to -1.
         */
        public void remove() {
            MyAdapter.mSelectedImage.remove(remove_position);
            remove_position = -1;
            notifyDataSetChanged();
        }

        /**
         * Replaces the static list reference itself, not its contents.
         */
        public void setListDate(List<String> list) {
            MyAdapter.mSelectedImage = list;
        }

        public boolean isVisible() {
            return isVisible;
        }

        //设置隐藏
        public void setVisible(boolean visible) {
            isVisible = visible;
        }


        public void setShowDropItem(boolean show) {
            isItemShow = show;
        }


        public void update() {
            loading();
        }

        /**
         * A worker thread scales each path in Bimp.drr from index Bimp.max onward. It stores each
         * bitmap in Bimp.bmp, saves it under its file name and advances Bimp.max. A message is
         * posted after each image and once more when Bimp.max reaches the list size.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.max == Bimp.drr.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            try {
                                String path = Bimp.drr.get(Bimp.max);
                                System.out.println(path);
                                Bitmap bm = Bimp.revitionImageSize(path);
                                Bimp.bmp.add(bm);
                                // Keeps the file name without directory or extension; for example,
                                // "/sdcard/DCIM/a.jpg" becomes "a".
                                String newStr = path.substring(
                                        path.lastIndexOf("/") + 1,
                                        path.lastIndexOf("."));
                                FileUtils.saveBitmap(bm, "" + newStr);
                                Bimp.max += 1;
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        }

        /**
         * Message 1 only refreshes the activity's DragAdapter, so the grid redraws on this
         * handler's thread after each image loads.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


}

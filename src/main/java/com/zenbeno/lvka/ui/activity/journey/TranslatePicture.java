/*
 * Lets the user write a text entry with a picture and a location, either new or pre-filled from an
 * ArticleItems passed in the intent, and saves it through HttpAPI.saveArticleItemImg. Tapping the
 * image opens the system picker and tapping the location opens SearchLocationActivity.
 * onActivityResult tells the two replies apart by request code and stores the picked file in
 * headPath or the chosen building in text_location. publishPic then reads those views and fields,
 * compresses headPath if one was picked, and sends the existing item's ids when editing or empty
 * ids for a new entry.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleItems;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.activity.mine.AuthenticateActivity;
import com.zenbeno.lvka.util.CompressUtil;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.io.File;

import org.kymjs.kjframe.http.HttpCallBack;

public class TranslatePicture extends TopTemplate {
    private ImageView img;
    private EditText edit_word;
    private TextView text_location;

    /**
     * Request code for the location search; it must differ from PHOTO so onActivityResult can tell
     * the two replies apart.
     */
    private int To_SEARCH_LOCATION = 25;

    public static String CONTENT = "content";
    public static String LOCATION = "location";
    public static String DATE = "date";
    public static String PHOTO_URI = "photo_uri";

    private String cityStr = "";

    private ArticleItems articleItems;

    /**
     * Passed to the upload unchanged whenever no new picture was picked, because publishPic only
     * reassigns it when headPath is set.
     */
    private File upLoadFile = new File("");
    private Uri photo_uri = null;
    private int PHOTO = 5;
    /**
     * Set only by a successful picker result, so its null state is how publishPic knows whether a
     * new picture was chosen.
     */
    private File headPath;

    private String articleID;

    @Override
    protected void init(LinearLayout layout) {
        layout.addView(getLayoutInflater().inflate(
                R.layout.translate_picture_layout, null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);




        // A non-null articleItems means an existing entry is being edited, and cityStr is
        // forwarded to the location search.
        articleID = getIntent().getStringExtra("articleID");
        articleItems = (ArticleItems) getIntent().getSerializableExtra("articleItems");
        cityStr = getIntent().getStringExtra("city");
        img = (ImageView) findViewById(R.id.translate_picture_img);
        edit_word = (EditText) findViewById(R.id.translate_picture_edit);
        text_location = (TextView) findViewById(R.id.translate_picture_text_location);



        img.setOnClickListener(this);
        edit_word.setOnClickListener(this);
        text_location.setOnClickListener(this);
        rightTv.setText("保存");
        title.setText("添加见闻");
        // When editing, the text, server image and address are shown from the item, so the
        // location check in publishPic already passes.
        if (articleItems != null){
            edit_word.setText(articleItems.getContentText());
            finalBitmap.display(img, Utility.getBigThImage("http://203.0.113.10:8899" + articleItems.getContentImgpath()));
            text_location.setText(articleItems.getAddress());
        }
        rightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.translate_picture_img:
                // Closes any keyboard left open by the text field before leaving for the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(img.getWindowToken(), 0);

                getImage();
                break;
            case R.id.translate_picture_text_location:
                setLocation();
                break;
            case R.id.right_tv:
                publishPic();
                break;
            default:
                break;
        }
        // Every click, handled here or not, is also passed to TopTemplate's own handler.
        super.onClick(v);
    }

    private void getImage(){
        // The picked image comes back to onActivityResult under request code PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");// 相片类型
        startActivityForResult(intent, PHOTO);
    }

    private void setLocation() {
        Intent intent = new Intent(this, SearchLocationActivity.class);
        intent.putExtra("city", cityStr);
        startActivityForResult(intent, To_SEARCH_LOCATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches also need RESULT_OK, so a cancelled picker or search, whose data may be
        // null, changes nothing.
        if (requestCode == To_SEARCH_LOCATION && resultCode == RESULT_OK) {
            text_location.setText(data
                    .getStringExtra(SearchLocationActivity.BUILDING));
        }
        if (requestCode == PHOTO && resultCode == RESULT_OK) {
            photo_uri = data.getData();
            // The content URI is turned into a file path so it can be shown locally now and
            // compressed later by publishPic.
            headPath = new File(AuthenticateActivity.getRealFilePath(this, photo_uri));
            finalBitmap.display(img, headPath.getAbsolutePath());
            Logs.d(headPath.getAbsolutePath());
        }
    }

    private void publishPic() {
        if(Utility.isNetworkAvailable(this)) {
            String contentStr = edit_word.getText().toString();
            String locationStr = text_location.getText().toString();
            // Checks run in order: a location is always required, and a picture is required only
            // for a new entry, because an edited entry can keep its stored image.
            if ("".equals(locationStr)) {
                Toasts.makeText(this, getResources().getString(R.string.edit_location));
                return;
            }

            if (articleItems == null && headPath == null) {
                Toasts.makeText(this, getResources().getString(R.string.no_pic));
                return;
            }
            // Disabling the button stops a second submit while the request runs; both callbacks
            // turn it back on.
            rightTv.setClickable(false);
            progressDialog.show();

            if(headPath!= null){
                // A compressed copy of the picked file is what gets uploaded, never the original
                // file.
                upLoadFile = CompressUtil.scal (headPath.getAbsolutePath(), "publish");
            }
            String itemid ="";
            String id = "";
            // The item id and its image id are passed only when editing, so an edit is sent with
            // the existing ids; a new entry sends empty ids.
            if (articleItems != null){
                itemid = articleItems.getId();
                id = articleItems.getContentImgid();
            }
            Logs.e(locationStr);
            HttpAPI.saveArticleItemImg(itemid, articleID, id,
                    contentStr, locationStr, upLoadFile, new HttpCallBack(){
                        @Override
                        public void onSuccess(String t) {
                            rightTv.setClickable(true);
                            progressDialog.cancel();
                            // A null reply only closes the dialog and leaves the screen open.
                            if (t != null) {
                                ResultBean bean = JSON.parseObject(t, ResultBean.class);
                                // Only code "100" counts as saved; RESULT_OK tells the calling
                                // screen the save happened before this one closes.
                                if ("100".equals(bean.getCode())) {
                                    Toasts.makeText(TranslatePicture.this, getResources().getString(R.string.save_suc));
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toasts.makeText(TranslatePicture.this, bean.getMsg());
                                }
                                Logs.e(bean.toString());
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            progressDialog.cancel();
                            rightTv.setClickable(true);
                            // Unlike the delete failure path, a failed save also closes the
                            // screen.
                            finish();
                            Toasts.makeText(TranslatePicture.this, getResources().getString(R.string.net_failed));
                        }
                    });
        }else {
            Toasts.makeText(this, getResources().getString(R.string.no_net));
            progressDialog.cancel();
        }
    }

    /**
     * Needs articleItems to be set, since its id, image id and image path are read without a null
     * check.
     */
    private void deleteArticle() {
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.deleteArticle(articleItems.getId(), "2",
                    articleItems.getContentImgid(), articleItems.getContentImgpath(), new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            progressDialog.cancel();
                            if (t != null) {
                                ResultBean bean = JSON.parseObject(t, ResultBean.class);
                                if ("100".equals(bean.getCode())) {
                                    Toasts.makeText(TranslatePicture.this, getResources().getString(R.string.del_suc));
                                    finish();
                                } else {
                                    Toasts.makeText(TranslatePicture.this, bean.getMsg());
                                }
                                Logs.e(bean.toString());
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            progressDialog.cancel();
                            Toasts.makeText(TranslatePicture.this, getResources().getString(R.string.net_failed));
                        }
                    });
        } else {
            Toasts.makeText(this, getResources().getString(R.string.no_net));
            progressDialog.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, the keyboard is hidden when Utility.isShouldHideInput approves the
        // focused view and the touch, and the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utility.isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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
}

/*
 * Lets the user pick a gallery image, previews it, and uploads a compressed copy as a sign-in for
 * the entry whose id arrives in the "addid" extra. Tapping the cover layout starts the picker.
 * onActivityResult stores the chosen File and shows it. The confirm image calls uploadImg, which
 * needs that File to be set first. On a server code of "100" the activity returns RESULT_OK and
 * finishes, so the calling screen can react to the result.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.mine.AuthenticateActivity;
import com.zenbeno.lvka.util.CompressUtil;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.io.File;

import org.kymjs.kjframe.http.HttpCallBack;

public class EditSignActivity extends BaseActivity {

    private ImageView backImg;
    private ImageView okImg;
    private ImageView signImg;
    private RelativeLayout coverLayout;

    /**
     * Id of the entry being signed, read from the "addid" intent extra and sent unchanged with the
     * upload.
     */
    private String addidStr;
    private String addStr;

    /**
     * Gallery image chosen in onActivityResult. It stays null until the user picks one, and
     * uploadImg refuses to send while it is null.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sign);
        initView();
    }

    private void initView(){
        addidStr = getIntent().getStringExtra("addid");
        backImg = (ImageView) findViewById(R.id.back_img);
        okImg = (ImageView) findViewById(R.id.right_img);
        signImg = (ImageView) findViewById(R.id.img);
        coverLayout = (RelativeLayout) findViewById(R.id.cover_layout);
        backImg.setOnClickListener(this);
        okImg.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.right_img:
                if(Utility.isNetworkAvailable(this)){
                    uploadImg();
                }else{
                    Toasts.makeText(this,getResources().getString(R.string.no_net));
                }
                break;
            case R.id.cover_layout:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // 132 is the request code that onActivityResult matches to recognise the gallery
                // result.
                startActivityForResult(intent, 132);
                break;
        }
        super.onClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick arrives with a result code other than RESULT_OK, so file keeps its
        // previous value.
        if(requestCode == 132 && resultCode == RESULT_OK){
            file = new File(AuthenticateActivity.getRealFilePath(this, data.getData()));
            finalBitmap.display(signImg, file.getAbsolutePath());
            Logs.d(file.getAbsolutePath());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadImg(){
        if(file == null){
            Toasts.makeText(this,"请选择图片");
        }else {
            progressDialog.show();
            // The compressed copy is named "sign" followed by the current millisecond count, so
            // each upload gets a distinct name.
            HttpAPI.saveFootmarkSign(addidStr,
                    CompressUtil.scal(file.getAbsolutePath(), "sign"+System.currentTimeMillis()),
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String object) {
                            Logs.e(object);
                            ResultBean rb = JSON.parseObject(object, ResultBean.class);
                            if ("100".equals(rb.getCode())) {
                                Toasts.makeText(EditSignActivity.this, "签到成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toasts.makeText(EditSignActivity.this, rb.getMsg());
                            }
                            // Runs after both branches, so a server refusal also clears the
                            // progress dialog.
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            progressDialog.dismiss();
                            super.onFailure(errorNo, strMsg);
                        }
                    });
        }
    }

}

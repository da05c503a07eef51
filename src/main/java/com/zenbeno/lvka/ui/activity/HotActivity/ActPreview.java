/*
 * Shows a read-only preview of an HdContent passed in the intent extra "bean", and submits it to
 * the server when the header's right-hand view is tapped. onCreate must read the bean before init,
 * because init builds headPath from the bean's file path. init must also bind the views before
 * setData fills them. saveHdContent reads its values back out of the text views rather than from
 * the bean. The shared progressDialog is shown before the request and dismissed in every callback.
 */
package com.zenbeno.lvka.ui.activity.HotActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HdContent;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserConfig;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.CompressUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.io.File;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;

public class ActPreview extends BaseActivity {
    private KJBitmap kjBitmap;
    private TextView tv_name;
    private TextView tv_city;
    private TextView tv_adrress;
    private TextView tv_date;
    private TextView tv_mory;
    private TextView tv_photo;
    private TextView tv_titl;
    private TextView tv_context;
    private TextView tv_right;
    private ImageView add_image;
    /**
     * Image file sent with the submission; it is set once in init and read only in saveHdContent.
     */
    private File headPath;
    private String IMAGE_NAME = "head2.jpg";
    /**
     * The content being previewed; every text view and the image are filled from it, and it also
     * supplies the type item code and country for the upload.
     */
    private HdContent bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_preview);
        bean = (HdContent) getIntent().getSerializableExtra("bean");
        init();
        setData();
    }
    private void setData() {
        // tv_name and tv_titl both get getTitle, so saveHdContent reads the same text into
        // userName and titl.
        tv_name.setText(bean.getTitle());
        tv_city.setText(bean.getCity());
        tv_adrress.setText(bean.getAddress());
        tv_date.setText(bean.getDateTime());
        tv_mory.setText(bean.getFee());
        tv_photo.setText(bean.getContact());
        tv_titl.setText(bean.getTitle());
        tv_context.setText(bean.getSummary());
        // KJBitmap loads the image from the bean's file path, the same path headPath wraps for
        // upload.
        kjBitmap.display(add_image,bean.getFilePath());
    }

    private void init() {
        add_image= (ImageView) findViewById(R.id.add_image);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_date= (TextView) findViewById(R.id.tv_date);
        tv_city= (TextView) findViewById(R.id.tv_city);
        tv_right= (TextView) findViewById(R.id.tv_right);
        tv_adrress= (TextView) findViewById(R.id.tv_adrress);
        tv_mory= (TextView) findViewById(R.id.tv_mory);
        tv_photo= (TextView) findViewById(R.id.tv_photo);
        tv_titl= (TextView) findViewById(R.id.tv_titl);
        tv_context= (TextView) findViewById(R.id.tv_context);
        kjBitmap=new KJBitmap();
        // The picture uploaded is the one ActCreate hands on in the bean (its crop file).
        headPath=new File(bean.getFilePath() == null ? "" : bean.getFilePath());
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveHdContent();
            }
        });
    }

    private void saveHdContent() {
        String userName = tv_name.getText().toString();
        String time = tv_date.getText().toString();
        String city = tv_city.getText().toString();
        String adrress = tv_adrress.getText().toString();
        String mony = tv_mory.getText().toString();
        String phone = tv_photo.getText().toString();
        String titl =tv_titl.getText().toString();
        String context = tv_context.getText().toString();
        // Submit only when every field has a value
        if (userName.equals("")||time.equals("")||city.equals("")||adrress.equals("")||mony.equals("")||phone.equals("")||titl.equals("")||context.equals("")){
            // Returns with no message and no request when any field is empty, for example a bean
            // whose fee is empty.
            return;
        }
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            // The first argument is the result of CompressUtil.scalHead on headPath with the tag
            // "head2_img", not headPath itself. The other values come from the text views, except
            // the type item code and country, which come from the bean.
            HttpAPI.saveHdContent( CompressUtil.scalHead(headPath.getAbsolutePath(),"head2_img"),bean.getTypeitemcode(), titl, userName, context, bean.getCountry(), city, adrress,time,mony,phone, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    // A null body skips parsing and only dismisses the dialog.
                    if (t != null) {
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        // Only the code string "100" closes the screen. Any other code keeps it
                        // open and shows the server's message, and the parsed result is logged in
                        // both cases.
                        if ("100".equals(resultBean.getCode())) {
                            UserConfig config = JSON.parseObject(resultBean.getData(), UserConfig.class);
                            finish();
                        } else {
                            Toasts.makeText(ActPreview.this, resultBean.getMsg());
                        }
                        Logs.e(resultBean.toString());
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    Toasts.makeText(ActPreview.this, getResources().getString(R.string.net_failed));
                    progressDialog.dismiss();
                }
            });
        } else {
            // Without a network the dialog is never shown, so there is nothing to dismiss.
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }


}

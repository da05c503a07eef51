/*
 * Lets the user type a place name and submits it, along with a country and city taken from the
 * launching intent, through HttpAPI.saveFootmarkSignAddress. init inflates the layout into the
 * template's main view, makes the template's right-hand text view the submit button and reads the
 * intent extras. saveAdd checks the input and shows the shared progress dialog. On a response with
 * code "100" it returns RESULT_OK to the caller and closes.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.StringUtils;

public class AddLocationActivity extends TopTemplate {

    private EditText addEt;
    /**
     * Read from the intent in initView and sent unchanged; either is null if the caller left that
     * extra out.
     */
    private String country, city;

    @Override
    protected void init(LinearLayout mainview) {
        mainview.addView(getLayoutInflater().inflate(R.layout.activity_addlocation, null), LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rightTv.setTextColor(getResources().getColor(R.color.main_color));
        rightTv.setText("提交");
        setOurTitle("添加地点");
        // Must run before the listener can fire, since saveAdd reads addEt and both intent fields.
        initView();
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAdd();
            }
        });
    }

    private void initView() {
        country = getIntent().getStringExtra("country");
        city = getIntent().getStringExtra("city");
        addEt = (EditText) findViewById(R.id.add_location_et);
    }

    private void saveAdd() {
        // An empty entry only shows a prompt toast and sends no request.
        if (StringUtils.isEmpty(addEt.getText().toString())) {
            Toasts.makeText(this, "请填写地点");
        } else {
            progressDialog.show();
            HttpAPI.saveFootmarkSignAddress(country, city, addEt.getText().toString(), new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    progressDialog.cancel();
                    ResultBean b = JSON.parseObject(t, ResultBean.class);
                    // Only the code "100" counts as success. The server message is shown either
                    // way, but only success sets RESULT_OK and closes the screen.
                    if ("100".equals(b.getCode())) {
                        Toasts.makeText(AddLocationActivity.this, b.getMsg());
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toasts.makeText(AddLocationActivity.this, b.getMsg());
                    }
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // The dialog is cancelled on failure as well, so it never stays up, but no
                    // message is shown here.
                    progressDialog.cancel();
                    super.onFailure(errorNo, strMsg);
                }
            });
        }

    }
}

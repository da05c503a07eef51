/*
 * Loads the POI type list from the server, shows each type's item name in a list, and returns the
 * tapped type to the caller as the "poi_attribute" result. Names are added in the same order as
 * poi_attributes, so a tapped position indexes both lists.
 */
package com.zenbeno.lvka.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.PoiEngine;
import com.zenbeno.lvka.entity.poi.PoiAttributes;
import com.zenbeno.lvka.entity.poi.PoiEntity;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class AttributeSelectAct extends BaseActivity{
    private ListView list;
    private ArrayAdapter adapter;
    private List<String> datas;
    private List<PoiAttributes> poi_attributes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_attribute_select);
        list= (ListView) findViewById(R.id.attribute_select_list);
        BeanFactory.getImpl(PoiEngine.class).getPoiTypeList(AttributeSelectAct.this, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                Logs.i(tag, t);
                Gson gson=new Gson();
                PoiEntity attribute=gson.fromJson(t,PoiEntity.class);
                // Code 100 fills the list; any other code, or a network failure, shows the same
                // retry toast.
                if(attribute.getCode()==100){
                    datas=new ArrayList<>();
                    poi_attributes=attribute.getData();
                    for(PoiAttributes attributes:attribute.getData()){
                        datas.add(attributes.getItemname());
                    }
                    // Each row inflates activity_attribute_select_item and writes the name into
                    // its attribute_item text view.
                    adapter=new ArrayAdapter<>(AttributeSelectAct.this,R.layout.activity_attribute_select_item,R.id.attribute_item,datas);
                    list.setAdapter(adapter);
                }else{
                    PromptManager.showToast(AttributeSelectAct.this,"sorry,暂时没有获取到数据,请重试!");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                PromptManager.showToast(AttributeSelectAct.this,"sorry,暂时没有获取到数据,请重试!");
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // The list gets an adapter only after a successful load, so poi_attributes is set
                // whenever a row can be tapped.
                intent.putExtra("poi_attribute",(Serializable) poi_attributes.get(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
}

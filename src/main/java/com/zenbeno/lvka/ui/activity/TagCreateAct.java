/*
 * Lets the user attach a tag to the currently selected place, either by picking an existing one or
 * by creating a new one. On start it loads the place's tags from the server by
 * Constants.POI_USER_SELECT_ADDRESS_ID. Each edit to the input filters those tags by substring and
 * lists the matches. Tapping a match, or saving a new tag through the tag_create button, returns a
 * PoiTag to the caller in the POI_USER_CREATE_TAG extra with RESULT_OK.
 */
package com.zenbeno.lvka.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.PoiEngine;
import com.zenbeno.lvka.entity.poi.BaseEntity;
import com.zenbeno.lvka.entity.poi.PoiTag;
import com.zenbeno.lvka.entity.poi.PoiTagEntity;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.GsonUtils;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class TagCreateAct extends BaseActivity {
	
	private TextView tag_create;
	private EditText tag_input;
	private TextView user_inputed;
	private ListView tag_list;
	/**
	 * Stays null until getTagsByAddressid gets code 100. Until then every search lists nothing.
	 */
	private List<PoiTag> localTags;
	
	private ArrayAdapter adapter;
	
	private String tagInput;
	
	/**
	 * Parallel lists: entry i of user_searched is the label of entry i of searchedTags, so a list
	 * position indexes both.
	 */
	private List<String> user_searched;
	private List<PoiTag> searchedTags;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_create);
		
		tag_input=(EditText) findViewById(R.id.tag_input);
		user_inputed=(TextView) findViewById(R.id.user_inputed);
		tag_list=(ListView) findViewById(R.id.tag_list);
		tag_create=(TextView) findViewById(R.id.tag_create);
		tag_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		tag_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The input filter caps the text at 8 characters; reaching the cap shows the toast.
				if(s.length()>=8){
					PromptManager.showToast(TagCreateAct.this, "最多输入8个字!");
				}
				tagInput=tag_input.getText().toString();
				// An empty input hides both the match list and the create button.
				if(tagInput==null||tagInput.equals("")){
					tag_list.setVisibility(View.GONE);
					tag_create.setVisibility(View.GONE);
				}else{
					tag_list.setVisibility(View.VISIBLE);
					tag_create.setVisibility(View.VISIBLE);
					searchTags(tagInput);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Always mirrors the input. saveTag reads the
				// name from user_inputed.
				tagInput=tag_input.getText().toString();
				user_inputed.setText(tagInput);
			} 
		});
		tag_create.setOnClickListener(this);
		getTagsByAddressid();
	}
	
	
	/**
	 * Rebuilds both lists and the adapter on every edit. Matching is a plain substring test, so
	 * the input 咖 matches 咖啡.
	 */
	private void searchTags(String tagInput){
		user_searched=new ArrayList<String>();
		searchedTags=new ArrayList<PoiTag>();
		// 本地标签可能尚未加载完成
		if(localTags!=null){
			for(PoiTag poiTag:localTags){
				if(poiTag.getLabelname().contains(tagInput+"")){
					searchedTags.add(poiTag);
					user_searched.add(poiTag.getLabelname());
				}
			}
		}
		adapter = new ArrayAdapter<String>(this, 
				R.layout.activity_attribute_select_item, 
				R.id.attribute_item, 
				user_searched);
		tag_list.setAdapter(adapter);
		// Reads the searchedTags field when clicked, which is the list built for the adapter
		// currently shown.
		tag_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				intent.putExtra(Constants.POI_USER_CREATE_TAG,(Serializable)searchedTags.get(position));
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
	
	public void getTagsByAddressid(){
		BeanFactory.getImpl(PoiEngine.class).getTagListByAddressid(this, Constants.POI_USER_SELECT_ADDRESS_ID, new HttpCallBack(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logs.i(tag, "LOCAL_ADDRESS"+t);
				PoiTagEntity localtagsEntity=GsonUtils.jsonToBean(t, PoiTagEntity.class);
				if(localtagsEntity.getCode()==100){
					// Only success replaces the list; a failed request leaves earlier data or
					// null.
					localTags=localtagsEntity.getData();
					}
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tag_create:
			saveTag();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Takes the name from user_inputed, which afterTextChanged keeps equal to the input.
	 */
	private void saveTag(){
		final PoiTag tags=new PoiTag();
		tags.setLabelname(user_inputed.getText().toString());
		BeanFactory.getImpl(PoiEngine.class).saveTag(this, tags, Constants.POI_USER_SELECT_ADDRESS_ID, new HttpCallBack(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				BaseEntity positionentity = GsonUtils.jsonToBean(t, BaseEntity.class);
				// On any other code the screen stays open and the response is only logged.
				if(positionentity.getCode()==100){
					PromptManager.showToast(TagCreateAct.this, "存储成功");
					try {
						// Copies the server-assigned data.labelId into the tag. If parsing fails,
						// the tag is still returned, only without an id.
						JSONObject jsonObject=new JSONObject(t);
						tags.setId(jsonObject.getJSONObject("data").getString("labelId"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent=new Intent();
					intent.putExtra(Constants.POI_USER_CREATE_TAG,tags);
					setResult(RESULT_OK,intent);
					finish();
				}
				Logs.i(tag, t);
			}
		});
	}
	
	public List<String> getDatas(){
		List<String> datas=new ArrayList<String>();
		datas.add("美食");
		datas.add("购物");
		datas.add("咖啡");
		datas.add("酒吧");
		datas.add("文艺");
		datas.add("户外");
		datas.add("住宿");
		datas.add("名胜古迹");
		return datas;
	}
}

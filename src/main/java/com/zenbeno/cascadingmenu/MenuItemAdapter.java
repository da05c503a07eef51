/*
 * Adapts a list of Area objects to single TextView rows, showing each name shortened by
 * replaceString and marking the current selection with its own background. Selection is held both
 * as a position and as that row's name, and getView highlights rows by comparing names, not
 * positions. Each row stores its position as its view tag. One shared click listener reads that
 * tag, updates the selection and redraws, then forwards the view and position to an optional
 * OnItemClickListener.
 */
package com.zenbeno.cascadingmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.Area;

import java.util.ArrayList;
import java.util.List;

public class MenuItemAdapter extends BaseAdapter {
	private List<Area> mListData;
	private Context mContext;
	private float textSize;
	private Drawable selectedDrawble;
	private int normalDrawbleId;
	public MenuItemAdapter(Context context, List<Area> l,int sId,int nId){
		mContext = context;
		mListData = l;
		// The selected background is resolved once here, while the normal one is looked up by id
		// on every getView call.
		selectedDrawble = mContext.getResources().getDrawable(sId);
		normalDrawbleId = nId;
		init();
	}
	public interface OnItemClickListener {
        public void onItemClick(View v,int pos);
    }
	private View.OnClickListener onClickListener;
	private OnItemClickListener mOnItemClickListener;
	private int selectedPos =-1;
	private String selectedText = "";
	private void init(){
		onClickListener = new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The tag is the row position that getView stored on the view.
				selectedPos = (Integer) v.getTag();
				setSelectedPosition(selectedPos);
				// The outer listener is notified even when setSelectedPosition ignored an
				// out-of-range position.
				if(mOnItemClickListener != null){
					mOnItemClickListener.onItemClick(v, selectedPos);
				}
				
			}
		};
	}
	
	public void setSelectedPosition(int pos) {
		// Only the upper bound is tested, so callers must pass a non-negative pos.
		if (mListData != null && pos < mListData.size()){
			selectedPos = pos;
			selectedText = mListData.get(pos).getName();
			notifyDataSetChanged();
		}
     }
	/**
	 * Swaps in the list and position without redrawing, so the caller must call
	 * notifyDataSetChanged. An out-of-range pos is still stored but leaves selectedText unchanged.
	 */
	public void setSelectedPositionNoNotify(int pos,ArrayList<Area> list) {
		selectedPos = pos;
		mListData = list;
		if (mListData != null && pos < mListData.size())
			selectedText = mListData.get(pos).getName();
	}
    public int getSelectedPosition() {
        // Returns -1 when the list is null or the stored index lies beyond it, e.g. selectedPos 5
        // with three items gives -1.
        return (mListData != null && selectedPos < mListData.size())?selectedPos:-1;
     }
    
	public void setTextSize(float tSize){
		textSize = tSize;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(
					R.layout.choose_item, parent, false);
		}else{
			view = (TextView) convertView;
		}
		view.setTag(position);
		String mString = "";
		String mStringShow = "";
		if(mListData != null && position < mListData.size()){
			mString = mListData.get(position).getName();
			mStringShow = mString;
		}
		// Any name containing this marker is shown as the marker alone, without shortening.
		if(mString.contains("不限")){
			view.setText("不限");
		}else{
			view.setText(replaceString(mStringShow));
		}
		// textSize stays 0 until setTextSize is called, and the value is in scaled pixels.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		
		// Because rows are matched by name, every row whose name equals the selected one gets the
		// selected background.
		if(selectedText != null && selectedText.equals(mString))
			view.setBackgroundDrawable(selectedDrawble);
		else
			view.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
		// Set after the background because setBackgroundDrawable can replace the padding with the
		// drawable's own.
		view.setPadding(20, 0, 0, 0);
		view.setOnClickListener(onClickListener);

		return view;
	}
	
	/**
	 * Removes administrative-division words in a fixed order, each replace dropping every
	 * occurrence anywhere in the string; input must be non-null. Example: 红河哈尼族彝族自治州 loses 彝族自治州
	 * at its earlier check, leaving 红河哈尼族, and then loses 哈尼族, leaving 红河.
	 */
	public static String replaceString(String mStringShow){
		// Inside this branch the ethnic name left before the removed suffix is stripped too, so
		// 广西壮族自治区 becomes 广西.
		if (mStringShow.contains("自治区")) {
			mStringShow = mStringShow.replace("自治区", "");
			// 这里处理壮族自治区
			if (mStringShow.contains("壮族")) {
				mStringShow = mStringShow.replace("壮族", "");
			}
			// 这里处理维吾尔自治区
			if (mStringShow.contains("维吾尔")) {
				mStringShow = mStringShow.replace("维吾尔", "");
			}
			// 这里处理回族自治区
			if (mStringShow.contains("回族")) {
				mStringShow = mStringShow.replace("回族", "");
			}
		}
		if (mStringShow.contains("省")) {
			mStringShow = mStringShow.replace("省", "");
		}
		if (mStringShow.contains("市")) {
			mStringShow = mStringShow.replace("市", "");
		}
		if (mStringShow.contains("朝鲜族自治州")) {
			mStringShow = mStringShow.replace("朝鲜族自治州", "");
		}
		if (mStringShow.contains("地区")) {
			mStringShow = mStringShow.replace("地区", "");
		}
		if (mStringShow.contains("土家族苗族自治州")) {
			mStringShow = mStringShow.replace("土家族苗族自治州", "");
		}
		if (mStringShow.contains("林区")) {
			mStringShow = mStringShow.replace("林区", "");
		}
		if (mStringShow.contains("黎族自治县")) {
			mStringShow = mStringShow.replace("黎族自治县", "");
		}
		if (mStringShow.contains("黎族苗族自治县")) {
			mStringShow = mStringShow.replace("黎族苗族自治县", "");
		}
		if (mStringShow.contains("回族自治州")) {
			mStringShow = mStringShow.replace("回族自治州", "");
		}
		if (mStringShow.contains("藏族自治州")) {
			mStringShow = mStringShow.replace("藏族自治州", "");
		}
		if (mStringShow.contains("蒙古自治州")) {
			mStringShow = mStringShow.replace("蒙古自治州", "");
		}
		if (mStringShow.contains("哈萨克自治州")) {
			mStringShow = mStringShow.replace("哈萨克自治州", "");
		}
		if (mStringShow.contains("蒙古族藏族自治州")) {
			mStringShow = mStringShow.replace("蒙古族藏族自治州", "");
		}
		if (mStringShow.contains("彝族自治州")) {
			mStringShow = mStringShow.replace("彝族自治州", "");
		}
		if (mStringShow.contains("藏族羌族自治州")) {
			mStringShow = mStringShow.replace("藏族羌族自治州", "");
		}
		if (mStringShow.contains("布依族苗族自治州")) {
			mStringShow = mStringShow.replace("布依族苗族自治州", "");
		}
		if (mStringShow.contains("布依族侗族自治州")) {
			mStringShow = mStringShow.replace("布依族侗族自治州", "");
		}
		if (mStringShow.contains("傣族自治州")) {
			mStringShow = mStringShow.replace("傣族自治州", "");
		}
		if (mStringShow.contains("傣族景颇族自治州")) {
			mStringShow = mStringShow.replace("傣族景颇族自治州", "");
		}
		if (mStringShow.contains("白族自治州")) {
			mStringShow = mStringShow.replace("白族自治州", "");
		}
		if (mStringShow.contains("柯尔克孜自治州")) {
			mStringShow = mStringShow.replace("柯尔克孜自治州", "");
		}
		if (mStringShow.contains("哈尼族")) {
			mStringShow = mStringShow.replace("哈尼族", "");
		}
		if (mStringShow.contains("蒙古族")) {
			mStringShow = mStringShow.replace("蒙古族", "");
		}
		if (mStringShow.contains("哈尼族彝族自治州")) {
			mStringShow = mStringShow.replace("哈尼族彝族自治州", "");
		}
		if (mStringShow.contains("壮族苗族自治州")) {
			mStringShow = mStringShow.replace("壮族苗族自治州", "");
		}
		if (mStringShow.contains("傈僳族自治州")) {
			mStringShow = mStringShow.replace("傈僳族自治州", "");
		}
		if (mStringShow.contains("特别行政区")) {
			mStringShow = mStringShow.replace("特别行政区", "");
		}
		if (mStringShow.contains("苗族侗族自治州")) {
			mStringShow = mStringShow.replace("苗族侗族自治州", "");
		}
		return mStringShow;
	}
	
	@Override
	public int getCount() {
		// Unlike the other methods there is no null check, so the list must be set before the
		// adapter is queried.
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	 public void setOnItemClickListener(OnItemClickListener l) {
	        mOnItemClickListener =l;
	    }
}

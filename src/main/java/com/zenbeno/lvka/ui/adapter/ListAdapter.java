/*
 * Shows WordModel entries as an alphabetic list in which each row's word_set header is visible
 * only on the first entry of its letter group. A section is the char code of the upper-cased first
 * character of an entry's first spell. getPositionForSection returns the first index with that
 * code, so each letter forms one group only if the list is already sorted by first spell.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.util.WordModel;

import java.util.List;

public class ListAdapter extends BaseAdapter{
   Activity activity_context = null;  
   List<WordModel> list = null;
   
   public ListAdapter (Activity context,List<WordModel> list){
	   this.activity_context = context;
	   this.list = list;
   }
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WordModel mContent = list.get(position);
		View view;
		ViewHolder holder;
		if (convertView == null) {
			view = activity_context.getLayoutInflater().inflate(
					R.layout.listview_az_layout, null);
			holder = new ViewHolder();
			holder.word_set = (TextView) view.findViewById(R.id.word_set);
			holder.word_value = (TextView) view.findViewById(R.id.word_value);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// With apple, avocado, banana: apple at 0 is the first match for 'A' and shows its first
		// spell as header; avocado at 1 is not, so its header is hidden; banana at 2 is first for
		// 'B' and shows.
		int section = getSectionForPosition(position); // 按照ABCD..等分集合
		if (position == getPositionForSection(section)) { // listview将集合按ABCD显示
			holder.word_set.setVisibility(View.VISIBLE);
			holder.word_set.setText(mContent.getFristspell());
		} else {
			// GONE rather than left unchanged, so a recycled row does not keep an earlier header.
			holder.word_set.setVisibility(View.GONE);
		}
		holder.word_value.setText(mContent.getValue());
		return view;
	}

   /**
    * The section is the char code of the upper-cased first character of first spell, which must be non-empty.
    */
   public  int getSectionForPosition(int position) {
		return list.get(position).getFristspell().toUpperCase().charAt(0);
	}

   /**
    * Scans from the start on every call, so each bound row costs a pass over the list; returns -1
    * when no entry starts with that code.
    */
   public  int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getFristspell();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	
	
	
	
	
}

/*
 * Adapts one group's HdContent list into the cells of the horizontal strip that ExerciseAdapter
 * builds for each of its rows, showing an image, a title and a bare date per cell.
 */
package com.zenbeno.lvka.ui.activity.HotActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HdContent;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

public class HorizonAdapter extends BaseAdapter {
    private Context context;
    private List<HdContent> contentList;
    public HorizonAdapter(Context context,List<HdContent> contentList) {
        this.context = context;
        this.contentList = contentList;
    }

    @Override
    public int getCount() {
        return contentList.size();
    }

    @Override
    public Object getItem(int position) {
        return contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions. ExerciseAdapter's item click uses the click position to index
        // the list it passed in here, so the list order must not change between display and click.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImgHolder imgHolder=null;
        if(convertView==null){
            imgHolder=new ImgHolder();
            convertView=LayoutInflater.from(context).inflate(
                    R.layout.item_horizon, parent,false);
            imgHolder.name= (TextView) convertView.findViewById(R.id.name);
            imgHolder.tv_date= (TextView) convertView.findViewById(R.id.tv_date);
            imgHolder.img= (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(imgHolder);
        }else{
            imgHolder=(ImgHolder) convertView.getTag();
        }
        // Image loading works as in the vertical list: the fixed server base plus the file path,
        // passed through Utility.getBigThImage, with ic_home_min as the placeholder.
        Glide.with(context).load(Utility.getBigThImage("http://203.0.113.10:8899"+ contentList.get(position).getFilePath())).placeholder(R.drawable.ic_home_min).into(imgHolder.img);
        imgHolder.name.setText(contentList.get(position).getTitle());
        // Unlike ExercisePreListAadapter, the date has no label prefix.
        imgHolder.tv_date.setText(contentList.get(position).getDateTime());
        return convertView;
    }

    public class ImgHolder {
        TextView name;
        TextView tv_date;
        ImageView img;
    }

}

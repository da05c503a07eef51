/*
 * Adapts a flat list of HdContent into rows showing an image, title, date, address and fee. Each
 * row caches its views in a holder stored in the row's tag, so recycled rows skip findViewById.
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

public class ExercisePreListAadapter extends BaseAdapter {
    private Context context;
    private List<HdContent> list;
    public ExercisePreListAadapter(Context context,List<HdContent> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count follows the caller's list directly, since the constructor keeps the
        // reference without copying.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImgHolder imgHolder=null;
        if(convertView==null){
            imgHolder=new ImgHolder();
            convertView=LayoutInflater.from(context).inflate(
                    R.layout.item_exercise_list, parent,false);
            imgHolder.name= (TextView) convertView.findViewById(R.id.name);
            imgHolder.tv_date= (TextView) convertView.findViewById(R.id.tv_date);
            imgHolder.tv_adrress= (TextView) convertView.findViewById(R.id.tv_adrress);
            imgHolder.tv_mory= (TextView) convertView.findViewById(R.id.tv_mory);
            imgHolder.img= (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(imgHolder);
        }else{
            imgHolder=(ImgHolder) convertView.getTag();
        }
        // The image URL is a fixed server base joined with the item's file path and passed through
        // Utility.getBigThImage, and ic_home_min shows until the image loads. Because Glide binds
        // the request to the ImageView, an older load on a recycled row is replaced.
        Glide.with(context).load(Utility.getBigThImage("http://203.0.113.10:8899"+ list.get(position).getFilePath())).placeholder(R.drawable.ic_home_min).into(imgHolder.img);
        imgHolder.name.setText(list.get(position).getTitle());
        // Date, address and fee each get a fixed label prefix. The fee also gets a unit suffix, so
        // a fee of "30" shows as the fee label, then 30, then that suffix.
        imgHolder.tv_date.setText("时间: "+list.get(position).getDateTime());
        imgHolder.tv_adrress.setText("地点: "+list.get(position).getAddress());
        imgHolder.tv_mory.setText("费用: "+list.get(position).getFee()+"元");
        return convertView;
    }

    public class ImgHolder {
        TextView name;
        TextView tv_date;
        TextView tv_adrress;
        TextView tv_mory;
        ImageView img;
    }

}

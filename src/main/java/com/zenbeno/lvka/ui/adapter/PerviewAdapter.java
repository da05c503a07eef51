/*
 * Lists the entries of an article in order, one ArticleItems per row. Each row shows an optional
 * picture, the text, the address and a 1-based index. The looked-up views are kept in a ViewHold
 * tag, and every bind rewrites them from the list.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleItems;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PerviewAdapter extends BaseAdapter {
    private List<ArticleItems> list = null;
    private Activity activitycontext = null;
    /**
     * One FinalBitmap per adapter, built from the activity and used for every row's picture.
     */
    private FinalBitmap finalBitmap;

    public PerviewAdapter(List<ArticleItems> list, Activity activitycontext) {
        this.list = list;
        this.activitycontext = activitycontext;
        finalBitmap = FinalBitmap.create(activitycontext);
    }

    @Override
    public int getCount() {
        // The list must be set, since the count is read from it directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewholder;
        if (convertView == null) {
            viewholder = new ViewHold();
            convertView = activitycontext.getLayoutInflater().inflate(R.layout.jw_detail_item, null);
            viewholder.img = (ImageView) convertView.findViewById(R.id.content_img);
            viewholder.textWord = (TextView) convertView.findViewById(R.id.content_tv);
            viewholder.textLocation = (TextView) convertView.findViewById(R.id.location_tv);
            viewholder.position_tv = (TextView) convertView.findViewById(R.id.position_tv);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHold) convertView.getTag();
        }

        ArticleItems items = list.get(position);
        // The image path must not be null, because equals is called on it. An empty path hides the
        // picture.
        if (items.getContentImgpath().equals("")){
            viewholder.img.setVisibility(View.GONE);
        }else{
            // VISIBLE is set again here because a reused row may have been hidden for an earlier
            // item without a picture.
            viewholder.img.setVisibility(View.VISIBLE);
            // The path is prefixed with the server address and passed through
            // Utility.getBigThImage before loading.
            finalBitmap.display(viewholder.img, Utility.getBigThImage("http://203.0.113.1:8899" + items.getContentImgpath()));
        }
        viewholder.textLocation.setText(items.getAddress());
        viewholder.textWord.setText(items.getContentText());
        // The index shown is 1-based, so the row at position 0 shows "1".
        viewholder.position_tv.setText((position+1)+"");
        convertView.setEnabled(false);
        return convertView;
    }

}

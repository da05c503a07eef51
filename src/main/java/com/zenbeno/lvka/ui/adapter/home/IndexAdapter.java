/*
 * Fills a list of PoiSignAddress rows with the fragment_index_item_img layout, reusing views
 * through the ImgHolder stored in each row's tag. getView inflates a row and sizes its image only
 * once. On every call it shows the first sign of the address, either as a picture or as a video
 * image with a play button that opens VideoActivity. It also sets the address, creation date,
 * nickname and sign count. The two addLabel methods add LabelView tags to a given ViewGroup: one
 * with random values, the other at fixed fractions of the screen width.
 */
package com.zenbeno.lvka.ui.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiSignLabel;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.entity.poi.TagItem;
import com.zenbeno.lvka.ui.activity.VideoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.StringUtils;
import com.zenbeno.lvka.wigdet.LabelView;
import com.zenbeno.lvka.wigdet.video.ProgressTool;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IndexAdapter extends BaseAdapter {


    private List<PoiSignAddress> signAddresses;

    private Context context;
    /**
     * Screen width read once in the constructor; it caps the nickname width and sets the label
     * positions.
     */
    private int screenW;
    private ProgressTool tool;
    private List<List<PoiSignLabel>> usersLabels;

    public IndexAdapter(Context context, List<PoiSignAddress> signAddresses) {
        this.context = context;
        this.signAddresses = signAddresses;
        screenW = CommonUtil.getScreenWidth(context);
        usersLabels = new ArrayList<>();
        // The constructor casts context to Activity, so the adapter must be built with an
        // Activity; any other Context throws ClassCastException here.
        tool = new ProgressTool((Activity) context);
    }

    @Override
    public int getCount() {
        return signAddresses.size();
    }

    @Override
    public Object getItem(int position) {
        return signAddresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImgHolder imgHolder = null;
        //显示poi
        if (convertView == null) {
            imgHolder = new ImgHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_index_item_img, parent, false);
            imgHolder.index_item = ((RelativeLayout) convertView.findViewById(R.id.index_item));
            imgHolder.img = (RoundedImageView) convertView
                    .findViewById(R.id.index_img);

            imgHolder.play = (ImageView) convertView.findViewById(R.id.play);
            imgHolder.address = (TextView) convertView.findViewById(R.id.index_address);
            imgHolder.user = (TextView) convertView.findViewById(R.id.index_user);
            imgHolder.time = (TextView) convertView.findViewById(R.id.index_time);
            imgHolder.commentCount = (TextView) convertView.findViewById(R.id.index_comment);
            imgHolder.index_item_load = (ProgressBar) convertView
                    .findViewById(R.id.index_item_load);

            // Caps the nickname at two thirds of the screen, with integer division first: width
            // 1080 gives 360 * 2 = 720, and width 1000 gives 333 * 2 = 666.
            imgHolder.user.setMaxWidth(screenW / 3 * 2);
            new AbsListView.LayoutParams(CommonUtil.getScreenWidth(context), CommonUtil.getScreenWidth(context));
            // Makes the image a square as wide as the screen; this runs only at inflation, and
            // recycled rows keep these params.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtil.getScreenWidth(context), CommonUtil.getScreenWidth(context));
            imgHolder.img.setLayoutParams(params);
            convertView.setTag(imgHolder);
        } else {
            imgHolder = (ImgHolder) convertView.getTag();
        }


        // The guard skips binding only for an empty list, where getCount is zero anyway.
        if (signAddresses.size() >= 1) {

            // Same fallback as the other adapters: an empty PoiSignVO stands in when the address
            // has no signs, and only the first sign is shown.
            PoiSignVO poiSignVO = new PoiSignVO();
            if (signAddresses.get(position).getPoiSignList() != null && signAddresses.get(position).getPoiSignList().size() > 0) {
                poiSignVO = (PoiSignVO) signAddresses.get(position).getPoiSignList().get(0);
            }
            if (poiSignVO.getType() != null && poiSignVO.getType() == Constants.POI_FILE_TYPE_IMG) {
                imgHolder.play.setVisibility(View.GONE);

                // Load errors are caught and printed so the row's text still gets bound; the last
                // branch below has no such guard.
                try {
                    ImageLoaderUtils.display("http://203.0.113.10:8899" + poiSignVO.getHrefpath(), imgHolder.img);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (poiSignVO.getType() != null && poiSignVO.getType() == Constants.POI_FILE_TYPE_VIDEO) {

                try {
                    ImageLoaderUtils.display( CommonUtil.video2img("http://203.0.113.10:8899" + poiSignVO.getHrefpath()), imgHolder.img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imgHolder.play.setVisibility(View.VISIBLE);
                // The full video URL is built once and captured by the listener, while the
                // thumbnail uses video2img on that same URL.
                final String videoUri = "http://203.0.113.10:8899" + poiSignVO.getHrefpath();
                final PoiSignVO finalPoiSignVO = poiSignVO;
                imgHolder.play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent video = new Intent(context, VideoActivity.class);
                        video.putExtra("videoUri", videoUri);
                        video.putExtra("videoTitle", finalPoiSignVO.getNickname());
                        context.startActivity(video);
                    }
                });

            } else {
                imgHolder.play.setVisibility(View.GONE);
                ImageLoaderUtils.display("http://203.0.113.10:8899" + poiSignVO.getHrefpath(), imgHolder.img);
            }


            imgHolder.address.setText((signAddresses.get(position).getAddress()));
            // Requires a creation time of at least 10 characters and keeps only those, followed by
            // a fixed suffix; a time starting with a yyyy-MM-dd date keeps just that date.
            imgHolder.time.setText(signAddresses.get(position).getCreatetime().substring(0, 10) + "  创建");
            imgHolder.user.setText(signAddresses.get(position).getNickname());
            // Concatenation with an empty string makes this text; setText(int) would treat the
            // number as a resource id.
            imgHolder.commentCount.setText(signAddresses.get(position).getSignSumNum() + "");
            imgHolder.index_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpService.getInstance().jumpToPoiDetail(context, signAddresses.get(position).getId());
                }
            });
        }

        return convertView;
    }

    //给label展示添加tag
    public void addLabel(PoiSignLabel label, ViewGroup flLabels) {
        // Builds a tag from the label name and passes addTo two values, each drawn separately from
        // 0 up to screen width minus one. A screen width of zero would make nextInt throw
        // IllegalArgumentException.
        TagItem tagItem = new TagItem(0, label.getLabelname());
        LabelView lv = new LabelView(context);
        lv.init(tagItem);
        lv.addTo(flLabels, new Random().nextInt(CommonUtil.getScreenWidth(context)), new Random().nextInt(CommonUtil.getScreenWidth(context)));

    }

    /**
     * Places up to three labels at fixed fractions of the screen width, chosen by list size. One
     * entry uses (0.6, 0.5), and two entries add (0.4, 0.6). The else branch, for any other size,
     * adds a third at (0.7, 0.7). At width 1080 these are 648/540, 432/648 and 756/756. The else
     * branch reads indexes 0 to 2, so it needs at least three entries, and any entries beyond the
     * third are ignored.
     */
    public void addLabel(List<PoiSignLabel> poitags, ViewGroup flLabels) {

        if (poitags.size() == 1) {
            if (poitags.get(0) != null && poitags.get(0).getLabelname() != null) {
                TagItem tagItem1 = new TagItem(0, poitags.get(0).getLabelname());
                LabelView lv1 = new LabelView(context);
                lv1.init(tagItem1);
                // The casts truncate toward zero: 1080 * 0.6 = 648.0 becomes 648, and 1001 * 0.5 =
                // 500.5 becomes 500.
                lv1.addTo(flLabels, (int) (screenW * 0.6), (int) (screenW * 0.5));
            }
        } else if (poitags.size() == 2) {
            if (poitags.get(0) != null && poitags.get(0).getLabelname() != null) {
                TagItem tagItem1 = new TagItem(0, poitags.get(0).getLabelname());
                LabelView lv1 = new LabelView(context);
                lv1.init(tagItem1);
                lv1.addTo(flLabels, (int) (screenW * 0.6), (int) (screenW * 0.5));
            }
            if (!StringUtils.isEmpty(poitags.get(1).getLabelname())) {
                TagItem tagItem2 = new TagItem(0, poitags.get(1).getLabelname());
                LabelView lv2 = new LabelView(context);
                lv2.init(tagItem2);
                lv2.addTo(flLabels, (int) (screenW * 0.4), (int) (screenW * 0.6));


            }
        } else {
            if (!StringUtils.isEmpty(poitags.get(0).getLabelname())) {
                TagItem tagItem1 = new TagItem(0, poitags.get(0).getLabelname());
                LabelView lv1 = new LabelView(context);
                lv1.init(tagItem1);
                lv1.addTo(flLabels, (int) (screenW * 0.6), (int) (screenW * 0.5));


            }
            if (!StringUtils.isEmpty(poitags.get(1).getLabelname())) {
                TagItem tagItem2 = new TagItem(0, poitags.get(1).getLabelname());
                LabelView lv2 = new LabelView(context);
                lv2.init(tagItem2);
                lv2.addTo(flLabels, (int) (screenW * 0.4), (int) (screenW * 0.6));

            }
            if (!StringUtils.isEmpty(poitags.get(2).getLabelname())) {
                TagItem tagItem3 = new TagItem(0, poitags.get(2).getLabelname());
                LabelView lv3 = new LabelView(context);
                lv3.init(tagItem3);
                lv3.addTo(flLabels, (int) (screenW * 0.7), (int) (screenW * 0.7));

            }
        }
    }


    /**
     * Holds a row's child views so a recycled row can be rebound without lookups; each instance
     * lives in its row view's tag.
     */
    public class ImgHolder {

        public RoundedImageView img;
        public TextView user;
        public TextView address;
        public TextView time;
        public TextView commentCount;

        public ImageView play;
        public ProgressBar index_item_load;
        public RelativeLayout index_item;
    }

    public class VideoHolder {
        public VideoView videoView;
        public TextView user;
        public TextView address;
        public TextView time;
        public TextView commentCount;
    }

}

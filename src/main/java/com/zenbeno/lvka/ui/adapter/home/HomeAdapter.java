/*
 * Binds each PoiSignAddress in the list to a row of the fragment_index_item_3 layout through the
 * showView hook that MyBaseAdapter calls with the row's ViewHolder. The row image comes from the
 * first sign in that address's sign list. A picture is loaded directly. A video shows whatever
 * CommonUtil.video2img returns for its URL, plus a play button that opens VideoActivity. Tapping
 * the row opens the POI detail through JumpService, keyed by the address id.
 */
package com.zenbeno.lvka.ui.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.VideoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;

import java.util.List;

public class HomeAdapter extends MyBaseAdapter {


    /**
     * The constructor's list, cast unchecked to PoiSignAddress; showView indexes this field by
     * position instead of using its datas argument.
     */
    private List<PoiSignAddress> addresses;

    public HomeAdapter(Context context, List datas) {
        super(context, datas, R.layout.fragment_index_item_3);
        this.addresses = datas;

    }


    @Override
    public void showView(ViewHolder viewHolder, List datas, final int position) {


        RelativeLayout rl_home_item = (RelativeLayout) viewHolder.getView(R.id.rl_home_item);
        ImageView home_item_img = (ImageView) viewHolder.getView(R.id.home_item_img);
        ImageView play = (ImageView) viewHolder.getView(R.id.play);
        TextView poi_title = (TextView) viewHolder.getView(R.id.poi_title);
        TextView poi_sign_count = (TextView) viewHolder.getView(R.id.poi_sign_count);
        ImageView is_sign = (ImageView) viewHolder.getView(R.id.is_sign);

        // Starts from an empty PoiSignVO so the calls below still have an object to read when the
        // sign list is null or empty; only the first sign is ever used.
        PoiSignVO poiSignVO = new PoiSignVO();
        if (addresses.get(position).getPoiSignList() != null && addresses.get(position).getPoiSignList().size() > 0) {
            poiSignVO = (PoiSignVO) addresses.get(position).getPoiSignList().get(0);
        }
        // The null check runs before the == comparison with the constant; a type that is neither
        // image nor video falls to the last branch, which hides play and loads the path as a plain
        // image.
        if (poiSignVO.getType() != null && poiSignVO.getType() == Constants.POI_FILE_TYPE_IMG) {
            play.setVisibility(View.GONE);
            ImageLoaderUtils.display("http://203.0.113.10:8899" + poiSignVO.getHrefpath(), home_item_img);

        } else if (poiSignVO.getType() != null && poiSignVO.getType() == Constants.POI_FILE_TYPE_VIDEO) {
            play.setVisibility(View.VISIBLE);

            // The thumbnail is whatever video2img returns for the full video URL, not the raw
            // path.
            ImageLoaderUtils.display( CommonUtil.video2img("http://203.0.113.10:8899" + poiSignVO.getHrefpath()), home_item_img);
            // Copied to a final local so the anonymous listener can capture it.
            final PoiSignVO finalPoiSignVO = poiSignVO;
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent video = new Intent(context, VideoActivity.class);
                    video.putExtra("videoUri", "http://203.0.113.10:8899" + finalPoiSignVO.getHrefpath());
                    video.putExtra("videoTitle", finalPoiSignVO.getNickname());
                    context.startActivity(video);
                }
            });
        } else {
            play.setVisibility(View.GONE);
            ImageLoaderUtils.display("http://203.0.113.10:8899" + poiSignVO.getHrefpath(), home_item_img);
        }

        if (addresses.get(position).isSignFlag()) {
            is_sign.setVisibility(View.VISIBLE);
        } else {
            is_sign.setVisibility(View.GONE);
        }

        // position is final, so the handler reads the address at that index when tapped, not when
        // bound.
        rl_home_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpService.getInstance().jumpToPoiDetail(context, addresses.get(position).getId());
            }
        });

        poi_title.setText(addresses.get(position).getAddress() + "");
        // The count followed by a fixed unit character; concatenation also avoids setText(int),
        // which would treat a number as a resource id.
        poi_sign_count.setText(addresses.get(position).getSignSumNum()+"人");
    }
}

/*
 * Fills a list view with push messages, one MsgPush per row. getView reuses or inflates the row
 * and keeps its views in a ViewHolder tag, then parses the message's JSON body into a
 * MessageContent. Every optional view is first hidden or blanked, and one branch of the numeric
 * type chain turns back on only the views that type shows. The avatar and the sign-in pictures
 * load through Glide, and the other content thumbnails load through FinalBitmap. Tapping the
 * avatar opens PersonalInfoActivity for the user id stored in the avatar's tag, except when the
 * type is 34.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.MessageContent;
import com.zenbeno.lvka.entity.MsgPush;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MessageAboutMeAdapter extends BaseAdapter {

    /**
     * Held by reference and read on every getCount and getView, so it must not be null, and
     * changes made by the caller show once the list view redraws.
     */
    private List<MsgPush> list;
    /**
     * One FinalBitmap per adapter, built from the activity and used for the content thumbnails of
     * the article and plain-text types.
     */
    private FinalBitmap finalBitmap;
    /**
     * The activity supplies the inflater, the resources and the Glide context, and it starts the
     * profile screen.
     */
    private Activity context;

    public MessageAboutMeAdapter(Activity context, List<MsgPush> list) {
        this.list = list;
        this.context = context;
        finalBitmap = FinalBitmap.create(context);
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
        // The id is just the position, so an id does not follow its message if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // Rows scrolled off screen come back as convertView, so the findViewById lookups run only
        // once per inflated row.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.msg_about_me_item, null);
            mViewHolder.otherPersonImg = (ImageView) convertView.findViewById(R.id.person_img);
            mViewHolder.contentImg = (ImageView) convertView.findViewById(R.id.content_img);
            mViewHolder.textPersonName = (TextView) convertView.findViewById(R.id.person_name);
            mViewHolder.textAction = (TextView) convertView.findViewById(R.id.text_action);
            mViewHolder.textAction2 = (TextView) convertView.findViewById(R.id.text_action2);
            mViewHolder.textAction3 = (TextView) convertView.findViewById(R.id.text_action3);
            mViewHolder.textContent = (TextView) convertView.findViewById(R.id.text_content);
            // The layout's own text colors are saved once per row, so the reset step can undo the
            // white that types 12 and 13 apply before the row is reused.
            mViewHolder.textContentColors = mViewHolder.textContent.getTextColors();
            mViewHolder.textDate = (TextView) convertView.findViewById(R.id.text_date);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final MsgPush data = list.get(position);
        final int type = data.getType();
        // Every type reads msgContent, including the article_type check below, so each message
        // body has to parse to an object.
        MessageContent msgContent = JSON.parseObject(data.getMessage(), MessageContent.class);

        // The head path must not be null. An empty path skips loading and clears the avatar.
        if (! data.getLinkUserHeadImgPath().equals("")) {
            // Type 34 hides the sender behind a fixed icon. Glide.clear cancels any load still
            // pending on this reused view, so a late avatar cannot replace the icon.
            if (type == 34){
                Glide.clear(mViewHolder.otherPersonImg);
                mViewHolder.otherPersonImg.setImageResource(R.drawable.icon_secret_love);
            }else{
                // The avatar is loaded as the thumbnail variant built by getImgUrl, not as the
                // full image.
                String imgPersonUrl = getImgUrl(data.getLinkUserHeadImgPath());
                Glide.with(context)
                        .load(imgPersonUrl)
                        .centerCrop()
                        .into(mViewHolder.otherPersonImg);
            }

        } else {
            // Clearing is needed because a reused row may still show, or still be loading, the
            // previous row's avatar.
            Glide.clear(mViewHolder.otherPersonImg);
            mViewHolder.otherPersonImg.setImageDrawable(null);
        }

        // The user id is stored under the person_img key on every bind. The click listener reads
        // it when tapped, so a reused row always opens the user of its current message.
        mViewHolder.otherPersonImg.setTag(R.id.person_img,list.get(position).getLinkUserid());
        mViewHolder.textPersonName.setText(data.getLinkUserNickname());
        mViewHolder.textDate.setText(getTime(data.getCreatetime()));

        String keyWord;
        // An article_type of 1 picks one fixed phrase, and any other value picks the other. Only
        // types 1 and 3 use it.
        if (msgContent.getArticle_type() == 1) {
            keyWord = "你的游记";
        } else{
            keyWord = "你的图集";
        }

        // A reused row keeps whatever its previous type set, so this block puts every optional
        // view back to its default before the branch runs. Each branch then only needs to turn on
        // what it shows.
        finalBitmap.display(mViewHolder.contentImg, "");
        mViewHolder.textContent.setVisibility(View.GONE);
        mViewHolder.contentImg.setVisibility(View.GONE);
        mViewHolder.textAction.setVisibility(View.GONE);
        mViewHolder.textAction2.setText("");
        mViewHolder.textAction3.setText("");
        // This restores the colors saved at inflation, which undoes the white set by types 12 and
        // 13.
        mViewHolder.textContent.setTextColor(mViewHolder.textContentColors);
        mViewHolder.textPersonName.setVisibility(View.GONE);

        // Types 1, 2 and 3 concern an article. Each shows the article cover as a thumbnail through
        // getImgUrl, with the action label and the second text set per type.
        if (type == 1) {
            mViewHolder.contentImg.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            String imgContentUrl = getImgUrl(msgContent.getArticle_faceimg());
            finalBitmap.display(mViewHolder.contentImg, imgContentUrl);
            mViewHolder.textAction.setText("赞了");
            mViewHolder.textAction2.setText(keyWord);
        } else if (type == 2) {
            //评论了
            mViewHolder.contentImg.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            String imgContentUrl = getImgUrl(msgContent.getArticle_faceimg());
            mViewHolder.textContent.setVisibility(View.VISIBLE);
            finalBitmap.display(mViewHolder.contentImg, imgContentUrl);
            mViewHolder.textAction.setText("评论了");
            mViewHolder.textAction2.setText("你");
            mViewHolder.textContent.setText(msgContent.getContent());
        } else if (type == 3) {
            mViewHolder.contentImg.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            String imgContentUrl = getImgUrl(msgContent.getArticle_faceimg());
            finalBitmap.display(mViewHolder.contentImg, imgContentUrl);
            mViewHolder.textAction.setText("打赏了");
            // The amount comes from getCoffeBeans formatted by Utility.getKDSum, and the third
            // text joins a fixed prefix with the keyWord chosen above.
            mViewHolder.textAction2.setText(Utility.getKDSum(msgContent.getCoffeBeans()));
            mViewHolder.textAction3.setText("咖豆给"+keyWord);
        } else if (type == 4) {
            // INVISIBLE keeps the image's space in the layout, so the text lines up like rows that
            // have a picture. The GONE used in the reset would collapse it.
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText("关注了你");
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type == 21) {
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            // The content is set on a hidden view, so a type 21 row shows only the avatar and the
            // date.
            mViewHolder.textAction.setVisibility(View.GONE);
            mViewHolder.textAction.setText(msgContent.getContent());
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type == 11) {
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getFootmark_content());
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type == 12) {
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            // Types 12 and 13 show the footmark text in the content view in white. The reset step
            // restores the normal color for the next bind of this row.
            mViewHolder.textContent.setVisibility(View.VISIBLE);
            mViewHolder.textContent.setText(msgContent.getFootmark_content());
            mViewHolder.textContent.setTextColor(context.getResources().getColor(R.color.white));
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type == 13) {
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textContent.setVisibility(View.VISIBLE);
            mViewHolder.textContent.setText(msgContent.getFootmark_content());
            mViewHolder.textContent.setTextColor(context.getResources().getColor(R.color.white));
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type == 31) {
            mViewHolder.contentImg.setVisibility(View.VISIBLE);
            mViewHolder.textContent.setVisibility(View.VISIBLE);
            mViewHolder.textContent.setText(msgContent.getYwcontent());
            // Types 31 and 32 load the server prefix joined directly to ywhref, with no thumbnail
            // suffix.
            finalBitmap.display(mViewHolder.contentImg, "http://203.0.113.1:8899" + msgContent.getYwhref());
        } else if (type == 32) {
            mViewHolder.contentImg.setVisibility(View.VISIBLE);
            mViewHolder.textContent.setVisibility(View.VISIBLE);
            mViewHolder.textContent.setText(msgContent.getYwcontent());
            finalBitmap.display(mViewHolder.contentImg, "http://203.0.113.1:8899" + msgContent.getYwhref());
        }else if (type == 33) {
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getContent());
            finalBitmap.display(mViewHolder.contentImg, "");
        }else if (type == 34) {
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            // The avatar for this type was already replaced by the fixed icon above, and the click
            // listener ignores taps on it.
            mViewHolder.textAction.setText("有人偷偷❤你!");
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type ==35){
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getContent());
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type ==36){
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getYw_content());
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type ==37){
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getContent());
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type ==38){
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getContent());
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type == 51) {
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getYw_content());
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type == 52){
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getYw_content());
            finalBitmap.display(mViewHolder.contentImg, "");
        }else if (type == 53){
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getYw_content());
            finalBitmap.display(mViewHolder.contentImg, "");
        }else if (type == 54){
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getYw_content());
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type == 41) {
            // Types 41, 42 and 43 show a sign-in picture through Glide, with ic_home_min as a
            // placeholder until it loads.
            mViewHolder.contentImg.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textPersonName.setVisibility(View.GONE);
            mViewHolder.textAction.setText(msgContent.getPoiSign_content());
            String img1 = msgContent.getPoiSign_hrefpath();
            // A PoiSign_type of "2" loads the path as given. Any other value first passes the path
            // through CommonUtil.video2img. The type string must not be null, because equals is
            // called on it.
            if (msgContent.getPoiSign_type().equals("2")) {
                Glide.with(context)
                        .load("http://203.0.113.1:8899" + img1).placeholder(R.drawable.ic_home_min)
                        .centerCrop()
                        .crossFade()
                        .into(mViewHolder.contentImg);
            } else {
                img1 = CommonUtil.video2img(img1);
                Glide.with(context)
                        .load("http://203.0.113.1:8899" + img1).placeholder(R.drawable.ic_home_min)
                        .centerCrop()
                        .crossFade()
                        .into(mViewHolder.contentImg);
            }
        } else if (type == 42) {
            mViewHolder.textContent.setVisibility(View.VISIBLE);
            mViewHolder.contentImg.setVisibility(View.VISIBLE);
            // Apart from type 44, this is the only branch that shows the name field, which the
            // reset step hid.
            mViewHolder.textPersonName.setVisibility(View.VISIBLE);
            String content = msgContent.getPoiSign_content();
            // The text is split at every colon. The first piece becomes the name and the second
            // the content, and anything after a second colon is dropped. For example
            // "Ann:nice:view" gives name "Ann" and content "nice"; "Ann:" gives an empty content.
            if (content.contains(":")){
                // The -1 limit keeps trailing empty pieces. Without it "Ann:" would split into a
                // single piece, and parts[1] would throw ArrayIndexOutOfBoundsException.
                String[] parts = content.split(":", -1);
                mViewHolder.textPersonName.setText(parts[0]);
                mViewHolder.textContent.setText(parts[1]);
            }else{
                mViewHolder.textContent.setText(content);
            }
            String img1 = msgContent.getPoiSign_hrefpath();
            if (msgContent.getPoiSign_type().equals("2")) {
                Glide.with(context)
                        .load("http://203.0.113.1:8899" + img1).placeholder(R.drawable.ic_home_min)
                        .centerCrop()
                        .crossFade()
                        .into(mViewHolder.contentImg);
            } else {
                img1 = CommonUtil.video2img(img1);
                Glide.with(context)
                        .load("http://203.0.113.1:8899" + img1).placeholder(R.drawable.ic_home_min)
                        .centerCrop()
                        .crossFade()
                        .into(mViewHolder.contentImg);
            }
        } else if (type == 43) {
            mViewHolder.contentImg.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getPoiSign_content());
            String img1 = msgContent.getPoiSign_hrefpath();
            if (msgContent.getPoiSign_type().equals("2")) {
                Glide.with(context)
                        .load("http://203.0.113.1:8899" + img1).placeholder(R.drawable.ic_home_min)
                        .centerCrop()
                        .crossFade()
                        .into(mViewHolder.contentImg);
            } else {
                img1 = CommonUtil.video2img(img1);
                Glide.with(context)
                        .load("http://203.0.113.1:8899" + img1).placeholder(R.drawable.ic_home_min)
                        .centerCrop()
                        .crossFade()
                        .into(mViewHolder.contentImg);
            }
        }  else if (type == 44) {
            // Type 44 replaces the avatar with the launcher icon and puts yw_content in the name
            // field. This later Glide request on the same view takes over from the avatar request
            // made earlier in this bind.
            mViewHolder.contentImg.setVisibility(View.GONE);
            mViewHolder.textPersonName.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_launcher).centerCrop().crossFade().into(mViewHolder.otherPersonImg);
            mViewHolder.textPersonName.setText(msgContent.getYw_content());
        }else if (type ==45){
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getYw_content());
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type ==46){
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getYw_content());
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type == 61) {
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getYw_content());
            finalBitmap.display(mViewHolder.contentImg, "");
        } else if (type ==62){
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getYw_content());
            finalBitmap.display(mViewHolder.contentImg, "");
        }else if (type == 63){
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getYw_content());
            finalBitmap.display(mViewHolder.contentImg, "");
        }else if (type == 64){
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
            mViewHolder.textAction.setVisibility(View.VISIBLE);
            mViewHolder.textAction.setText(msgContent.getYw_content());
            finalBitmap.display(mViewHolder.contentImg, "");
        }
        else{
            // Types outside the chain keep the reset state, so the row shows only the avatar and
            // the date.
            mViewHolder.contentImg.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on each bind and replaces the previous one. It captures this
        // bind's type, while the user id comes from the view tag at tap time.
        mViewHolder.otherPersonImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type!=34){
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    // The tag is cast to String, so the value stored from getLinkUserid must be a
                    // String or the tap fails with a ClassCastException.
                    intent.putExtra("userid", (String)v.getTag(R.id.person_img));
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Keeps the looked-up views and the saved text colors of one inflated row. It is stored as
     * that row's tag.
     */
    private class ViewHolder {
        ImageView otherPersonImg;
        ImageView contentImg;
        TextView textPersonName;
        TextView textAction;
        TextView textAction2;
        TextView textAction3;
        TextView textContent;
        ColorStateList textContentColors;
        TextView textDate;
    }

    /**
     * Puts the server prefix in front and inserts _thumb_200 before the last dot, so "/a/b.jpg"
     * becomes the prefix plus "/a/b_thumb_200.jpg". The path must contain a dot, because otherwise
     * substring gets an index of -1 and throws.
     */
    private String getImgUrl(String uri){
        int index = uri.lastIndexOf(".");
        String url = "http://203.0.113.1:8899"+ uri.substring(0, index) + "_thumb_200" + uri.substring(index);
        return url;
    }

    /**
     * Expects a date and a time separated by a space, such as "YYYY-MM-DD hh:mm:ss". It keeps the
     * month, the day, the hour and the minute, and gives "MM", a fixed character, "DD", a fixed
     * character, a space, then "hh:mm". The year and the seconds are dropped, and input without a
     * space or without dashes throws.
     */
    private String getTime(String str){
        String day = str.split(" ")[0];
        String[] list = day.split("-");
        String time = str.split(" ")[1];
        String[] list2 = time.split(":");
        return list[1]+"月"+list[2]+"日 "+list2[0]+":"+list2[1];
    }
}

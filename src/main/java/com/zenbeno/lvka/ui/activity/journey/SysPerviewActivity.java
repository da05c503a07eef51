/*
 * Previews an article fetched with HttpAPI.getArticle and publishes it after the user confirms.
 * TopTemplate calls init, which inflates the layout into the given container, binds views and
 * starts getArticle. On success the author, title, date, place and avatar are shown, and each
 * item's image URL is collected into urls, which drives the ContainerView card stack through
 * initCard and exChangeCard. The right-hand text opens a confirmation dialog whose positive button
 * calls publish, which sends the article id and, on success, finishes the screen, first setting
 * result 124 when GetBeansAcitvity.flagTJBack is set.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ArticleInfoVO;
import com.zenbeno.lvka.entity.ArticleItems;
import com.zenbeno.lvka.entity.PublishArticleBean;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserVO;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.activity.mine.GetBeansAcitvity;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.sys.ContainerView;
import com.zenbeno.lvka.wigdet.sys.SlidingCard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.kymjs.kjframe.http.HttpCallBack;

public class SysPerviewActivity extends TopTemplate implements ContainerView.ContainerInterface {

    private ContainerView containerView;
    private FinalBitmap finalBitmap;
    private ImageView img_person;
    private TextView text_name;
    private TextView text_date;
    private TextView text_location;
    private TextView text_word;
    /**
     * Image URLs in card order; exChangeCard rotates the list so that index pos in initCard
     * matches the card being drawn. It is created as an ArrayList, which the cast in the image
     * click handler relies on.
     */
    private List<String> urls;
    private UserVO userVO;

    /**
     * Set only when getArticle succeeds; publish does nothing while it is null.
     */
    private PublishArticleBean publishArticleBean;
    private List<ArticleItems> articleItems;

    @Override
    protected void init(LinearLayout viewContainer) {
        // Inflated with a null parent and added with explicit MATCH_PARENT sizes so that it fills
        // the template's container.
        View view = getLayoutInflater().inflate(
                R.layout.activity_sys_perview, null);
        viewContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        // The article is requested as soon as the views exist, and nothing can be published until
        // it arrives.
        getArticle();
    }

    private void initView() {
        title.setText("预览");
        rightTv.setText("发布");
        rightTv.setOnClickListener(this);
        img_person = (ImageView) findViewById(R.id.perview_person_img);
        text_name = (TextView) findViewById(R.id.perview_name);
        text_date = (TextView) findViewById(R.id.perview_text_time);
        text_location = (TextView) findViewById(R.id.perview_text_place);
        text_word = (TextView) findViewById(R.id.perview_main_word);
        containerView = (ContainerView) findViewById(R.id.sys_contentview);
        urls = new ArrayList<>();
        finalBitmap = FinalBitmap.create(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:

                // Publishing goes through this dialog: only the positive button calls publish, and
                // the negative one just dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确认发布吗?");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("确认",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                publish();
                            }
                        });
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;

            default:
                break;
        }
        super.onClick(v);
    }

    private void publish() {
        // Returns without action on a tap made before getArticle has loaded the article, or after
        // that load failed.
        if (publishArticleBean == null) {
            return;
        }
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            // Sends the loaded article's id with "2" as the second argument.
            HttpAPI.publishArticle(publishArticleBean.getArticleInfo().getArticleid(), "2", new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    Logs.e(t);
                    progressDialog.cancel();
                    if (t != null) {
                        ResultBean result = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(result.getCode())) {
                            progressDialog.cancel();
                            Toasts.makeText(SysPerviewActivity.this, getResources().getString(R.string.publish_suc));
                            // When GetBeansAcitvity.flagTJBack is set, it is cleared and result
                            // code 124 is set before finishing, so the caller can tell this path
                            // apart; otherwise the screen finishes with no explicit result.
                            if (!GetBeansAcitvity.flagTJBack) {
                                finish();
                            } else {
                                GetBeansAcitvity.flagTJBack = false;
                                SysPerviewActivity.this.setResult(124);
                                finish();
                            }
                        } else {
                            // A code other than "100" keeps the screen open and shows the server
                            // message, so the user can confirm again.
                            Toasts.makeText(SysPerviewActivity.this, result.getMsg());
                        }
                        Logs.e(result.toString());
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    progressDialog.cancel();
                    Toasts.makeText(SysPerviewActivity.this, getResources().getString(R.string.net_failed));
                }
            });
        } else {
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * Fills one card: loads the image at position pos through Utility.getBigThImage and tags the
     * view with the raw URL so the click handler can find it again.
     */
    @Override
    public void initCard(SlidingCard layout, int pos) {

        ImageView mImageView = (ImageView) layout
                .findViewById(R.id.user_imageview);
        // A card with no URL list or a null entry is left without an image or a click handler.
        if (urls.size() > 0 && urls.get(pos) != null) {
            finalBitmap.display(mImageView, Utility.getBigThImage(urls.get(pos)));
            mImageView.setTag(urls.get(pos));
            mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SysPerviewActivity.this,
                            ImagePagerActivity.class);

                    // Index of the tapped image in the current urls order, found by matching the
                    // tag; if a URL appears twice the last match wins, and 0 is kept if none
                    // matches.
                    int po = 0;

                    for (int i = 0; i < urls.size(); i++) {
                        if (urls.get(i)
                                .equals(v.getTag())) {
                            po = i;
                        }
                    }

                    // ImagePagerActivity receives flag "2", the start index, the tapped URL and
                    // the full list.
                    intent.putExtra("flag", "2");
                    intent.putExtra("image_index", po);
                    intent.putExtra("uri", ""
                            + v.getTag());
                    intent.putStringArrayListExtra("image_urls",
                            (ArrayList<String>) urls);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Keeps urls in step with the card stack when the top card moves to the back: [a, b, c]
     * becomes [b, c, a].
     */
    @Override
    public void exChangeCard() {
        // Move the first card's image to the end
        String item = urls.get(0);
        urls.remove(0);
        urls.add(item);
    }

    /**
     * Looks up a drawable id by its field name on R.drawable through reflection. The argument to
     * getInt is ignored for a static field, and any failure, such as an unknown name, falls back
     * to image_loading.
     */
    public int getResourceByReflect(String imageName) {
        Class<R.drawable> drawable = R.drawable.class;
        Field field = null;
        int r_id;
        try {
            field = drawable.getField(imageName);
            r_id = field.getInt(field.getName());
        } catch (Exception e) {
            r_id = R.drawable.image_loading;
        }
        return r_id;
    }

    private void getArticle() {

        // The dialog is shown before the network check, so the no-network branch below has to
        // cancel it as well.
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {

            HttpAPI.getArticle(2, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {

                    if (t != null) {
                        Logs.e("getArticle===" + t);
                        ResultBean result = JSON.parseObject(t,
                                ResultBean.class);
                        if ("100".equals(result.getCode())) {
                            // The data string is parsed again into PublishArticleBean, which holds
                            // the article info, its items and the author.
                            publishArticleBean = JSON.parseObject(
                                    result.getData(), PublishArticleBean.class);
                            ArticleInfoVO articleInfoVO=publishArticleBean.getArticleInfo();
                            articleItems = articleInfoVO.getArticleItemsList();
                            userVO = publishArticleBean.getUser();
                            text_name.setText(articleInfoVO.getNickname());
                            text_word.setText(articleInfoVO.getTitle());
                            // Keeps only the text before the first space, so a value like "day
                            // time" shows as "day".
                            text_date.setText(articleInfoVO.getDateTime().split(" ")[0]);
                            // Country and city are joined with no separator.
                            text_location.setText(articleInfoVO.getCountry() + articleInfoVO.getCity());
                            // The avatar path gets the same server prefix as the item images and
                            // is loaded center-cropped through Glide.
                            Glide.with(SysPerviewActivity.this)
                                    .load(Utility.getHeadThImage("http://203.0.113.10:8899" + userVO.getHeadimgPath()))
                                    .centerCrop()
                                    .into(img_person);
                            for (ArticleItems item : articleItems) {
                                // Each item adds one URL, in item order, to whatever urls already
                                // holds.
                                urls.add("http://203.0.113.10:8899" + item.getContentImgpath());
                            }
                            // The card stack is built only when there is at least one image, since
                            // initCard and exChangeCard read from urls.
                            if (urls.size() > 0) {
                                containerView.initCardView(SysPerviewActivity.this,
                                        R.layout.sliding_card_item,
                                        R.id.sliding_card_content_view);
                            }
                        } else {
                            Toasts.makeText(SysPerviewActivity.this,
                                    result.getMsg());
                        }
                        Logs.e(result.toString());
                    }
                    // Cancelled after both success and error codes, and also when the body is
                    // null.
                    progressDialog.cancel();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    progressDialog.cancel();
                    Toasts.makeText(SysPerviewActivity.this, getResources().getString(R.string.net_failed));
                }
            });
        } else {
            progressDialog.cancel();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }
}

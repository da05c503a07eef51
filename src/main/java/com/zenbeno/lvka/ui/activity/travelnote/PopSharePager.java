/*
 * Popup that shares an image file to one of five social targets through ShareSDK. Both
 * constructors initialise the SDK with the given context; only the two-argument one stores the
 * file path that every share request uses as its image. getLayout names the layout, and initView
 * finds the five share rows and the cancel icon in it and routes their clicks to onClick. Each
 * share branch builds the params for its platform, attaches a listener whose callbacks do nothing,
 * and calls share; the popup stays open afterwards. show toggles the popup and places a dark
 * full-screen view behind it, which the dismiss listener removes.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.wigdet.popupwindow.BasePopUpWindow;

import java.util.HashMap;

public class PopSharePager extends BasePopUpWindow implements View.OnClickListener {
    private RelativeLayout share_weixin;
    private RelativeLayout share_weibo;
    private RelativeLayout share_qq;
    private RelativeLayout share_pengyouquan;
    private RelativeLayout share_qzone;
    private ImageView share_cancel;

    /**
     * Stays null when the one-argument constructor is used; each share passes it as the image
     * path.
     */
    private String filePath;
    public PopSharePager(Context context) {
        super(context);
        // The SDK has to be initialised before onClick asks it for any platform.
        ShareSDK.initSDK(context);

    }
    public PopSharePager(Context context,String filePath) {
        super(context);
        ShareSDK.initSDK(context);
        this.filePath = filePath;
    }

    @Override
    public int getLayout() {
        return R.layout.pop_layout_share_pager;
    }

    @Override
    public void initView(View view) {
        // These ids must exist in the pop_layout_share_pager layout; otherwise findViewById
        // returns null and the setOnClickListener calls below fail.
        share_weixin = (RelativeLayout) view.findViewById(R.id.share_weixin);
        share_weibo = (RelativeLayout) view.findViewById(R.id.share_weibo);
        share_qq = (RelativeLayout) view.findViewById(R.id.share_qq);
        share_pengyouquan = (RelativeLayout) view.findViewById(R.id.share_pengyouquan);
        share_qzone = (RelativeLayout) view.findViewById(R.id.share_qzone);
        share_cancel = (ImageView) view.findViewById(R.id.share_cancel);
        share_weixin.setOnClickListener(this);
        share_weibo.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_pengyouquan.setOnClickListener(this);
        share_qzone.setOnClickListener(this);
        share_cancel.setOnClickListener(this);

    }

    @Override
    public int setW() {
        // w and h come from BasePopUpWindow; this popup takes its size from there unchanged.
        return w;
    }

    @Override
    public int setH() {
        return h;
    }

    @Override
    public void onClick(View v) {
        // Each case builds the ShareParams class of its own platform and hands it to that
        // platform's share method.
        switch (v.getId()){
            case R.id.share_weixin:
                share_weixin();
                break;

            case R.id.share_weibo:
                // The Weibo request carries a text value and the image at filePath.
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                sp.setText("title");
                sp.setImagePath(filePath);
                
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                // All three callbacks are empty, so the result of the share is never reported to
                // the user or to this popup.
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                weibo.share(sp);
                break;

            case R.id.share_qq:
                // The QQ request sets only the image path.
                QQ.ShareParams qq = new QQ.ShareParams();
                qq.setImagePath(filePath);

                Platform qqp = ShareSDK.getPlatform(QQ.NAME);
                qqp.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });

                qqp.share(qq);
                break;


            case R.id.share_pengyouquan:
                share_pengyouquan();
                break;

            case R.id.share_qzone:
                QZone.ShareParams qzsp = new QZone.ShareParams();
                qzsp.setTitle("测试分享的标题");
                qzsp.setImagePath(filePath);
                // The title is set twice: once through setTitle and once by assigning the public
                // title field directly.
                qzsp.title = "旅咖";

                Platform qzpf = ShareSDK.getPlatform(WechatMoments.NAME);
                qzpf.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });

                qzpf.share(qzsp);
                break;

            case R.id.share_cancel:
                // Cancel only closes the popup; the dismiss listener set in show then removes the
                // dark view.
                dismiss();
                break;


        }
    }

    /**
     * Shares to WeChat Moments. SHARE_IMAGE marks the request as image content, taken from
     * filePath.
     */
    public void share_pengyouquan(){
        WechatMoments.ShareParams pysp = new WechatMoments.ShareParams();
        pysp.setTitle("测试分享的标题");
        pysp.setImagePath(filePath);

        pysp.shareType = Platform.SHARE_IMAGE;

        Platform pypf = ShareSDK.getPlatform(WechatMoments.NAME);
        pypf.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        pypf.share(pysp);
    }



    /**
     * Same as share_pengyouquan, but sent to the WeChat friends platform.
     */
    public void share_weixin(){
        Wechat.ShareParams spwx = new Wechat.ShareParams();
        spwx.setTitle("测试分享的标题");
        spwx.setImagePath(filePath);

        spwx.shareType = Platform.SHARE_IMAGE;

        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        weixin.share(spwx);



    }
    @Override
    public void show() {
        // mengCeng stays null when this call closes a popup that is already showing.
        View mengCeng = null;
        // 判断如果当前PopupWindow不显示的话，则设置颜色并显示，反之则取消
        if (!isShowing()) {
            mengCeng = new View(context);
            // The colour is ARGB; the alpha byte 0xe3 is 227 out of 255, so the dark grey is
            // mostly opaque.
            mengCeng.setBackgroundColor(0xe31d1c1c);// 半透明度
            ((Activity) context).getWindow().addContentView(mengCeng,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            // The popup is anchored to the decor view and centred with no offset.
            showAtLocation(((Activity) context).getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);

        } else {
            dismiss();
        }

        // The final copy lets the listener remove exactly the view that this call added.
        final View finalMengCeng = mengCeng;
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The parent is the content container that addContentView put the view into;
                // removing it clears the dark layer.
                ViewGroup scense = (ViewGroup) finalMengCeng.getParent();
                scense.removeView(finalMengCeng);

            }
        });

    }


}

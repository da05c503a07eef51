// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which no registry serves: a
// plain stand-in written from the app's calls. The setters keep nothing; show() tells the user
// with a Toast that sharing is not available.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import standin.Worker;

public class OnekeyShare {

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setVenueName(String venueName) {
    }

    public void setDialogMode() {
    }

    public void addHiddenPlatform(String platform) {
    }

    public void setShareFromQQAuthSupport(boolean support) {
    }

    public void show(final Context context) {
        Worker.onMain(() -> Toast.makeText(context, "分享功能暂不可用", Toast.LENGTH_SHORT).show());
    }
}

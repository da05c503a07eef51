/*
 * Adds a gallery button to the RongIM conversation input bar and runs in two steps. The click
 * starts a system content picker for images. The result arrives in onActivityResult, which copies
 * the picked content into the app cache and sends it to the conversation current at that moment.
 * The two steps are linked only by REQUEST_PICK_IMAGE.
 */
package com.zenbeno.lvka.wigdet.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

/**
 * 会话输入栏的“图片”扩展：从相册选一张图片，复制到缓存目录后作为图片消息发到当前会话。
 */
public class PhotoInputProvider extends InputProvider.ExtendProvider {

    /**
     * Results carrying any other request code are ignored in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 2;

    public PhotoInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_gallery, null);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "图片";
    }

    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // With no app to handle the intent, starting it would throw ActivityNotFoundException, so
        // a toast is shown instead.
        if (intent.resolveActivity(view.getContext().getPackageManager()) == null) {
            Toast.makeText(view.getContext(), "没有可用的相册", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Conversation conversation = getCurrentConversation();
        // A different request, a cancelled pick, missing data or Uri, or no open conversation each
        // end the method silently without a message.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null || conversation == null) {
            return;
        }
        // 选到的可能是 content:// 的地址，复制成本地文件，消息里的图片才一直可读
        File file = new File(getContext().getCacheDir(), "rong_image_" + System.currentTimeMillis() + ".jpg");
        // Try-with-resources closes both streams on success and on failure. FileNotFoundException
        // from either open is also caught below as an IOException.
        try (InputStream in = getContext().getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                // A null stream is turned into an IOException so it takes the same toast path as
                // other read errors.
                throw new IOException("no stream");
            }
            byte[] buffer = new byte[8192];
            int n;
            // This copies in 8 KB chunks until read returns -1. A 20,000-byte image takes reads of
            // 8192, 8192 and 3616 bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // No message is sent when the copy fails.
            Toast.makeText(getContext(), "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.fromFile(file);
        // The same local file Uri is passed for both image Uri arguments of ImageMessage.
        RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(),
                new ImageMessage(uri, uri, null));
    }
}

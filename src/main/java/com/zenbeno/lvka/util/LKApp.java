/*
 * Sets up the app process and acts as the single listener for every instant-messaging event the
 * app handles. onCreate stores the static instance, then initRong starts the RongIM SDK and, in
 * the main UI process only, registers this object for push, send, receive, conversation-list,
 * conversation-screen and unread-count callbacks, then initImageLoader configures the global
 * ImageLoader. Click handlers open profile or large-image screens or show dialogs to pin, delete
 * or copy. The isTop field carries a conversation's pinned state from a long-press to its dialog
 * callback. A list of registered activities lets exit finish them all before ending the process,
 * and getCurProcessName lets callers limit work to the main process.
 */
package com.zenbeno.lvka.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.text.ClipboardManager;
import android.view.View;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.journey.BigImageActivity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.fragment.JourneyFragment;
import com.zenbeno.lvka.wigdet.picture.PhotoInputProvider;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.ipc.RongExceptionHandler;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class LKApp extends Application implements
        RongIMClient.OnReceivePushMessageListener,
        RongIM.OnSendMessageListener,
        RongIMClient.OnReceiveMessageListener,
        RongIM.ConversationListBehaviorListener,
        RongIM.ConversationBehaviorListener,
        RongIM.OnReceiveUnreadCountChangedListener {
    /**
     * MultiDex.install must run here, before onCreate, so classes in secondary dex files can be
     * loaded during start-up.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //65535问题
        MultiDex.install(this);
    }

    /**
     * Assigned in onCreate; until then getInstance returns null.
     */
    private static LKApp instance;
    public String sdCardPath;
    /**
     * Holds activities passed to addActivity so that exit can finish them. An activity leaves the
     * list through removeActivity when it is destroyed.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    String TAG = "zenbeno";

    @Override
    public void onCreate() {
        // Assigned before anything else runs, so getInstance already works for code called from
        // the rest of onCreate.
        instance = this;
        super.onCreate();
        // The IM SDK is started before the image loader; both run in every process, but initRong
        // itself decides per process how much to do.
        initRong();
        initImageLoader();
    }

    /**
     * Starts Bugtags with location, console-log and user-step tracking and a screenshot on crash,
     * but with crash-log tracking turned off.
     */
    public void initBugtags() {
        BugtagsOptions options = new BugtagsOptions.Builder().
                trackingLocation(true)
                .trackingCrashLog(false)
                .trackingConsoleLog(true)
                .trackingUserSteps(true)
                .crashWithScreenshot(true)
                .build();
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0, options);
    }


    /**
     * Written by onConversationLongClick and read later by its dialog's click callback, so it
     * holds the state of the conversation that was long-pressed most recently.
     */
    private boolean isTop = false;

    /**
     * 初始化融云
     */
    private void initRong() {
        // RongIM is started only in the app's own package process or in the process named
        // "io.rong.push"; any other process skips it. The main process reaches RongIM.init here
        // and once more inside the block below.
        if(getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) || "io.rong.push".equals(getCurProcessName(getApplicationContext()))){
            RongIM.init(this);
        }
        /**
         * 只有UI进程才需要设置监听器。
         */
        if(getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            // Listeners and the default uncaught-exception handler are set only in the main UI
            // process.
            Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(this));
            // If any step in this block throws, the trace is printed and the remaining listeners
            // and input providers stay unregistered.
            try {
                RongIM.init(this);

                /**
                 * 设置会话界面操作的监听器
                 */
                RongIM.setConversationBehaviorListener(this);

                /**
                 * 设置发出消息监听器
                 */
                RongIM.getInstance().setSendMessageListener(this);

            /*会话列表界面操作listener*/
                RongIM.setConversationListBehaviorListener(this);
            /*后台接到push回调监听*/
                RongIM.setOnReceivePushMessageListener(this);
                RongIM.setOnReceiveMessageListener(this);

                /*监听未读消息数量*/
                RongIM.OnReceiveUnreadCountChangedListener listener = this;
                // Unread-count changes are reported only for private and group conversations;
                // other conversation types do not reach onMessageIncreased.
                Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[]{
                        Conversation.ConversationType.PRIVATE,
                        Conversation.ConversationType.GROUP
                };
                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(listener, conversationTypes);
                // Photo and camera providers replace the default extension panel; the same array
                // is used for both private and group conversations.
                InputProvider.ExtendProvider[] provider = {
                        new PhotoInputProvider(RongContext.getInstance()),//图片
                        new CameraInputProvider(RongContext.getInstance()),//相机
                };

                /*重新设置对应input*/
                RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
                RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * 初始化图片加载框架
     * ImageLoader
     */
    private void initImageLoader() {
        // The cache folder is resolved under the app's own storage by StorageUtils from the
        // relative path given here.
        File cacheDir = StorageUtils
                .getOwnCacheDirectory(this, "lvka/cache/picCaches");// 获取到缓冲的目录
        //参数配置 缓冲路径，显示大小，等等
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 开启内存缓冲
                .cacheOnDisc(true) // 开启硬盘缓冲
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 按图给定的大小比例显示。
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        // The disk cache in cacheDir, capped at 100 MB and named by MD5. If the folder can't be
        // opened it stays null, and the builder makes the same cache in its default folder from the
        // name generator and size below.
        LruDiscCache discCache = null;
        try {
            // The size cap is 100 * 1024 * 1024 = 104,857,600 bytes.
            discCache = new LruDiscCache(cacheDir, new Md5FileNameGenerator(), 100 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 建立配置参数（缓冲路径，显示大小，等等)
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)// 显示的优先级
                .defaultDisplayImageOptions(options)// 之前配置的信息
                .denyCacheImageMultipleSizesInMemory()// 拒绝多余图片内存缓冲

                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCache(discCache)// 硬盘进行读取缓冲的路径
                .diskCacheSize(100 * 1024 * 1024)// 硬盘缓冲大小
                .tasksProcessingOrder(QueueProcessingType.LIFO)// 优先显示后来的图片
                .memoryCache(new WeakMemoryCache())
                .threadPoolSize(3)// 最大请求线程数
                .build();// 开始构建
        // init must run once before ImageLoader displays anything. With LIFO ordering and three
        // threads, the most recently requested images load first.
        ImageLoader.getInstance().init(config);// 建立
        // Turns off the image library's internal logging for the whole process.
        L.disableLogging();
    }

    /**
     * 根据进程的PID获取进程name
     */
    public static String getCurProcessName(Context context) {
        // Finds the running process whose PID matches this one and returns its name. If none
        // matches it returns null; callers compare with packageName.equals(...), which is then
        // false, so process-gated work is skipped.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 获取实例
     */
    public static LKApp getInstance() {
        // Returns null if called before onCreate has run.
        return instance;
    }

    /**
     * 向列表中添加活动
     */
    public void addActivity(Activity activity) {
        // The contains check keeps duplicates out, so exit calls finish once per activity.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes each tracked activity, then ends the process with status 0. Entries are not removed
     * from the list here.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        System.exit(0);// 正常退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 获取应用程序的logo图标
     */
    private Bitmap getAppIcon() {
        // Loads the application icon through RongContext. The cast requires that icon to be a
        // BitmapDrawable; any other drawable type throws ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) RongContext.getInstance().getApplicationInfo()
                .loadIcon(RongContext.getInstance().getPackageManager());
        Bitmap appIcon = bitmapDrawable.getBitmap();
        return appIcon;
    }

    /**
     * 接收push消息回调
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        pushNotificationMessage.getConversationType();
        Uri uri = Uri.parse("rong://" + RongContext.getInstance().getPackageName()).buildUpon()
                .appendPath("conversationlist").build();

        intent.setData(uri);
        intent.putExtra("read", true);

        Notification notification = null;
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and replaces its extras
        // each time a push arrives.
        PendingIntent pendingIntent = PendingIntent.getActivity(RongContext.getInstance(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification is built only on API 11 (Honeycomb) and above, after logging the push
        // fields joined by "--".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Logs.i(pushNotificationMessage.getExtra() + "--" +
                    pushNotificationMessage.getSenderName() + "--" +
                    pushNotificationMessage.getTargetUserName() + "--" +
                    pushNotificationMessage.getPushData() + "--" +
                    pushNotificationMessage.getPushContent() + "--" +
                    pushNotificationMessage.getObjectName());
            notification = new Notification.Builder(RongContext.getInstance())
                    .setLargeIcon(getAppIcon()).setSmallIcon(R.drawable.ic_launcher).setTicker("新消息")
                    .setContentTitle(pushNotificationMessage.getSenderName())
                    .setContentText(//
                            pushNotificationMessage.getPushContent())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setDefaults(//
                            Notification.DEFAULT_ALL)
                    .build();
        }
        NotificationManager nm = (NotificationManager) RongContext.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 means each new push replaces the previous notification instead of adding
        // another one.
        nm.notify(0, notification);
        return true;
    }



    /**
     * Returns the message unchanged, so every outgoing message is sent as is.
     */
    @Override
    public Message onSend(Message message) {

        MessageContent messageContent = message.getContent();

        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;

        }

        return message; //在这里返回 message 为null 的时候不显示 消息。
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {

        // After a failed send, only a blacklist rejection shows a toast; the chat-room, discussion
        // and group error codes are matched but do nothing.
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM)) {
                //不在聊天室
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {
                //不在讨论组
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                //不在群组
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                //你在他的黑名单中
                Toasts.makeText(getApplicationContext(), "你在对方的黑名单中");
            }
        }

        // The content types are checked, but no branch acts on them; the method returns false for
        // every message.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;

        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;

        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;

        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;

        }

        return false;
    }

    @Override
    public boolean onReceived(Message message, int i) {
        // Incoming content is sorted by type, but no branch acts on it, so the method returns
        // false for every message.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            String extra = textMessage.getExtra();
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
        } else if (messageContent instanceof InformationNotificationMessage) {//小灰条消息
            InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;
        }
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }


    /**
     * 会话列表项点击事件
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    /**
     * 会话列表 长按
     */
    @Override
    public boolean onConversationLongClick(final Context context, View view, UIConversation uiConversation) {
        // A final copy so the dialog's anonymous listener can read the conversation after this
        // method returns.
        final UIConversation con = uiConversation;
        String itemIsTop = "置顶";
        RongIM.getInstance().getRongIMClient().
                getConversation(Conversation.ConversationType.PRIVATE, con.getConversationTargetId());

        // isTop records the current pinned state, and the first item's label follows it: "取消置顶"
        // when pinned, "置顶" otherwise.
        if (uiConversation.isTop()) {
            itemIsTop = "取消置顶";
            isTop = true;
        } else {
            isTop = false;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        // Item 0 sets pinning to the opposite of isTop; for example, a pinned conversation (isTop
        // true) is sent setConversationToTop(..., false). Item 1 removes the conversation.
        dialog.setItems(new String[]{itemIsTop, "删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    RongIM.getInstance().getRongIMClient().setConversationToTop(con.getConversationType(), con.getConversationTargetId(), !isTop);
                }
                if (i == 1) {
                    RongIM.getInstance().getRongIMClient().removeConversation(con.getConversationType(), con.getConversationTargetId());
                }
            }
        });
        dialog.show();
        // Returns true after showing the dialog.
        return true;
    }

    /**
     * 点击事件
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // A portrait of another user opens PersonalInfoActivity and the user's own portrait opens
        // MyActivity; both receive the user id as the "userid" extra. If Constants.userId is null,
        // equals is false and the first branch runs.
        if (!userInfo.getUserId().equals(Constants.userId)) {
            Intent intent = new Intent(context, PersonalInfoActivity.class);
            intent.putExtra("userid", userInfo.getUserId());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, MyActivity.class);//查看自己的用我的界面
            intent.putExtra("userid", userInfo.getUserId());
            context.startActivity(intent);
        }
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    /**
     * 消息点击事件
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Image messages open BigImageActivity with flag "1" and a uri that prefers the local
        // file: when getLocalUri() is null, the remote uri's string is passed. The method returns
        // true for images and false for every other type.
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage im = (ImageMessage) message.getContent();
            Intent intent = new Intent(context, BigImageActivity.class);
            intent.putExtra("flag", "1");
            intent.putExtra("uri", im.getLocalUri() == null ? im.getRemoteUri().toString() : im.getLocalUri().toString());
            context.startActivity(intent);

            if (im.getLocalUri() != null && im.getRemoteUri() != null && im.getThumUri() != null) {

            }
            return true;
        }
        return false;
    }

    /**
     * 长按消息
     */
    @Override
    public boolean onMessageLongClick(final Context context, View view, final Message message) {

        // Text messages get a copy/delete dialog, image messages get a delete-only dialog, and
        // other types show nothing and return false.
        final Message msg = message;
        final MessageContent messageContent = message.getContent();
        boolean continueEvent = false; // 是否拦截事件

        if (messageContent instanceof TextMessage) {

            continueEvent = true;
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setItems(new String[]{"复制消息", "删除消息"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == 0) {
                        // Copies the text through the android.text ClipboardManager obtained from
                        // the application context.
                        ClipboardManager clip = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(((TextMessage) messageContent).getContent());
                    }

                    if (i == 1) {
                        // Deletes by message id; the single id is wrapped in a one-element array.
                        RongIM.getInstance().getRongIMClient().deleteMessages(new int[]{msg.getMessageId()});
                    }
                }

            });
            dialog.show();
        } else if (messageContent instanceof ImageMessage) {

            continueEvent = true;
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setItems(new String[]{"删除消息"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == 0) {
                        // Item 0 is the only choice in this dialog, so it deletes the image
                        // message by its id.
                        RongIM.getInstance().getRongIMClient().deleteMessages(new int[]{msg.getMessageId()});
                    }
                }

            });
            dialog.show();
        }

        return continueEvent; //return true  拦截事件
    }

    /**
     * 链接点击
     */
    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }


    @Override
    public void onMessageIncreased(int count) {
        // When the unread count is positive, the static JourneyFragment.hasNews flag is set and
        // the phone vibrates for 500 ms; a count of zero does nothing, and the flag is not cleared
        // here.
        if (count > 0) {
            JourneyFragment.hasNews=true;
            Vibrator vibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }
    }

}

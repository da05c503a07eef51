/*
 * Settings screen for one conversation, opened from ChatActivity with the "id" and "type" extras.
 * Every SDK call here turns type 1 into a private conversation and any other value into a group. A
 * toggle shows whether the conversation is muted. Its saved state is stored in SharedPreferences
 * under the target id. Each change writes that preference first and then asks RongIM for
 * DO_NOT_DISTURB or NOTIFY, and a failed SDK call reverts both the toggle and the preference. A
 * clear option asks for confirmation before it clears the conversation's messages.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.SharedPreferenceUtil;
import com.zenbeno.lvka.util.Toasts;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ChatSettingAcitvity extends TopTemplate implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Checked means the conversation is set to do not disturb.
     */
    private ToggleButton toggleBut;
    private TextView textClear;
    /**
     * Also used as the SharedPreferences key, so each conversation keeps its own saved mute flag.
     */
    private String targetId = null;
    private boolean isOperate = false;
    private int type;

    @Override
    protected void init(LinearLayout mainLinear) {
        mainLinear.addView(getLayoutInflater().inflate(R.layout.chat_set_layout,
                null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        toggleBut = (ToggleButton) findViewById(R.id.toggleButton);
        textClear = (TextView) findViewById(R.id.text_clear);

        // The listener is attached before setChecked below. If the saved flag is true, restoring
        // it turns the toggle from false to true, which fires onCheckedChanged. That rewrites the
        // preference and sends DO_NOT_DISTURB again. A saved false changes nothing and sends
        // nothing.
        toggleBut.setOnCheckedChangeListener(this);
        textClear.setOnClickListener(this);

        title.setText("聊天信息");
        targetId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        // Defaults to false when nothing is stored for this id; the cast expects the stored value
        // to be a boolean.
        boolean flag = (Boolean) SharedPreferenceUtil.getParam(this, targetId,
                false);
        Logs.i("flag---->" + flag);
        toggleBut.setChecked(flag);
        toggleBut.setOnClickListener(this);
        // Runs after the toggle is restored, so a failed query can still reset it.
        getBlackList(targetId);

    }

    /**
     * A click on the toggle only sets isOperate, because the mute request itself comes from
     * onCheckedChanged. Every click is then passed on to the template's own handler.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toggleButton:
                isOperate = true;
                break;
            case R.id.text_clear:
                clearMessage();
                break;
        }
        super.onClick(view);
    }

    /**
     * 获取会话的消息通知状态
     *
     * @param id 目标id
     */
    private void getBlackList(String id) {
        // The success callback ignores the returned status, so the toggle keeps showing the saved
        // preference.
        RongIM.getInstance()
                .getRongIMClient()
                .getConversationNotificationStatus(
                        type == 1 ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP,
                        id,
                        new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                            @Override
                            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                // The listener is still attached here. If the toggle was checked,
                                // this change fires onCheckedChanged(false), which writes false
                                // and sends a NOTIFY request.
                                toggleBut.setChecked(false);
                                SharedPreferenceUtil.setParam(ChatSettingAcitvity.this, targetId,
                                        false);

                            }
                        });
    }

    /**
     * 将会话设为免打扰
     *
     * @param id 目标id
     */
    public void addBlackList(String id) {
        // The preference was already written true by onCheckedChanged; only a failure below
        // changes it back.
        RongIM.getInstance().getRongIMClient()
                .setConversationNotificationStatus(
                        type == 1 ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP,
                        id,
                        Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                        new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                            @Override
                            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                // The toggle is reverted with the listener detached, so no
                                // further request is sent.
                                toggleBut.setOnCheckedChangeListener(null);
                                toggleBut.setChecked(false);
                                toggleBut.setOnCheckedChangeListener(ChatSettingAcitvity.this);
                                // Resets the preference that onCheckedChanged set to true, so the
                                // next visit restores the unmuted state.
                                SharedPreferenceUtil.setParam(ChatSettingAcitvity.this, targetId,
                                        false);
                            }
                        });
    }

    /**
     * 恢复会话的消息通知
     *
     * @param id 目标id
     */
    public void removeFromBackList(String id) {
        // The preference was already written false before this request is sent.
        RongIM.getInstance()
                .getRongIMClient()
                .setConversationNotificationStatus(
                        type == 1 ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP,
                        id, Conversation.ConversationNotificationStatus.NOTIFY,
                        new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                            @Override
                            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                // A failed unmute likewise flips the toggle back on with the
                                // listener detached, so no further request is sent.
                                toggleBut.setOnCheckedChangeListener(null);
                                toggleBut.setChecked(true);
                                toggleBut.setOnCheckedChangeListener(ChatSettingAcitvity.this);
                                // Restores the true preference so it matches the toggle that was
                                // just turned back on.
                                SharedPreferenceUtil.setParam(ChatSettingAcitvity.this, targetId,
                                        true);
                            }
                        });

    }

    // 清除聊天记录
    private void clearMessage() {
        // Nothing is cleared unless the user confirms; the cancel button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定清除？");

        builder.setTitle(null);

        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is closed before the request, and the result arrives only as
                        // one of the two toasts.
                        RongIM.getInstance()
                                .getRongIMClient()
                                .clearMessages(
                                        type == 1 ? Conversation.ConversationType.PRIVATE
                                                : Conversation.ConversationType.GROUP,
                                        targetId,
                                        new RongIMClient.ResultCallback<Boolean>() {

                                            @Override
                                            public void onSuccess(
                                                    Boolean aBoolean) {
                                                Toasts.makeText(
                                                        ChatSettingAcitvity.this,
                                                        "清除成功");
                                            }

                                            @Override
                                            public void onError(
                                                    RongIMClient.ErrorCode errorCode) {
                                                Toasts.makeText(
                                                        ChatSettingAcitvity.this,
                                                        "清除失败，稍后请重试");
                                            }
                                        });
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        builder.create().show();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SharedPreferenceUtil.setParam(ChatSettingAcitvity.this, targetId,
                    true);
            addBlackList(targetId);

        } else {
            SharedPreferenceUtil.setParam(ChatSettingAcitvity.this, targetId,
                    false);
            removeFromBackList(targetId);
        }


    }
}

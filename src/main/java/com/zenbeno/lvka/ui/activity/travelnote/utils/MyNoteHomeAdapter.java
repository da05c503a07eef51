/*
 * Binds each note in the list to a row with the author's head image, nickname, place, title and up
 * to three preview images. Taps go to the author page or the note detail screen, and, when the
 * adapter is built in delete mode, to a confirm-and-delete flow. showView takes the row's views
 * from the holder, fills them from the Notes at the position and attaches fresh listeners that
 * capture that note. A confirmed delete calls the server and, on success, removes the note from
 * the list and redraws.
 */
package com.zenbeno.lvka.ui.activity.travelnote.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.Notes;
import com.zenbeno.lvka.entity.NotesModelDocument;
import com.zenbeno.lvka.ui.activity.travelnote.NoteDetailActivity;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class MyNoteHomeAdapter extends MyBaseAdapter {
    /**
     * Set only by the three-argument constructor; when true every row shows the delete icon,
     * otherwise the icon is GONE.
     */
    private boolean isDelete = false;

    public MyNoteHomeAdapter(Context context, List mDatas) {
        super(context, mDatas, R.layout.fragment_note_home_item);
    }

    public MyNoteHomeAdapter(Context context, List mDatas, boolean isDelete) {
        super(context, mDatas, R.layout.fragment_note_home_item);
        this.isDelete = isDelete;
    }

    @Override
    public void showView(ViewHolder viewHolder, final List datas, int position) {
        LinearLayout ll_parent = (LinearLayout) viewHolder.getView(R.id.ll_parent);
        RoundImageView note_user_head = (RoundImageView) viewHolder.getView(R.id.note_user_head);
        TextView note_user_nickname = (TextView) viewHolder.getView(R.id.note_user_nickname);
        TextView note_user_address = (TextView) viewHolder.getView(R.id.note_user_address);
        TextView note_title = (TextView) viewHolder.getView(R.id.note_title);
        ImageView me_item_delete = (ImageView) viewHolder.getView(R.id.me_item_delete);
        ImageView note_img1 = (ImageView) viewHolder.getView(R.id.note_img1);
        ImageView note_img2 = (ImageView) viewHolder.getView(R.id.note_img2);
        ImageView note_img3 = (ImageView) viewHolder.getView(R.id.note_img3);
        // The three preview slots are kept in order so the loop below can pair slot i with
        // document i.
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(note_img1);
        imageViews.add(note_img2);
        imageViews.add(note_img3);

        if (isDelete) {
            me_item_delete.setVisibility(View.VISIBLE);
        } else {
            me_item_delete.setVisibility(View.GONE);
        }
        final Notes notes = (Notes) datas.get(position);
        // Image paths carried by the note are relative and are appended to a fixed server prefix
        // to form the full URL.
        ImageLoaderUtils.displayHead(Utility.getHeadThImage("http://203.0.113.1:8899" + notes.getHeadImgPath()), note_user_head);
        note_user_nickname.setText(notes.getNickname());
        // Country and city are joined with no separator, so "China" and "Beijing" show as
        // "ChinaBeijing".
        note_user_address.setText(notes.getCountry() + notes.getCity());
        note_title.setText(notes.getTitle());
        List<NotesModelDocument> documents = notes.getModelDocuments();
        // With two documents, slots 1 and 2 load images and slot 3 becomes INVISIBLE; documents
        // past the third are ignored. INVISIBLE rather than GONE keeps the space of all three
        // slots in the row.
        if (documents != null && documents.size() > 0) {
            for (int i = 0; i < imageViews.size(); i++) {
                if (i < documents.size()) {
                    imageViews.get(i).setVisibility(View.VISIBLE);
                    NotesModelDocument document = documents.get(i);
                    ImageLoaderUtils.display("http://203.0.113.1:8899" + document.getHrefpath(), imageViews.get(i));
                } else {
                    imageViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // A null or empty document list hides all three slots; because every branch sets each
            // slot, a reused row shows nothing left over from an earlier note.
            for (int i = 0; i < imageViews.size(); i++) {
                imageViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
        // Listeners are replaced on every bind and capture this position's note, so a tap acts on
        // the note now shown.
        note_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpService.getInstance().jumpToUserInfo(context, notes.getUserid());
            }
        });
        ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The whole Notes object goes to NoteDetailActivity under the key "notes", which
                // requires Notes to be Serializable.
                bundle.putSerializable("notes", notes);
                JumpService.getInstance().jumpToTarget(context, NoteDetailActivity.class, bundle);
            }
        });

        me_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        context);
                builder.setMessage("确认删除该条记录?");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("确认",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                // The context is cast to Activity, so the adapter must be built
                                // with an Activity when delete mode is on; with no network the
                                // dialog just closes and no request is sent.
                                if (Utility.isNetworkAvailable((Activity) MyNoteHomeAdapter.this.context)) {
                                    HttpAPI.deleteNotes(notes.getId(), new HttpCallBack() {
                                        @Override
                                        public void onSuccess(String t) {
                                            super.onSuccess(t);
                                            // Removal is by object rather than index, so it still
                                            // finds the note if rows above it changed meanwhile;
                                            // notifyDataSetChanged then redraws the list.
                                            datas.remove(notes);
                                            PromptManager.showToast(MyNoteHomeAdapter.this.context, "删除成功!");
                                            MyNoteHomeAdapter.this.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFailure(int errorNo, String strMsg) {
                                            super.onFailure(errorNo, strMsg);
                                            // On failure only a toast is shown and the list is
                                            // left as it was.
                                            PromptManager.showToast(MyNoteHomeAdapter.this.context, "删除失败!");
                                        }
                                    });
                                }
                            }
                        });
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }
}

/*
 * Binds the views of the note text editing screen to the fields of a NoteFontSelectAct. inject
 * looks up each view by resource id in the given source, casts it to the field's declared type and
 * stores it on the target. The back and right-hand title bar views also get click listeners that
 * pass the view to the target's onClick. reset later clears the same seventeen fields.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.wigdet.ResizeLayout;

public class NoteFontSelectAct$$ViewInjector<T extends com.zenbeno.lvka.ui.activity.travelnote.NoteFontSelectAct>
    implements ButterKnife.Injector<T>
{
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_img, "field 'leftImg'");
    target.leftImg = (ImageView) finder.castView(view, R.id.left_img, "field 'leftImg'");
    // The description names both the field and the click handler, so a missing back_layout is
    // reported against both bindings.
    view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onClick'");
    target.backLayout = (LinearLayout) finder.castView(view, R.id.back_layout, "field 'backLayout'");
    // The debouncing listener ignores further taps until the pending click has been handled, so a
    // quick double tap on back reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // llRight forwards to the same onClick as backLayout, and the target tells the two apart by
    // view id.
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = (LinearLayout) finder.castView(view, R.id.ll_right, "field 'llRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    // The id titl_rl and the field titlRl are spelled this way in both the layout and the
    // activity, and they must keep matching.
    view = finder.findRequiredView(source, R.id.titl_rl, "field 'titlRl'");
    target.titlRl = (LinearLayout) finder.castView(view, R.id.titl_rl, "field 'titlRl'");
    view = finder.findRequiredView(source, R.id.note_content, "field 'noteContent'");
    target.noteContent = (EditText) finder.castView(view, R.id.note_content, "field 'noteContent'");
    view = finder.findRequiredView(source, R.id.rb_note_key_bord, "field 'rbNoteKeyBord'");
    target.rbNoteKeyBord = (RadioButton) finder.castView(view, R.id.rb_note_key_bord, "field 'rbNoteKeyBord'");
    view = finder.findRequiredView(source, R.id.rb_note_font_style, "field 'rbNoteFontStyle'");
    target.rbNoteFontStyle = (RadioButton) finder.castView(view, R.id.rb_note_font_style, "field 'rbNoteFontStyle'");
    view = finder.findRequiredView(source, R.id.rb_note_font_color, "field 'rbNoteFontColor'");
    target.rbNoteFontColor = (RadioButton) finder.castView(view, R.id.rb_note_font_color, "field 'rbNoteFontColor'");
    view = finder.findRequiredView(source, R.id.rb_note_font_center, "field 'rbNoteFontCenter'");
    target.rbNoteFontCenter = (RadioButton) finder.castView(view, R.id.rb_note_font_center, "field 'rbNoteFontCenter'");
    view = finder.findRequiredView(source, R.id.rb_note_font_left, "field 'rbNoteFontLeft'");
    target.rbNoteFontLeft = (RadioButton) finder.castView(view, R.id.rb_note_font_left, "field 'rbNoteFontLeft'");
    view = finder.findRequiredView(source, R.id.rb_note_font_right, "field 'rbNoteFontRight'");
    target.rbNoteFontRight = (RadioButton) finder.castView(view, R.id.rb_note_font_right, "field 'rbNoteFontRight'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = (RadioGroup) finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.note_select_content, "field 'noteSelectContent'");
    target.noteSelectContent = (FrameLayout) finder.castView(view, R.id.note_select_content, "field 'noteSelectContent'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    // The view at ll_parent must be the app's ResizeLayout class, or castView fails here.
    target.llParent = (ResizeLayout) finder.castView(view, R.id.ll_parent, "field 'llParent'");
    view = finder.findRequiredView(source, R.id.content_area, "field 'contentArea'");
    target.contentArea = (RelativeLayout) finder.castView(view, R.id.content_area, "field 'contentArea'");
  }

  @Override
  public void reset(T target) {
    target.leftImg = null;
    target.backLayout = null;
    target.titleTv = null;
    target.tvRight = null;
    target.llRight = null;
    target.titlRl = null;
    target.noteContent = null;
    target.rbNoteKeyBord = null;
    target.rbNoteFontStyle = null;
    target.rbNoteFontColor = null;
    target.rbNoteFontCenter = null;
    target.rbNoteFontLeft = null;
    target.rbNoteFontRight = null;
    target.tabs = null;
    target.noteSelectContent = null;
    target.llParent = null;
    target.contentArea = null;
  }
}

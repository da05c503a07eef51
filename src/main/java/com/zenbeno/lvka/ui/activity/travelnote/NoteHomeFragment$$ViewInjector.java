/*
 * Binds the four views of the note home screen, the two tab radio buttons, their group and the add
 * button, to a NoteHomeFragment's fields by resource id. reset clears all four fields.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.zenbeno.lvka.R;

public class NoteHomeFragment$$ViewInjector<T extends com.zenbeno.lvka.ui.activity.travelnote.NoteHomeFragment>
    implements ButterKnife.Injector<T>
{
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_note_rot, "field 'rbNoteRot'");
    target.rbNoteRot = (RadioButton) finder.castView(view, R.id.rb_note_rot, "field 'rbNoteRot'");
    view = finder.findRequiredView(source, R.id.rb_note_new, "field 'rbNoteNew'");
    target.rbNoteNew = (RadioButton) finder.castView(view, R.id.rb_note_new, "field 'rbNoteNew'");
    view = finder.findRequiredView(source, R.id.main_radio, "field 'mainRadio'");
    target.mainRadio = (RadioGroup) finder.castView(view, R.id.main_radio, "field 'mainRadio'");
    view = finder.findRequiredView(source, R.id.add_part, "field 'addPart'");
    target.addPart = (ImageView) finder.castView(view, R.id.add_part, "field 'addPart'");
  }

  @Override
  public void reset(T target) {
    target.rbNoteRot = null;
    target.rbNoteNew = null;
    target.mainRadio = null;
    target.addPart = null;
  }
}

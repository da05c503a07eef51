/*
 * Binds the views of CollectionActivity's layout to its fields, and wires the back button and both
 * tab rows to the activity's onClick(View). inject looks up each id through the ButterKnife
 * finder, casts the view to the field's type and stores it on the target. For the three clickable
 * views it attaches a debounced click listener right after storing them. reset sets every field
 * back to null, so the activity must not touch these views until inject runs again.
 */
package com.zenbeno.lvka.ui.activity.collect;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbeno.lvka.R;

public class CollectionActivity$$ViewInjector<T extends CollectionActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup, so each listener must be attached before the next
		// findRequiredView call overwrites it.
		View view;
		// The quoted text only describes the field or method in the error the finder raises when
		// the required id is missing from source.
		view = finder.findRequiredView(source, R.id.btn_left,
				"field 'btnLeft' and method 'onClick'");
		target.btnLeft = (ImageView) finder.castView(view, R.id.btn_left,
				"field 'btnLeft'");
		// Clicks go to the activity's shared onClick(View), which branches on the view id. The
		// debouncing base class drops clicks that arrive in quick succession.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.title_text,
				"field 'titleText'");
		target.titleText = (TextView) finder.castView(view, R.id.title_text,
				"field 'titleText'");
		view = finder.findRequiredView(source, R.id.title, "field 'title'");
		target.title = (RelativeLayout) finder.castView(view, R.id.title,
				"field 'title'");
		view = finder.findRequiredView(source, R.id.collect_foot,
				"field 'collectFoot'");
		target.collectFoot = (TextView) finder.castView(view,
				R.id.collect_foot, "field 'collectFoot'");
		view = finder.findRequiredView(source, R.id.select_foot,
				"field 'selectFoot'");
		// selectFoot and selectLine are declared as plain View, so no cast is needed.
		target.selectFoot = view;
		view = finder.findRequiredView(source, R.id.rl_collect_foot,
				"field 'rlCollectFoot' and method 'onClick'");
		target.rlCollectFoot = (RelativeLayout) finder.castView(view,
				R.id.rl_collect_foot, "field 'rlCollectFoot'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.collect_line,
				"field 'collectLine'");
		target.collectLine = (TextView) finder.castView(view,
				R.id.collect_line, "field 'collectLine'");
		view = finder.findRequiredView(source, R.id.select_line,
				"field 'selectLine'");
		target.selectLine = view;
		view = finder.findRequiredView(source, R.id.rl_collect_line,
				"field 'rlCollectLine' and method 'onClick'");
		target.rlCollectLine = (RelativeLayout) finder.castView(view,
				R.id.rl_collect_line, "field 'rlCollectLine'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.collect_content,
				"field 'collectContent'");
		target.collectContent = (FrameLayout) finder.castView(view,
				R.id.collect_content, "field 'collectContent'");
		view = finder.findRequiredView(source, R.id.activity_collection,
				"field 'activityCollection'");
		target.activityCollection = (LinearLayout) finder.castView(view,
				R.id.activity_collection, "field 'activityCollection'");
	}

	@Override
	public void reset(T target) {
		// Clears every reference that inject stored, so the activity stops holding the views.
		target.btnLeft = null;
		target.titleText = null;
		target.title = null;
		target.collectFoot = null;
		target.selectFoot = null;
		target.rlCollectFoot = null;
		target.collectLine = null;
		target.selectLine = null;
		target.rlCollectLine = null;
		target.collectContent = null;
		target.activityCollection = null;
	}
}

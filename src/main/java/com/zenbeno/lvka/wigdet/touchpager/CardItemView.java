/*
 * A swipe card that inflates the card_item layout, shows one user's profile from a UserLikeVO, and
 * moves itself with two Rebound springs, one per axis. setParentView must be called before any
 * spring update, fillData or touch, because all three dereference parentView. animTo starts both
 * springs from the view's current left and top. On each spring frame, setScreenX or setScreenY
 * shifts the view and the panel is told through onViewPosChanged. onStartDragging halts both
 * springs, and dispatchTouchEvent keeps the panel's parent from intercepting touches that begin
 * inside the profile area.
 */
package com.zenbeno.lvka.wigdet.touchpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.UserLikeVO;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

@SuppressLint("NewApi")
public class CardItemView extends FrameLayout {
	@InjectView(R.id.card_image_view)
	public ImageView imageView;
	@InjectView(R.id.img_count)
	TextView imgCount;
	@InjectView(R.id.card_top_layout)
	AutoScaleRelativeLayout topLayout;
	@InjectView(R.id.meet_user_img)
	RoundImageView meetUserImg;
	@InjectView(R.id.rl_meet_user_head)
	RelativeLayout rlMeetUserHead;
	@InjectView(R.id.meet_nickname)
	TextView meetNickname;
	@InjectView(R.id.sex_age)
	TextView sexAge;
	@InjectView(R.id.address)
	TextView address;
	@InjectView(R.id.constellation)
	TextView constellation;
	@InjectView(R.id.school)
	TextView school;
	@InjectView(R.id.company)
	TextView company;
	@InjectView(R.id.card_bottom_layout)
	RelativeLayout bottomLayout;
	@InjectView(R.id.maskView)
	public View maskView;
	@InjectView(R.id.is_vip)
	ImageView isVip;
	@InjectView(R.id.is_crown)
	ImageView isCrown;
	/**
	 * Panel that receives position callbacks. It is read by the spring listeners, by fillData when
	 * loading drawables, and by dispatchTouchEvent.
	 */
	private CardSlidePanel parentView;
	private Spring springX;
	private Spring springY;
	/**
	 * Screen width read once in the constructor and used only to size the main image.
	 */
	private int screenW;

	public CardItemView(Context context) {
		this(context, null);
	}

	public CardItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Sets the main image to a square whose sides are screen width minus dip2px(context, 15).
		// For example, on a 1080-wide screen where that call returns 45, the image is 1035 by
		// 1035.
		screenW = CommonUtil.getScreenWidth(context);
		inflate(context, R.layout.card_item, this);
		// Must come after inflate, because the child views it looks up exist only once card_item
		// has been inflated into this layout.
		ButterKnife.inject(this);
		meetUserImg.setType(0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenW - CommonUtil.dip2px(context, 15.0F),
		    screenW - CommonUtil.dip2px(context, 15.0F));
		imageView.setLayoutParams(params);
		initSpring();
	}

	private void initSpring() {
		// Both axes share one config and one SpringSystem, so X and Y move with the same
		// bounciness of 15 and speed of 20.
		SpringConfig springConfig = SpringConfig.fromBouncinessAndSpeed(15, 20);
		SpringSystem mSpringSystem = SpringSystem.create();
		springX = mSpringSystem.createSpring().setSpringConfig(springConfig);
		springY = mSpringSystem.createSpring().setSpringConfig(springConfig);
		springX.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				// The spring value is a float. Truncating it to int gives a whole-pixel left
				// coordinate before the view is offset.
				int xPos = (int) spring.getCurrentValue();
				setScreenX(xPos);
				parentView.onViewPosChanged(CardItemView.this);
			}
		});
		springY.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				int yPos = (int) spring.getCurrentValue();
				setScreenY(yPos);
				parentView.onViewPosChanged(CardItemView.this);
			}
		});
	}

	/**
	 * Rebinds every profile widget from itemData. Optional rows are set VISIBLE or GONE on every
	 * call, so reusing a card never leaves the previous user's rows showing.
	 */
	public void fillData(UserLikeVO itemData) {
		if (itemData.getFilePathList() != null) {
			int size = itemData.getFilePathList().size();
			// The count is the extra file paths plus one for the head image. Three paths display
			// 4, and a null list displays 1.
			imgCount.setText(size + 1 + "");
		} else {
			imgCount.setText("1");
		}
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8899" + itemData.getHeadimgPath(), imageView);
		ImageLoaderUtils.displayHead(Utility.getHeadThImage("http://203.0.113.10:8899" + itemData.getHeadimgPath()), meetUserImg);
		meetNickname.setText(itemData.getNickname() + "");
		//是否VIP
		if (itemData != null && itemData.getIsAuth() != null && itemData.getIsAuth() == 1) {
			isVip.setImageResource(R.drawable.icon_vip_meet_home);
		} else {
			isVip.setImageResource(R.drawable.icon_novip_meet_home);
		}
		//性别
		if (itemData.getSex() != null) {
			sexAge.setVisibility(View.VISIBLE);
			if (itemData.getSex() == 0) { //女
				// setCompoundDrawables draws a drawable at its existing bounds, so the bounds are
				// set to its minimum size first. Without that step the icon would not appear.
				Drawable drawable = parentView.getContext().getResources().getDrawable(R.drawable.icon_girl_meet_home);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				sexAge.setCompoundDrawables(drawable, null, null, null);
				sexAge.setBackgroundResource(R.drawable.meet_woman_bg);
				if (itemData.getBirthday() != null) {
					// Age is the difference of the two Date year fields, shown as plain number
					// text. With no birthday, the sex label is shown instead.
					int age = new Date().getYear() - itemData.getBirthday().getYear();
					sexAge.setText(age + "");
				} else {
					sexAge.setText("女");
				}
			} else {
				Drawable drawable = parentView.getContext().getResources().getDrawable(R.drawable.icon_boy_meet_home);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				sexAge.setCompoundDrawables(drawable, null, null, null);
				sexAge.setBackgroundResource(R.drawable.meet_man_bg);
				if (itemData.getBirthday() != null) {
					int age = new Date().getYear() - itemData.getBirthday().getYear();
					sexAge.setText(age + "");
				} else {
					sexAge.setText("男");
				}
			}
		} else {
			sexAge.setVisibility(View.GONE);
		}
		//是否会员
		if (itemData.getIsMember() != null && itemData.getIsMember() == 1) {
			isCrown.setImageResource(R.drawable.ic_associator);
			meetNickname.setTextColor(Color.parseColor("#ffd600"));
		} else {
			isCrown.setImageResource(R.drawable.ic_associator_none);
			meetNickname.setTextColor(Color.parseColor("#d8d7d7"));
		}
		// Each optional text row shows only when its value is non-null and non-empty. Otherwise
		// the row is set GONE, so it takes no space in the layout.
		if (itemData.getCity() != null && !itemData.getCity().equals("")) {
			address.setVisibility(View.VISIBLE);
			address.setText(itemData.getCity() + "");
		} else {
			address.setVisibility(View.GONE);
		}
		if (itemData.getStar() != null && !itemData.getStar().equals("")) {
			constellation.setVisibility(View.VISIBLE);
			constellation.setText(itemData.getStar() + "");
		} else {
			constellation.setVisibility(View.GONE);
		}
		if (itemData.getCollege() != null && !itemData.getCollege().equals("")) {
			school.setVisibility(View.VISIBLE);
			school.setText(itemData.getCollege() + "");
		} else {
			school.setVisibility(View.GONE);
		}
		if (itemData.getWork() != null && !itemData.getWork().equals("")) {
			company.setVisibility(View.VISIBLE);
			company.setText(itemData.getWork() + "");
		} else {
			company.setVisibility(View.GONE);
		}
	}

	/**
	 * Seeds both springs with the current left and top before setting the targets. Without this,
	 * each spring would start from its last value and the card would jump.
	 */
	public void animTo(int xPos, int yPos) {
		setCurrentSpringPos(getLeft(), getTop());
		springX.setEndValue(xPos);
		springY.setEndValue(yPos);
	}

	private void setCurrentSpringPos(int xPos, int yPos) {
		springX.setCurrentValue(xPos);
		springY.setCurrentValue(yPos);
	}

	/**
	 * Turns an absolute left coordinate into a relative offset. For example, with left at 40,
	 * setScreenX(100) shifts the view by 60.
	 */
	public void setScreenX(int screenX) {
		offsetLeftAndRight(screenX - getLeft());
	}

	/**
	 * Same conversion for the top edge: the shift is screenY minus the current top.
	 */
	public void setScreenY(int screenY) {
		offsetTopAndBottom(screenY - getTop());
	}

	public void setParentView(CardSlidePanel parentView) {
		this.parentView = parentView;
	}

	/**
	 * 开始拖动时停止弹簧动画
	 */
	public void onStartDragging() {
		// Stops both springs where they are, so their listener updates no longer move the view
		// while the user drags it.
		springX.setAtRest();
		springY.setAtRest();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The check runs only on ACTION_DOWN. A disallow request made then stays in effect for the
		// rest of that gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			boolean shouldCapture = shouldCapture((int) ev.getX(), (int) ev.getY());
			if (shouldCapture) {
				// The request goes to the panel's parent, not to this view's parent, so the panel
				// itself can still handle the drag.
				parentView.getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		// The event is always dispatched normally, whether or not capture was requested.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 用户区域触摸才进行拦截
	 */
	public boolean shouldCapture(int x, int y) {
		// The capture box runs from topLayout's padded top-left corner to bottomLayout's padded
		// bottom-right corner. These are in this view's coordinates, the same space as ev.getX and
		// ev.getY.
		int captureLeft = topLayout.getLeft() + topLayout.getPaddingLeft();
		int captureTop = topLayout.getTop() + topLayout.getPaddingTop();
		int captureRight = bottomLayout.getRight() - bottomLayout.getPaddingRight();
		int captureBottom = bottomLayout.getBottom() - bottomLayout.getPaddingBottom();
		// The comparisons are strict, so the edges fall outside the box. For example, with
		// captureLeft at 20, a touch at x of 20 is not captured.
		return x > captureLeft && x < captureRight && y > captureTop && y < captureBottom;
	}
}

// Stand-in for CycleViewPager (cn.androiddevelop.cycleviewpager.lib, an in-app copy of blog code
// that the first commit lacks; no registry serves it): own code written from the app's calls.
// A platform Fragment (the app finds it through getFragmentManager()) holding a ViewPager built
// in code, with a row of dots. In cycle mode the first and last views are copies of the last and
// first pages, and the pager jumps over them; setWheel turns on auto-advance every setTime ms
// while the fragment is resumed. A click on a page calls
// listener.onImageClick(info, pager position, view).
package cn.androiddevelop.cycleviewpager.lib;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbeno.lvka.entity.ExtData;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends Fragment {

    public interface ImageCycleViewListener {
        void onImageClick(ExtData info, int position, View imageView);
    }

    private final List<ImageView> views = new ArrayList<>();
    private final List<ExtData> infos = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageCycleViewListener listener;
    private boolean cycle;
    private boolean wheel;
    private int time = 5000;
    private boolean indicatorCenter;
    private ViewPager pager;
    private LinearLayout indicator;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (pager == null || !wheel) {
                return;
            }
            int n = views.size();
            if (n > 1) {
                int current = pager.getCurrentItem();
                if (cycle && n > 2) {
                    if (current >= n - 1) {
                        pager.setCurrentItem(1, false);
                        current = 1;
                    }
                    pager.setCurrentItem(current + 1, true);
                } else {
                    pager.setCurrentItem((current + 1) % n, true);
                }
            }
            handler.postDelayed(this, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, indicatorGravity()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                markDot(realIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(tick);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    jumpOverCopies();
                    schedule();
                }
            }
        });
        showData();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        schedule();
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(tick);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(tick);
        pager = null;
        indicator = null;
        super.onDestroyView();
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isCycle() {
        return cycle;
    }

    /** In cycle mode views holds a copy of the last page first and of the first page last. */
    public void setData(List<ImageView> views, List<ExtData> list, ImageCycleViewListener listener) {
        this.views.clear();
        if (views != null) {
            this.views.addAll(views);
        }
        this.infos.clear();
        if (list != null) {
            this.infos.addAll(list);
        }
        this.listener = listener;
        showData();
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        schedule();
    }

    public void setTime(int time) {
        this.time = Math.max(100, time);
        schedule();
    }

    public void setIndicatorCenter() {
        indicatorCenter = true;
        if (indicator != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
            lp.gravity = indicatorGravity();
            indicator.setLayoutParams(lp);
        }
    }

    private void showData() {
        if (pager == null) {
            return;
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView view = views.get(position);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onImageClick(infoAt(position), position, view);
                    }
                });
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        int pages = realCount();
        if (pages > 1) {
            for (int i = 0; i < pages; i++) {
                View dot = new View(pager.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                indicator.addView(dot, lp);
            }
        }
        int first = cycle && views.size() > 2 ? 1 : 0;
        pager.setCurrentItem(first, false);
        markDot(realIndex(first));
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        if (wheel && pager != null && isResumed() && views.size() > 1) {
            handler.postDelayed(tick, time);
        }
    }

    /** From a copy at either end to the page it copies, without animation. */
    private void jumpOverCopies() {
        int n = views.size();
        if (pager == null || !cycle || n <= 2) {
            return;
        }
        int current = pager.getCurrentItem();
        if (current == 0) {
            pager.setCurrentItem(n - 2, false);
        } else if (current == n - 1) {
            pager.setCurrentItem(1, false);
        }
    }

    private int realCount() {
        return cycle && views.size() > 2 ? views.size() - 2 : views.size();
    }

    private int realIndex(int position) {
        int n = views.size();
        if (!cycle || n <= 2) {
            return position;
        }
        if (position == 0) {
            return n - 3;
        }
        if (position == n - 1) {
            return 0;
        }
        return position - 1;
    }

    private ExtData infoAt(int position) {
        int index = realIndex(position);
        return index >= 0 && index < infos.size() ? infos.get(index) : null;
    }

    private void markDot(int selected) {
        if (indicator == null) {
            return;
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(d);
        }
    }

    private int indicatorGravity() {
        return Gravity.BOTTOM | (indicatorCenter ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
    }

    private int dp(int value) {
        float density = pager != null ? pager.getResources().getDisplayMetrics().density : 1f;
        return Math.round(value * density);
    }
}

/*
 * Full-screen image gallery: a MultiTouchViewPager shows the images decoded from the "jsonUrls"
 * extra, with a caption typed out per page and an "n/total" counter. initData switches on
 * fullscreen and finds the views. initListeners sets up the c_2 helper with a progress listener,
 * parses the list and start index, attaches an AtlasPageAdapter, and jumps to the start page on
 * the first layout. As that listener reports progress, the overlays, caption, counter, close
 * button and background fade and the current image dims. Page scrolls fade the caption and pass
 * the last touch event to the c_2 helper. createPlayerView returns null, so no player view is
 * created for the gallery.
 */
package com.mobile.videonews.boss.video.act.detail;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.e_2;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BaseListPlayAty;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.adapter.detail.AtlasPageAdapter;
import com.mobile.videonews.boss.video.bean.BaseJsonBean;
import com.mobile.videonews.boss.video.bean.BaseJsonList;
import com.mobile.videonews.boss.video.bean.ImageInfo;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.GsonUtils;
import com.mobile.videonews.boss.video.widget.MultiTouchViewPager;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.util.List;

/**
 * 图集页面
 */

public class AtlasAty extends BaseListPlayAty implements View.OnClickListener {

    private View bgView;
    private View topBgView;
    private View bottomBgView;
    private MultiTouchViewPager viewPager;
    private TextView altText;
    private TextView pageIndexText;
    private ImageButton closeButton;

    /**
     * Images parsed from the intent; stays null when the activity starts without extras.
     */
    private List<ImageInfo> imageList;
    /**
     * Index of the page shown, set from the intent and then by onPageSelected; updatePageIndex
     * shows it one-based.
     */
    private int currentIndex = 0;
    /**
     * -100 marks that no scroll offset has been recorded since the pager was last idle; real
     * offsets fall between 0 and 1.
     */
    private float lastOffset = -100;
    /**
     * Set by onPageSelected so the remaining scroll steps of that settle leave the caption alpha
     * alone until the pager goes idle.
     */
    private boolean pageJustSelected = false;
    /**
     * Caption animator in flight; it is cancelled when another page is selected, so two animators
     * never write the text at once.
     */
    private ValueAnimator altAnimator;

    @Override
    public void initView() {
        setContentView(R.layout.activity_atlas);
    }

    @Override
    public void initData() {
        ScreenUtils.setFullScreen(this, true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bgView = findViewById(R.id.view_bg);
        viewPager = (MultiTouchViewPager) findViewById(R.id.viewpager);
        altText = (TextView) findViewById(R.id.text_alt);
        pageIndexText = (TextView) findViewById(R.id.tv_page_index);
        bottomBgView = findViewById(R.id.bg_atlas_bottom);
        topBgView = findViewById(R.id.bg_atlas_top);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void pauseWork() {
        // The orientation sensor runs only while the activity is resumed: it is paused here and
        // started again in resumeWork.
        if (orientationHelper != null) {
            orientationHelper.pauseSensor();
        }
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void restartWork() {
    }

    @Override
    protected RelativeLayout getPopBgContainer() {
        return null;
    }

    @Override
    public void resumeWork() {
        if (orientationHelper != null) {
            orientationHelper.startSensor();
        }
    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void initListeners() {
        // Of the listener's four methods, only a(progress, position, isSwipe) does anything here;
        // the others are empty.
        c_2.c(this).b(0.1f).f(false).a(1).a(new e_2() {

            @Override
            public void b() {

            }

            @Override
            public void a(float progress, int position, boolean isSwipe) {
                if (!isSwipe) {
                    return;
                }
                float alpha;
                // backProgress is 1 at rest and falls as progress grows. Example: progress 0.1
                // gives 0.9, which is below 0.98, so the overlays hide and alpha becomes 0.2;
                // progress 0.01 gives 0.99, so the overlays stay and alpha is 0.99.
                float backProgress = 1.0f - progress;
                if (backProgress < 0.98) {
                    bottomBgView.setVisibility(View.INVISIBLE);
                    topBgView.setVisibility(View.INVISIBLE);
                    ScreenUtils.setSystemUiVisible(AtlasAty.this, false);
                    alpha = backProgress - 0.7f;
                } else {
                    bottomBgView.setVisibility(View.VISIBLE);
                    topBgView.setVisibility(View.VISIBLE);
                    ScreenUtils.setSystemUiVisible(AtlasAty.this, true);
                    alpha = backProgress;
                }
                // Once backProgress drops under 0.7, the computed alpha would go negative, so it
                // is clamped to 0 and the controls vanish.
                if (alpha < 0) {
                    alpha = 0;
                }
                altText.setAlpha(alpha);
                pageIndexText.setAlpha(alpha);
                closeButton.setAlpha(alpha);
                bgView.setAlpha(alpha);
                // The image fades more slowly than the controls, staying 0.4 above backProgress;
                // pageAdapter has to exist by the time this runs.
                pageAdapter.getCurrentView().setAlpha(backProgress + 0.4f);
            }

            @Override
            public void a() {

            }

            @Override
            public void c() {
            }
        });


        Bundle params = getIntent().getExtras();
        // The JSON's parameter carries both the image list and the index to open at.
        if (params != null) {
            @SuppressWarnings("unchecked") BaseJsonBean<BaseJsonList<List<ImageInfo>>> obj =
                    (BaseJsonBean<BaseJsonList<List<ImageInfo>>>) GsonUtils.fromJson(
                    params.getString("jsonUrls"),
                    new TypeToken<BaseJsonBean<BaseJsonList<List<ImageInfo>>>>() {
                    }.getType());

            BaseJsonList<List<ImageInfo>> listBean = obj.getParameter();

            imageList = listBean.getLists();
            currentIndex = listBean.getIndex();
        }
        initPlayerViews();

        closeButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The adapter is built only once imageList is known; dispatchTouchEvent guards against it
        // still being null.
        pageAdapter = new AtlasPageAdapter(this, imageList);
        viewPager.setAdapter(pageAdapter);

        bgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the jump to the start page and the caption
                // layout run only on the first layout pass.
                bgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewPager.setCurrentItem(currentIndex, false);
                // The caption's bottom margin clears the navigation bar plus 30 dp.
                ViewLayoutUtils.setMarginsAndSizeAll(altText, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0, 0, ScreenUtils.getNavigationBarHeight() + ScreenUtils.dp2px(30));
                altText.setText(imageList.get(currentIndex).getAlt());
                updatePageIndex();
            }
        });

    }

    /**
     * Last event seen by dispatchTouchEvent, passed to the c_2 helper on each page scroll step.
     */
    MotionEvent lastTouchEvent = null;

    public void forwardTouchToSwipeBack(){
        if (lastTouchEvent != null) {
            c_2.c(AtlasAty.this).a(lastTouchEvent);
        }
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Going idle resets the scroll tracking and makes the caption fully opaque again.
                lastOffset = -100;
                pageJustSelected = false;
                altText.setAlpha(1);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            forwardTouchToSwipeBack();

            // The first scroll step after idle only records the offset.
            if (lastOffset == -100) {
                lastOffset = positionOffset;
            } else {
                if (!pageJustSelected) {
                    // A falling offset sets alpha to the offset, and a rising one sets it to 1
                    // minus the offset; an equal offset leaves it unchanged. Example: 0.6 then 0.4
                    // gives alpha 0.4, and 0.2 then 0.3 gives 0.7.
                    if (lastOffset - positionOffset > 0) {
                        altText.setAlpha(positionOffset);
                    } else if (lastOffset - positionOffset < 0) {
                        altText.setAlpha(1 - positionOffset);
                    }
                    lastOffset = positionOffset;
                }
            }
        }

        @Override
        public void onPageSelected(final int position) {
            currentIndex = position;
            pageJustSelected = true;
            final ImageInfo info = imageList.get(position);
            if (altAnimator != null) {
                altAnimator.cancel();
            }
            if (!TextUtils.isEmpty(info.getAlt())) {
                // The alt text is typed out at 5 ms per character, so 40 characters take 200 ms.
                // An empty alt skips this and clears the text.
                ValueAnimator animator = ValueAnimator.ofInt(0, info.getAlt().length());
                altAnimator = animator;
                animator.setDuration(info.getAlt().length() * 5);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Each update shows the first value characters, so the caption grows from
                        // empty to the full alt.
                        int value = (int) valueAnimator.getAnimatedValue();
                        altText.setText(info.getAlt().substring(0, value));
                    }
                });
                animator.start();
            } else {
                altText.setText("");
            }
            // The caption becomes opaque at once on selection, whether or not it is animating.
            altText.setAlpha(1);
            updatePageIndex();
        }

    };
private AtlasPageAdapter pageAdapter;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event is stored before dispatch, for forwardTouchToSwipeBack.
        lastTouchEvent = event;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
// A press on an image whose scale is not 1 calls c(false) on the helper, and each release or
// cancel calls c(true).
if (pageAdapter != null && pageAdapter.getScale() != 1.0f) {
    c_2.c(this).c(false);
}
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            c_2.c(this).c(true);
        }
        return super.dispatchTouchEvent(event);
    }

    private void updatePageIndex() {
        // Example: currentIndex 2 of 5 images shows "3/5".
        String pageIndex = (currentIndex + 1) + "/" + imageList.size();
        pageIndexText.setText(pageIndex);
    }

    @Override
    public void play() {

    }

    @Override
    public void onClick(View v) {
        // The close button goes through handleBackPress, which finishes the activity.
        if (R.id.btn_close == v.getId()) {
            handleBackPress();
        }
    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape calls c(false) and, when the navigation bar is visible, offsets the close
        // button by the bar height; portrait calls c(true) and zeroes those margins.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            c_2.c(this).c(false);
            if (ScreenUtils.isNavigationBarVisible()) {
                ViewLayoutUtils.setMarginsAndSizeAll(closeButton, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0, ScreenUtils.getNavigationBarHeight(), 0);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            c_2.c(this).c(true);
            ViewLayoutUtils.setMarginsAndSizeAll(closeButton, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0, 0, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A dialog appears only for request code 2 with exactly one result that was not granted;
        // other codes and results with more entries are ignored.
        if (requestCode == 2 && grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            AppUtils.showConfirmDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
        }
    }

    @Override
    protected BaseLiMediaPlayerView createPlayerView() {
        // Returning null gives the base class no player view for this gallery.
        return null;
    }
}

/*
 * Emoji keyboard panel: a FrameLayout holding a ViewPager of emoji grid pages, a circle page
 * indicator and an optional submit button. The constructor inflates the layout, then splits
 * FaceManager.faceList into pages of 20 emojis, each followed by a delete key, and gives every
 * page the listener passed in. attachTo adds the panel to a parent at a height scaled from the
 * screen width. The submit button forwards its click to a view supplied through setSubmitEnabled.
 */
package com.mobile.videonews.boss.video.face;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.widget.CircleIndicator;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Context context;

    private FragmentManager fragmentManager;

    private View contentView;
    private ViewPager viewPager;
    private TextView submitButton;
    private CircleIndicator indicator;

    private int screenWidth;
    private int viewHeight;

    // 每一页表情的个数
    private int emojiconsPerPage = 20;

    private EmojiconGridFragment.OnEmojiconClickListener emojiconClickListener;

    /**
     * Changed only through setSubmitEnabled; while false, setSubmitHighlighted does nothing.
     */
    private boolean submitEnabled = false;

    /**
     * Its click is performed when the submit button is tapped; it is assigned only when submit is
     * enabled with a non-null view.
     */
    private View submitClickTarget;

    public FaceView(Context context, FragmentManager fragmentManager) {
        this(context, fragmentManager, null);
    }

    public FaceView(Context context, FragmentManager fragmentManager, EmojiconGridFragment.OnEmojiconClickListener listener) {
        super(context);
        this.context = context;
        this.fragmentManager = fragmentManager;
        emojiconClickListener = listener;
        screenWidth = ScreenUtils.getScreenWidth();
        // Height keeps a 375:207 ratio to the screen width: a 1080px-wide screen gives
        // 1080/375*207 = 596.16, truncated to 596.
        viewHeight = (int) (screenWidth / 375.0f * 207);
        // initViews must run first, since setupPager uses the pager, indicator and button it
        // finds.
        initViews();
        setupPager();
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.view_input_face, null);

        viewPager = contentView.findViewById(R.id.emojis_pager);
        indicator = contentView.findViewById(R.id.indicator);
        submitButton = contentView.findViewById(R.id.tv_submite);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
    }

    private void setupPager() {
        submitButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        List<EmojiconGridFragment> gridFragments = new ArrayList<>();
        // Page count rounds up: 45 emojis give 45 % 20 = 5, so 45/20 + 1 = 3 pages, and 40 give
        // exactly 2. An empty list gives 0 pages.
        int emojiconsTotal = FaceManager.faceList.size();
        // 表情页数
        int pageCount = emojiconsTotal % emojiconsPerPage == 0 ? emojiconsTotal / emojiconsPerPage : emojiconsTotal
                / emojiconsPerPage + 1;
        // 预加载
        viewPager.setOffscreenPageLimit(pageCount);

        // The offscreen limit equals the page count, so every page stays loaded. Each page except
        // the last holds a full 20 emojis plus a delete key at index 20, which makes 21 cells.
        for (int i = 0; i < pageCount; i++) {
            if (i < pageCount - 1) {
                Emojicon[] emojicons = new Emojicon[emojiconsPerPage + 1];
                for (int j = 0; j < emojiconsPerPage; j++) {
                    emojicons[j] = FaceManager.faceList.get(i * emojiconsPerPage + j);
                }
                emojicons[emojiconsPerPage] = Emojicon.createDelete();
                gridFragments
                        .add(EmojiconGridFragment.newInstance(emojicons).setOnEmojiconClickListener(emojiconClickListener));

            } else {
                // The last page takes the remainder: for 45 emojis that is 45 - 20*2 = 5 emojis
                // plus the delete key. When the total divides evenly, it is a full 20.
                int size = emojiconsTotal - emojiconsPerPage * (pageCount - 1);
                Emojicon[] emojicons = new Emojicon[size + 1];
                for (int j = 0; j < size; j++) {
                    emojicons[j] = FaceManager.faceList.get(i * emojiconsPerPage + j);
                }
                emojicons[size] = Emojicon.createDelete();
                gridFragments
                        .add(EmojiconGridFragment.newInstance(emojicons).setOnEmojiconClickListener(emojiconClickListener));
            }
        }

        EmojisPagerAdapter pagerAdapter = new EmojisPagerAdapter(fragmentManager, gridFragments);
        viewPager.setAdapter(pagerAdapter);
        // The indicator gets the same page count as the pager, so it shows one circle per page.
        indicator.setCircleCount(pageCount);
    }

    public void attachTo(ViewGroup parent) {
        // Uses the height computed in the constructor rather than the wrap_content height the
        // content view was added with.
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                viewHeight));
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted indicator circle in step with the visible page.
        indicator.setSelectedIndex(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submite:
                // Performs a click on the view registered through setSubmitEnabled, so that view's
                // own click handler does the submitting.
                submitClickTarget.performClick();
                break;
        }
    }

    public boolean isSubmitEnabled() {
        return submitEnabled;
    }

    /**
     * Recolours only while submit is enabled. The background is mutated first, so other views
     * sharing the same GradientDrawable keep their colour.
     */
    public void setSubmitHighlighted(boolean highlighted) {
        if (!isSubmitEnabled()) {
            return;
        }
        if (highlighted) {
            ((GradientDrawable) submitButton.getBackground().mutate()).setColor(getContext()
                    .getResources().getColor(R.color.li_common_yellow_color));
        } else {
            ((GradientDrawable) submitButton.getBackground().mutate()).setColor(getContext()
                    .getResources().getColor(R.color.li_common_line_color));
        }
    }

    public void setSubmitEnabled(boolean enabled, View clickTarget) {
        // The flag is stored even when the button is missing. Enabling with a non-null view shows
        // the button and stores the target; any other call hides the button and keeps the previous
        // target.
        submitEnabled = enabled;
        if (submitButton == null) {
            return;
        }
        if (enabled && clickTarget != null) {
            submitButton.setVisibility(View.VISIBLE);
            submitClickTarget = clickTarget;
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

}

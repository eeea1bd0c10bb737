/*
 * Draws the bottom playback controls of a vertical video page: a seek bar, a play/pause/replay
 * button, remaining-time text, a link button, an ad corner label and an animated recommended-tag
 * strip. The player side drives it through setPlayState, setSeekProgress, updateTime,
 * showReplayState and reset. User taps and seek-bar drags go back to the PlayContainerInterface
 * given by setPlayContainerInterface. The play button's view tag is set to each drawable id this
 * class puts on it, and onClick reads that tag to detect replay. When the controls or content
 * change, the seek bar's band on screen is pushed to VerDetailActivity as its swipe range.
 */
package com.mobile.videonews.boss.video.player.vod;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.li.libaseplayer.base.PlayerTypes;
import com.melsanor.player.util.ScreenTimeUtil;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.VerDetailActivity;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.bean.ThirdMessageBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.NetworkUtils;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import com.li.libaseplayer.base.PlayContainerInterface;

/**
 * 功能：控制面板
 *
 */

public class VodPlayControlContainer extends FrameLayout implements OnRangeChangedListener,
        View.OnClickListener {

    /**
     * Playback position at or above which updateTime shows the recommended tag, and below which it
     * hides the tag once a duration is known; it is compared directly with the current value
     * passed to updateTime.
     */
    private static final int THRESHOLD_SHOW_TAG_TIME = 10 * 1000;
    private TextView totalTimeText;
    private RangeSeekBar seekBar;
    private ImageView playButton;
    private TextView checkDetailText;
    private View checkDetailLayout;
    private TextView cornerLabel;
    private PlayContainerInterface playContainerInterface;
    private ListContInfo contInfo;

    private View tagFireLayout;
    private TextView tagText;
    private ValueAnimator tagFireAnimator;
    /**
     * Position in contInfo's tag list of the tag found by findRecWordTag, or -1 when there is
     * none; tapping the tag strip passes it to onTagClick.
     */
    private int tagIndex = -1;

    public VodPlayControlContainer(Context context) {
        super(context);
        initViews(context);
    }

    public VodPlayControlContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VodPlayControlContainer(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Reveals the tag strip over 500 ms by growing its height from 0 to 32dp while the link
     * layout's bottom margin grows from 68dp to 128dp. At ratio 0.5 the strip is 16dp tall and the
     * margin is 68+30=98dp. The left, top and right margins are reread on each frame, so only the
     * bottom one changes.
     */
    private void showTagFire() {
        tagFireLayout.setVisibility(VISIBLE);
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                ViewLayoutUtils.setSize(tagFireLayout, RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (ScreenUtils.dp2px(32) * ratio));

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) checkDetailLayout.getLayoutParams();
                ViewLayoutUtils.setMarginsAndSizeAll(checkDetailLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, params.leftMargin, params.topMargin, params.rightMargin,
                        (ScreenUtils.dp2px(68) + (int) (ScreenUtils.dp2px(60) * ratio)));
            }
        });
        va.start();
        // Kept so hideTagFire can cancel it; a running animation would otherwise keep resizing the
        // strip and margin after the strip is hidden.
        tagFireAnimator = va;
    }

    private void hideTagFire() {
        // Acts only when the strip is visible or invisible, so repeated calls from updateTime
        // before the threshold do nothing. It puts the link layout's bottom margin back to the
        // collapsed 68dp.
        if (tagFireLayout.getVisibility() != GONE) {
            if (tagFireAnimator != null) {
                tagFireAnimator.cancel();
            }
            tagFireLayout.setVisibility(GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) checkDetailLayout.getLayoutParams();
            ViewLayoutUtils.setMarginsAndSizeAll(checkDetailLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, params.leftMargin, params.topMargin, params.rightMargin,
                    ScreenUtils.dp2px(68));
        }
    }

    /**
     * Returns the first non-null tag with a non-empty recommended word and records its position in
     * tagIndex. For tags [null, tag with empty word, tag with word] it returns the third and sets
     * tagIndex to 2. A null content, a null or empty tag list, or no match leaves tagIndex at -1.
     */
    private TagInfo findRecWordTag() {
        if (contInfo == null || contInfo.getTags() == null || contInfo.getTags().isEmpty()) {
            tagIndex = -1;
            return null;
        }
        final int tagCount = contInfo.getTags().size();
        for (int i = 0; i < tagCount; i++) {
            TagInfo tagInfo = contInfo.getTags().get(i);
            if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getRecWord())) {
                tagIndex = i;
                return tagInfo;
            } else {
                tagIndex = -1;
            }
        }
        return null;
    }

    /**
     * Casts the hosting context to VerDetailActivity. While the seek bar or this container is
     * visible, it limits swipe-back to the vertical band the seek bar covers on screen; otherwise
     * it restores the activity's default swipe-back.
     */
    private void updateDetailPosition() {
        if (seekBar != null && (seekBar.getVisibility() == VISIBLE || getVisibility() == VISIBLE)) {
            int[] loc = new int[2];
            seekBar.getLocationOnScreen(loc);
            // A top coordinate of 0 is taken to mean the bar is not laid out yet, so the previous
            // range is left unchanged.
            if (loc[1] == 0) {
                return;
            }
            int end = loc[1] + seekBar.getHeight();
            // A seek bar with zero height would give an empty band, so the band runs to the bottom
            // of the screen instead.
            if (end == loc[1]) {
                end = ScreenUtils.getScreenHeight();
            }
            ((VerDetailActivity) getContext()).setSwipeRange(loc[1], end);
        } else {
            ((VerDetailActivity) getContext()).resetSwipeBack();
        }
    }

    private void bindSeekBarListener() {
        seekBar.setOnRangeChangedListener(VodPlayControlContainer.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_seek_bar_play: // 开始播放或暂停
                if (playContainerInterface != null) {
                    // 重播时，有网才重新准备
                    if (playButton.getTag() instanceof Integer
                            && (int) playButton.getTag() == R.drawable.replay
                            && NetworkUtils.isNetworkAvailable(getContext())) {
                        playContainerInterface.prepareReplay();
                    }
                    // Toggling runs on every tap, after prepareReplay in the replay case; without
                    // network, a tap on replay only toggles.
                    playContainerInterface.togglePlay();
                }
                break;
            case R.id.tv_play_control_check_detail: // 查看详情
                if (contInfo != null && !TextUtils.isEmpty(contInfo.getLink())) {
                    // The content link is converted to a ThirdMessageBean and routed. With no link
                    // the tap does nothing, and setContInfo also hides the button in that case.
                    ActivityRouter.forwardThirdMessage(getContext(), (ThirdMessageBean.toBean(contInfo.getLink())));
                }
                break;
            case R.id.layout_tag_fire:
                // tagIndex is -1 when no tag was found, so such taps are dropped.
                if (tagIndex != -1 && playContainerInterface != null) {
                    playContainerInterface.onTagClick(tagIndex);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Swipe ranges only apply inside VerDetailActivity; in any other host, visibility changes
        // are ignored here.
        if (!(getContext() instanceof VerDetailActivity)) {
            return;
        }
        if (visibility == View.VISIBLE) {
            updateDetailPosition();
        } else {
            ((VerDetailActivity) getContext()).resetSwipeBack();
        }
    }

    /**
     * 仅设置展示<br>
     *
     * @param data
     */
    public void setContInfo(ItemDataBean data) {
        // The item's payload is cast to ListContInfo; a null payload leaves all views as they
        // were.
        contInfo = (ListContInfo) data.getData();
        if (contInfo != null) {
            if (TextUtils.isEmpty(contInfo.getLink())) {// 无链接时隐藏
                checkDetailText.setVisibility(View.GONE);
            } else {
                checkDetailText.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(contInfo.getCornerLabel())
                    && contInfo.getCornerLabel().equals(com.mobile.videonews.boss.video.util.AppUtils.getStringFormatted(R.string.corner_AD))) {
                cornerLabel.setVisibility(View.VISIBLE);
                // The ad label sits to the right of the link button. It is 125dp from the left
                // while the button shows and flush left when the button is hidden.
                if (checkDetailText.getVisibility() == View.VISIBLE) {
                    ((RelativeLayout.LayoutParams) cornerLabel.getLayoutParams()).leftMargin = ScreenUtils.dp2px(125);
                } else {
                    ((RelativeLayout.LayoutParams) cornerLabel.getLayoutParams()).leftMargin = ScreenUtils.dp2px(0);
                }
            } else {
                cornerLabel.setVisibility(View.GONE);
            }
            // Showing or hiding the link and label may move the seek bar, so the swipe band is
            // computed again.
            updateDetailPosition();
        }
    }

    public void setPlayContainerInterface(PlayContainerInterface playContainerInterface) {
        this.playContainerInterface = playContainerInterface;
    }

    public void setPlayState(PlayerTypes.PlayStatus playStatus) {
        if (playButton != null) {
            int res = R.drawable.play;
            // Only PLAY shows the pause icon; every other status shows the play icon. The view tag
            // gets the same id so onClick can read it.
            if (playStatus.equals(PlayerTypes.PlayStatus.PLAY)) {
                res = R.drawable.pause;
            }
            playButton.setImageResource(res);
            playButton.setTag(res);
        }
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void initViews(Context context) {
        // The seek bar, play button and time start hidden; setSeekProgress reveals them on the
        // first progress update.
        inflate(context, R.layout.vod_layout_play_control_container, this);
        totalTimeText = findViewById(R.id.tv_total_time);
        seekBar = findViewById(R.id.seek_bar_control_container);
        playButton = findViewById(R.id.iv_seek_bar_play);
        checkDetailText = findViewById(R.id.tv_play_control_check_detail);
        cornerLabel = findViewById(R.id.tv_play_control_corner_label);
        checkDetailLayout = findViewById(R.id.layout_check_detail);
        tagFireLayout = findViewById(R.id.layout_tag_fire);
        tagText = findViewById(R.id.tv_tag);
        // Seeds the tag that onClick reads, so the first tap is not taken for a replay.
        playButton.setTag(R.drawable.play);
        seekBar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        totalTimeText.setVisibility(View.GONE);
        playButton.setOnClickListener(this);
        checkDetailText.setOnClickListener(this);
        tagFireLayout.setOnClickListener(this);
        bindSeekBarListener();
    }

    public void showReplayState() {
        if (playButton != null) {
            playButton.setImageResource(R.drawable.replay);
            playButton.setTag(R.drawable.replay);
        }
        // With current and duration both 0, this shows zero remaining time and leaves the tag
        // strip as it is, because hideTagFire is only reached with a positive duration.
        updateTime(0, 0, true);
        setSeekProgress(100, 100);
        // setSeekProgress enables and shows the seek bar, so disabling and hiding must come after
        // it to leave a full bar that cannot be used.
        seekBar.setEnabled(false);
        seekBar.setVisibility(View.INVISIBLE);
        totalTimeText.setVisibility(View.INVISIBLE);
        checkDetailText.setBackgroundResource(R.drawable.bg_check_detail1);
        checkDetailText.setTextColor(AppUtils.getColor2(R.color.li_common_white));
    }

    /**
     * 拖动完成
     *
     * @param rangeSeekBar
     * @param isLeft
     */
    @Override
    public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
        // Reports the first thumb's value from getRangeSeekBarState, truncated to int, as the end
        // of the seek.
        if (playContainerInterface != null) {
            playContainerInterface.onSeekStateChanged(PlayerTypes.LoadState.STOP,
                    (int) rangeSeekBar.getRangeSeekBarState()[0].b);
        }
        // When the grandparent is the cover view, the end of a drag lets it hide the controls;
        // onStartTrackingTouch shows them.
        if (getParent().getParent() instanceof VodPlayViewCover) {
            ((VodPlayViewCover) getParent().getParent()).onControlsHidden();
        }
    }

    /**
     * 设置进度条<br>
     *
     * @param percent       百分比 0-100
     * @param nextPercentage 下段进度百分比 0-100
     */
    public void setSeekProgress(int percent, int nextPercentage) {
        // Both values are clamped to 0..100 before use; for example, -5 becomes 0 and 130 becomes
        // 100.
        if (percent < 0) {
            percent = 0;
        }
        if (percent > 100) {
            percent = 100;
        }
        if (nextPercentage < 0) {
            nextPercentage = 0;
        }
        if (nextPercentage > 100) {
            nextPercentage = 100;
        }
        seekBar.setEnabled(true);
        seekBar.setSecondValue(nextPercentage);
        seekBar.setValue(percent);
        // The first progress update reveals the seek bar, play button and time text that initViews
        // or reset hid.
        if (seekBar.getVisibility() != View.VISIBLE) {
            seekBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            totalTimeText.setVisibility(View.VISIBLE);
        }
        // Past half the bar the link button switches background: 51 uses bg_check_detail1, while
        // 50 keeps bg_check_detail.
        if (percent > 50) { // 到中线后换背景
            checkDetailText.setBackgroundResource(R.drawable.bg_check_detail1);
            checkDetailText.setTextColor(getResources().getColor(R.color.li_common_white));
        } else {
            checkDetailText.setBackgroundResource(R.drawable.bg_check_detail);
            checkDetailText.setTextColor(getResources().getColor(R.color.li_common_white));
        }
    }

    /**
     * 更新剩余时间，并按进度显示或隐藏标签
     *
     * @param current
     * @param duration
     * @param isSeek   为true时不显示标签
     * @return 是否需要显示标签
     */
    public boolean updateTime(long current, long duration, boolean isSeek) {
        // Shows remaining rather than elapsed time; current 12000 and duration 60000 display
        // 48000, formatted by ScreenTimeUtil.
        long remain = duration - current;
        totalTimeText.setText(ScreenTimeUtil.formatTimeOrZero(remain));
        if (current >= THRESHOLD_SHOW_TAG_TIME) {
            // During a seek the tag is neither shown nor hidden, and false is returned.
            if (isSeek) return false;
            TagInfo tagInfo = findRecWordTag();
            if (tagInfo == null) {
                return false;
            }
            // The text is set and the reveal animation runs only once per showing; later calls
            // just return true.
            if (tagFireLayout.getVisibility() != VISIBLE) {
                tagText.setText(tagInfo.getRecWord());
                showTagFire();
            }
            return true;
        } else if (duration > 0 && current < THRESHOLD_SHOW_TAG_TIME) {
            hideTagFire();
        }
        return false;
    }

    /**
     * 恢复初始状态
     */
    public void reset() {
        // hideTagFire and updateDetailPosition come after the visibility changes, so the swipe
        // range is computed with the seek bar gone.
        seekBar.setEnabled(true);
        // Returns the controls to the state initViews leaves: seek controls hidden, default link
        // background, tag strip collapsed, and swipe band refreshed.
        checkDetailText.setBackgroundResource(R.drawable.bg_check_detail);
        checkDetailText.setTextColor(AppUtils.getColor2(R.color.li_common_white));
        seekBar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        totalTimeText.setVisibility(View.GONE);
        hideTagFire();
        updateDetailPosition();
    }

    @Override
    public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
        // Only changes flagged as from the user are forwarded, so calls with isFromUser false are
        // not reported as seeks. The left value is truncated, so 42.7 becomes 42.
        if (isFromUser && playContainerInterface != null) {
            playContainerInterface.onSeekStateChanged(PlayerTypes.LoadState.DOING, (int) leftValue);
        }
    }

    /**
     * 开始拖动
     */
    @Override
    public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
        // Reports the drag start with the first thumb's current value, then asks the cover view,
        // if it is the grandparent, to keep the controls shown.
        if (playContainerInterface != null) {
            playContainerInterface.onSeekStateChanged(PlayerTypes.LoadState.START,
                    (int) rangeSeekBar.getRangeSeekBarState()[0].b);
        }
        if (getParent().getParent() instanceof VodPlayViewCover) {
            ((VodPlayViewCover) getParent().getParent()).onControlsShown();
        }
    }
}

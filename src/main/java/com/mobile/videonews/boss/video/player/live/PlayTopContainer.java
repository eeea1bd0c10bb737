/*
 * Top bar of the live player. setVideo stores the MediaInfo and shows its subtitle with font tags
 * stripped and cut to 19 characters. It shows the share button only for a PlayDetail that has
 * share info, then refreshes the like icon. updateLikeIcon reads the favourite flag from a
 * ListContInfo extra, so it can be called again later to restyle the icon. setLive toggles the
 * live label, and hideSelectView hides the selection area.
 */
package com.mobile.videonews.boss.video.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.li.libaseplayer.base.MediaInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.player.callback.PlayerViewCallback;
import com.mobile.videonews.boss.video.player.model.PlayDetail;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * Top bar with back, title, live label, like and share. Every click also reports
 * onTopContainerClick to the callback.
 */
public class PlayTopContainer extends RelativeLayout implements View.OnClickListener {
    private PlayerViewCallback listener;
    /**
     * Only ever hidden by hideSelectView. Nothing here shows it.
     */
    private View selectView;

    private ImageView backButton;
    private ImageView likeIcon;
    private TextView videoNameView;
    private View shareContainer;
    private View likeContainer;
    private View liveLabel;
    private View topLayout;

    /**
     * Kept so updateLikeIcon can be re-run after setVideo without the caller passing the video
     * again.
     */
    private MediaInfo video;

    public PlayTopContainer(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.live_layout_li_play_top_container, this);
        // View.inflate returns this container, so taps on its background also reach onClick and
        // match none of the button ids.
        view.setOnClickListener(this);
        topLayout = findViewById(R.id.rl_top);
        videoNameView = (TextView) findViewById(R.id.tv_top_container_video_name);
        likeContainer = findViewById(R.id.rl_top_container_like);
        backButton = (ImageView) findViewById(R.id.iv_top_container_back);
        shareContainer = findViewById(R.id.rl_top_container_share);
        liveLabel = findViewById(R.id.tv_top_container_live);
        likeIcon = (ImageView) findViewById(R.id.iv_top_container_like);
        selectView = findViewById(R.id.ll_top_container_select);
        // Only on pads does the top row get a margin based on the status bar.
        if (ScreenUtils.isPad()) {
            ViewLayoutUtils.setTopMarginWithStatusBar(findViewById(R.id.rl_top), 0.0F);
        }
        likeContainer.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
    }

    public PlayTopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayTopContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void updateLikeIcon() {
        // The icon is left unchanged when no video is set yet, when the video is not a PlayDetail,
        // or when its extra is not a ListContInfo.
        if (video instanceof PlayDetail) {
            PlayDetail playDetail = (PlayDetail) video;
            if (playDetail.getExtra() instanceof ListContInfo) {
                ListContInfo info = (ListContInfo) playDetail.getExtra();
                // Comparing against the literal means a null flag shows the normal icon. Only
                // exactly "1" shows the pressed one.
                if ("1".equals(info.getIsFavorited())) {
                    likeIcon.setImageResource(R.drawable.tool_bar_collect_pressed);
                } else {
                    likeIcon.setImageResource(R.drawable.tool_bar_collect_normal);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // onTopContainerClick runs for every click, background taps included, and always before
        // the button-specific callback.
        if (null != listener) {
            listener.onTopContainerClick();
        }

        // Registered children reach the matching case. A background tap matches none, so it
        // reports only onTopContainerClick.
        switch (v.getId()) {

            case R.id.rl_top_container_like:
                if (null != listener) {
                    listener.onLikeClick();
                }
                break;
            case R.id.iv_top_container_back:
                if (null != listener) {
                    listener.onBack();
                }
                break;
            case R.id.rl_top_container_share:
                if (null != listener) {
                    listener.onShareClick();
                }
                break;
        }
    }

    public void setPlayContainerInterface(PlayerViewCallback playContainerInterface) {
        listener = playContainerInterface;
    }

    public void setLive(boolean live) {
        if (live) {
            liveLabel.setVisibility(VISIBLE);
        } else {
            liveLabel.setVisibility(GONE);
        }
    }

    public void setVideo(MediaInfo video) {
        this.video = video;
        // video must be non-null, and the stripped subtitle is dereferenced just below.
        String subTitle = AppUtils.stripFontTags(video.getSubtitle());
        // A 25-character subtitle shows its first 19 characters plus "..." (22 in all), while one
        // of exactly 19 characters is shown whole. Length counts UTF-16 units, so a surrogate pair
        // at position 19 would be split.
        if (subTitle.length() > 19) {
            videoNameView.setText(subTitle.substring(0, 19) + "...");
        } else {
            videoNameView.setText(subTitle);
        }
        // Share is shown only for a PlayDetail with non-null share info. Any other MediaInfo hides
        // it.
        if (video instanceof PlayDetail) {
            PlayDetail playDetail = (PlayDetail) video;
            if (playDetail.getShareInfo() == null) {
                shareContainer.setVisibility(GONE);
            } else {
                shareContainer.setVisibility(VISIBLE);
            }
        } else {
            shareContainer.setVisibility(GONE);
        }
        // This runs after this.video is assigned, so the like icon reflects the new video.
        updateLikeIcon();
    }

    public void hideSelectView() {
        if (null != selectView) {
            selectView.setVisibility(GONE);
        }
    }
}

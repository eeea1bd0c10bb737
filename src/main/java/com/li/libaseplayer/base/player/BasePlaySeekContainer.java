/*
 * Base for a seek overlay that shows playback progress as a percentage bar and a played/total time
 * label. Subclasses bind progressContainer, seekBar and timeText in initView; updateProgress skips
 * any of them left null.
 */
package com.li.libaseplayer.base.player;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsanor.player.util.ScreenTimeUtil;

public abstract class BasePlaySeekContainer extends RelativeLayout{
    protected View progressContainer;
    protected SeekBar seekBar;
    protected TextView timeText;
    public BasePlaySeekContainer(Context context) {
        super(context);
        initView(context);
    }

    public BasePlaySeekContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BasePlaySeekContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public abstract void initView(Context context);

    public void updateProgress(double percent, long position, long duration, int normalAdColor) {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }

        if (seekBar != null) {
            seekBar.setVisibility(View.VISIBLE);
            // A zero duration shows 0 instead of dividing by zero. Otherwise long arithmetic gives
            // a percentage; for example, position 30000 of duration 120000 gives 25.
            if (duration==0) {
                seekBar.setProgress(0);
            } else {
                seekBar.setProgress((int) ((position * 100) / duration));
            }
        }

        if (timeText != null) {
            String played = ScreenTimeUtil.formatTimeOrZero(position);
            String duration2 = ScreenTimeUtil.formatTimeOrZero(duration);
            SpannableString string = new SpannableString(played + "/" + duration2);
            // Only the played part before the slash takes the given color; the slash and the total
            // keep the view's own color.
            string.setSpan(new ForegroundColorSpan(normalAdColor), 0, played.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeText.setText(string);
        }
    }


}

/*
 * Inflates the view_custom_titlebar2 layout into itself and keeps references to its parts: a title
 * with an optional tip, left and right text and image slots, a gain area with a dot marker, and a
 * bottom line. Both constructors run initViews, so the cached views are looked up before any
 * setter can run. The setters then act on those cached views. setLeftText and setRightText also
 * make their view visible. The boolean image and dot setters hide with INVISIBLE, while the gain
 * area hides with GONE. Apart from showBottomLine, the setters use their view without a null
 * check.
 */
package com.mobile.videonews.boss.video.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

public class CustomTitleBar2 extends LinearLayout {

    private View titleBar;
    private TextView titleText;
    private TextView titleTipText;
    private TextView leftText;
    private TextView rightText;
    private ImageView leftImage;
    private ImageView rightImage;
    private View bottomLine;
    private RelativeLayout gainLayout;
    private TextView gainText;
    private ImageView gainTipPoint;
    /**
     * Kept from the constructor: initViews inflates with it, and setRightTextType resolves its
     * colors through its resources.
     */
    private Context context;

    public CustomTitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CustomTitleBar2(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 底部增加一条线
     */
    public void showBottomLine() {
        //底部增加一条线
        if (bottomLine != null) {
            // The null check lets this call do nothing when view_bottom_line is not found; the
            // other setters have no such guard.
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右侧图标
     */
    public void applyRightImageStyle() {
        //右边图标统一样式
        rightImage.setPadding(ScreenUtils.dp2px(15), ScreenUtils.dp2px(17), ScreenUtils.dp2px(10), ScreenUtils.dp2px(17));
        // Padding of 15 and 10 dp left and right and 17 dp top and bottom inside a 45 by 54 dp box
        // leaves a 20 by 20 dp area for the icon (45-15-10 and 54-17-17).
        ViewLayoutUtils.setSize(rightImage, ScreenUtils.dp2px(45), ScreenUtils.dp2px(54));
    }

    /**
     * 标题加粗
     */
    public void setTitleBold() {
        //标题加粗
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 设置 titlebar 背景色
     */
    public void setBackGroundColor(int colorId) {
        // colorId goes straight to setBackgroundColor, so it is read as a packed ARGB color rather
        // than a resource id; 0, which is fully transparent, is skipped and the current background
        // stays.
        if (colorId != 0) {
            setBackgroundColor(colorId);
        }
    }

    /**
     * 设置领取图标的显示
     *
     * @param visible
     */
    public void setGainPointVisible(boolean visible) {
        if (visible) {
            gainTipPoint.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's space reserved in the layout, while setGainViewVisible
            // removes the whole area with GONE.
            gainTipPoint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置领取 点击事件
     */
    public void setGainViewClick(OnClickListener onClickListener) {
        gainLayout.setOnClickListener(onClickListener);
    }

    /**
     * 设置领取按钮的文字
     *
     * @param content
     */
    public void setGainViewText(String content) {
        gainText.setText(content);
    }

    /**
     * 设置领取按钮的文字
     *
     * @param content
     */
    public void setGainViewText(int content) {
        // The int overloads here and below pass the resource through AppUtils.getStringFormatted
        // and set the String it returns.
        gainText.setText(AppUtils.getStringFormatted(content));
    }

    /**
     * 设置领取文字是否显示
     */
    public void setGainViewVisible(boolean visible) {
        if (visible) {
            gainLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike the INVISIBLE used for the dot and the images, takes the gain area's
            // space out of the layout.
            gainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置左图片
     *
     * @param id
     */
    public void setLeftImageView(int id) {
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(id);
    }

    /**
     * 设置左图片的背景
     *
     * @param id
     */
    public void setLeftImageViewBg(int id) {
        leftImage.setVisibility(View.VISIBLE);
        // This makes the same image call as setLeftImageView, so it sets the image source, not the
        // view background. The extra 4 dp of padding on every side shrinks the drawn icon by 8 dp
        // in each direction.
        leftImage.setImageResource(id);
        leftImage.setPadding(ScreenUtils.dp2px(4), ScreenUtils.dp2px(4), ScreenUtils.dp2px(4), ScreenUtils.dp2px(4));
    }

    /**
     * 设置左图标点击事件
     *
     * @param onClickListener
     */
    public void setLeftImageViewClick(OnClickListener onClickListener) {
        leftImage.setOnClickListener(onClickListener);
    }

    /**
     * 设置是否可见
     *
     * @param visible
     */
    public void setLeftImageViewVisible(boolean visible) {
        if (visible) {
            leftImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the left slot's space in the layout when the icon hides.
            leftImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置左边文字
     *
     * @param content
     */
    public void setLeftText(String content) {
        leftText.setText(content);
        // Setting text also reveals the view, so a caller needs no separate visibility call to
        // show it.
        leftText.setVisibility(View.VISIBLE);
    }

    public void setLeftText(int content) {
        setLeftText(AppUtils.getStringFormatted(content));
    }

    /**
     * 设置左侧文字点击事件
     *
     * @param onClickListener
     */
    public void setLeftTextClick(OnClickListener onClickListener) {
        leftText.setOnClickListener(onClickListener);
    }

    /**
     * 设置左侧文字的颜色
     *
     * @param color
     */
    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    /**
     * 设置是否可见
     *
     * @param visibility
     */
    public void setLeftTextVisible(int visibility) {
        // Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) directly, unlike the
        // boolean image setters.
        leftText.setVisibility(visibility);
    }

    /**
     * 设置右侧图片
     *
     * @param id
     */
    public void setRightImageView(int id) {
        rightImage.setImageResource(id);
        rightImage.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧图标的大小
     *
     * @param w
     * @param h
     */
    public void setRightImageSize(int w, int h) {
        ViewLayoutUtils.setSize(rightImage, w, h);
    }

    /**
     * 设置左侧图标的大小
     *
     * @param w
     * @param h
     */
    public void setLeftImageSize(int w, int h) {
        ViewLayoutUtils.setSize(leftImage, w, h);
    }

    /**
     * 设置右侧图标点击事件
     *
     * @param onClickListener
     */
    public void setRightImageViewClick(OnClickListener onClickListener) {
        rightImage.setOnClickListener(onClickListener);
    }

    /**
     * 设置是否可见
     *
     * @param visible
     */
    public void setRightImageViewVisible(boolean visible) {
        if (visible) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置右侧文本
     *
     * @param content
     */
    public void setRightText(String content) {
        rightText.setText(content);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightText(int content) {
        setRightText(AppUtils.getStringFormatted(content));
    }

    /**
     * 设置右侧文字点击事件
     *
     * @param onClickListener
     */
    public void setRightTextClick(OnClickListener onClickListener) {
        rightText.setOnClickListener(onClickListener);
    }

    /**
     * 设置右侧文字的颜色
     *
     * @param color
     */
    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * @param DIMENS 文字大小
     */
    public void setRightTextSize(int DIMENS) {
        // The value is read as sp, so it scales with the user's font size setting; for example, 14
        // means 14sp.
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, DIMENS);
    }

    /**
     * 根据类型设置 right text 的颜色
     *
     * @param type 1 为选中状态
     */
    public void setRightTextType(int type) {
        // Only 1 selects; any other value, including 0 or a negative one, takes the unselected
        // branch with white text.
        if (type == 1) {
            // Colors here resolve through the stored context, while setTitleTextColor goes through
            // BaseApplication's resources.
            rightText.setTextColor(context.getResources().getColor(R.color.li_assist_text_color));
            rightText.setSelected(true);
        } else {
            rightText.setSelected(false);
            rightText.setTextColor(context.getResources().getColor(R.color.li_common_white));
        }
        // These steps run for both branches and restyle the right text with the sl_subscribe
        // background, centered gravity and no padding. The dp values 60, 24 and 15 go to
        // ViewLayoutUtils.setMarginsAndSizeAll.
        rightText.setBackgroundResource(R.drawable.sl_subscribe);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(0, 0, 0, 0);
        ViewLayoutUtils.setMarginsAndSizeAll(rightText, ScreenUtils.dp2px(60), ScreenUtils.dp2px(24), 0, 0, ScreenUtils.dp2px(15), 0);
        rightText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧文字是否可见
     *
     * @param visibility
     */
    public void setRightTextVisible(int visibility) {
        rightText.setVisibility(visibility);
    }

    /**
     * 设置标题点击事件
     *
     * @param onClickListener
     */
    public void setTitleClick(OnClickListener onClickListener) {
        titleText.setOnClickListener(onClickListener);
    }

    /**
     * 设置 TitleText
     *
     * @param text
     */
    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * 设置 TitleText
     *
     * @param text
     */
    public void setTitleText(int text) {
        titleText.setText(AppUtils.getStringFormatted(text));
    }

    /**
     * 设置title的颜色
     *
     * @param colorId 颜色ID
     */
    public void setTitleTextColor(int colorId) {
        // colorId is a color resource id resolved through the application's resources, unlike
        // setLeftTextColor and setRightTextColor, which take a color value as is.
        titleText.setTextColor(BaseApplication.getInstance().getResources().getColor(colorId));
    }

    /**
     * 设置标题提示点击事件
     *
     * @param onClickListener
     */
    public void setTitleTipsClick(OnClickListener onClickListener) {
        // Attaching a listener is also what makes the tip visible; no other method in this class
        // shows it.
        titleTipText.setVisibility(View.VISIBLE);
        titleTipText.setOnClickListener(onClickListener);
    }

    public void initViews() {
        // Inflating with this as root attaches the layout's views as children of this bar, so the
        // findViewById calls below search within it.
        View.inflate(context, R.layout.view_custom_titlebar2, this);
        //top title
        titleBar = findViewById(R.id.view_top_title_bar);
        leftText = (TextView) findViewById(R.id.tv_title_bar_left);
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        titleTipText = (TextView) findViewById(R.id.tv_title_bar_title_tip);
        leftImage = (ImageView) findViewById(R.id.iv_title_bar_left);
        rightImage = (ImageView) findViewById(R.id.iv_title_bar_right);
        rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        gainLayout = (RelativeLayout) findViewById(R.id.rl_title_bar_gain);
        gainText = (TextView) findViewById(R.id.tv_mypage_title_gain);
        gainTipPoint = (ImageView) findViewById(R.id.iv_mypage_gain_tipoint);
        bottomLine = findViewById(R.id.view_bottom_line);

        // -1 is the MATCH_PARENT value, so the top bar fills the width while its height comes from
        // ViewLayoutUtils.getTopOffset().
        ViewLayoutUtils.setSize(titleBar, -1, ViewLayoutUtils.getTopOffset());
    }

}

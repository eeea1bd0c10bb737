/*
 * Bottom bar inflated from view_bottom_toolbar that turns clicks into string tags for a
 * ToolBarItemListener. Fixed views get their tags in bindListeners, while the two slot buttons and
 * their containers get tags only when showMenu picks a preset array and updateButtons assigns it.
 * The other setters then find slot views by tag to change icon, enabled state or visibility.
 * applyCompactStyle sets a flag that keeps later calls from showing the divider.
 */
package com.mobile.videonews.boss.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.util.ArrayList;

public class BottomToolBar extends LinearLayout implements View.OnClickListener {
	public final static String MENU_OUT_LINK = "MENU_OUT_LINK";
	public final static String MENU_IN_LINK = "MENU_IN_LINK";
	public final static String MENU_DETAIL = "MENU_DETAIL";
	public final static String MENU_LIVE = "MENU_LIVE";
	public final static String MENU_IMAGE = "MENU_IMAGE";

	public final static String BUTTON_BAR_BACK = "BUTTON_BAR_BACK";
	public final static String BUTTON_BAR_CLOSE = "BUTTON_BAR_CLOSE";
	public final static String BUTTON_START_BROWSER = "BUTTON_START_BROWSER";
	public final static String BUTTON_START_BROWSER_REFRESH = "BUTTON_START_BROWSER_REFRESH";
	public final static String BUTTON_SPEECH = "BUTTON_SPEECH";
	public final static String BUTTON_COMMENT = "BUTTON_COMMENT";
	public final static String BUTTON_COLLECT = "BUTTON_COLLECT";
	public final static String BUTTON_LIKE = "BUTTON_LIKE";
	public final static String BUTTON_SHARE = "BUTTON_SHARE";
	public final static String BUTTON_REFRESH = "BUTTON_REFRESH";

	/**
	 * With two slots only the first two entries of an array are shown, so BUTTON_SHARE and
	 * BUTTON_COLLECT of the in-link set and BUTTON_LIKE of the live set never appear.
	 */
	private String[] menuInLinkButtons = { BUTTON_REFRESH, BUTTON_COMMENT, BUTTON_COLLECT, BUTTON_SHARE };
	private String[] detailButtons = { BUTTON_SHARE, BUTTON_COLLECT };
	private String[] liveButtons = { BUTTON_SHARE, BUTTON_COLLECT, BUTTON_LIKE };
	private String[] imageButtons = { BUTTON_LIKE, BUTTON_SHARE };

	private Context context;
	private View rootView;
	private ImageView backButton;
	private View dividerLine;
	private LinearLayout outBrowserLayout;
	private View browserLayout;
	private ImageView browserRefreshButton;
	private TextView speechButton;
	private View bottomBar;
	private ImageView button1;
	private ImageView button2;
	private View closeButton;
	private View button1Container;
	private View button2Container;
	/**
	 * Parallel lists: buttons.get(i) sits inside buttonContainers.get(i), with button1 as index 0.
	 */
	private ArrayList<ImageView> buttons;
	private ArrayList<View> buttonContainers;

	private ToolBarItemListener toolBarItemListener;
	/**
	 * Mirrors the icon last set by setCollected and is reported by isButtonSelected.
	 */
	private boolean collected;
	private boolean liked;
	private boolean compact = false; // 是否已应用定制样式

	/**
	 * Fills slots from the right: with n = min(tags, slots), the first slots - n images are hidden
	 * and slot i takes tagArray[i - slots + n]. Example: detailButtons on 2 slots gives n = 2,
	 * slot 0 BUTTON_SHARE and slot 1 BUTTON_COLLECT; a one-tag array would hide slot 0 and tag
	 * slot 1. Only BUTTON_COLLECT and BUTTON_SHARE get an icon here; other tags keep the image the
	 * slot already shows.
	 */
	private void updateButtons(String tag, String[] tagArray) {
		int tempTagArrayNum = tagArray.length > buttons.size() ? buttons
				.size() : tagArray.length;
		for (int i = 0; i < buttons.size(); i++) {
			if (i < buttons.size() - tempTagArrayNum) {
				buttons.get(i).setVisibility(View.GONE);
			} else {
				int index = i - buttons.size() + tempTagArrayNum;
				String tempTag = tagArray[index];
				buttons.get(i).setVisibility(View.VISIBLE);
				buttons.get(i).setTag(tempTag);
				buttonContainers.get(i).setVisibility(View.VISIBLE);
				buttonContainers.get(i).setTag(tempTag);
				if (tempTag.equals(BUTTON_COMMENT)) {
				} else {
					if (tempTag.equals(BUTTON_COLLECT)) {
						buttons.get(i).setImageResource(
								R.drawable.tool_bar_collect_normal);
					} else if (tempTag.equals(BUTTON_LIKE)) {
					} else {
						if (tempTag.equals(BUTTON_SHARE)) {
							buttons.get(i).setImageResource(
									R.drawable.tool_bar_share_selector);
						} else {
							if (tempTag.equals(BUTTON_REFRESH)) {
							}
						}
					}
				}
			}
		}
	}

	private void initViews() {
		// Inflated with no parent and added with explicit MATCH_PARENT width and WRAP_CONTENT
		// height, because a view inflated with a null root gets no layout params from its XML
		// root.
		rootView = View.inflate(context, R.layout.view_bottom_toolbar,
				null);

		buttons = new ArrayList<ImageView>();
		backButton = (ImageView) rootView.findViewById(R.id.iv_back);
		dividerLine = rootView.findViewById(R.id.view_line);
		outBrowserLayout = (LinearLayout) rootView
				.findViewById(R.id.lv_bottom_out_browser);
		browserLayout = rootView.findViewById(R.id.ll_bottom_browser);
		browserRefreshButton = (ImageView) rootView
				.findViewById(R.id.btn_bottom_browser_refresh);
		speechButton = (TextView) rootView.findViewById(R.id.tv_speech);
		bottomBar = rootView.findViewById(R.id.lv_bottom_bar);
		button1 = (ImageView) rootView.findViewById(R.id.iv_btn1);
		button2 = (ImageView) rootView.findViewById(R.id.iv_btn2);
		closeButton = rootView.findViewById(R.id.iv_close);
		// Add order fixes the slot index used by updateButtons.
		buttons.add(button1);
		buttons.add(button2);
		button1Container = rootView.findViewById(R.id.layout_btn1);
		button2Container = rootView.findViewById(R.id.layout_btn2);
		buttonContainers = new ArrayList<View>();
		buttonContainers.add(button1Container);
		buttonContainers.add(button2Container);
		android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(rootView, lp);
	}

	/**
	 * Must run after initViews, which finds every view used here. Slot buttons get no tag here, so
	 * onClick ignores them until showMenu assigns one.
	 */
	private void bindListeners() {
		backButton.setTag(BUTTON_BAR_BACK);
		backButton.setOnClickListener(this);
		browserLayout.setTag(BUTTON_START_BROWSER);
		browserLayout.setOnClickListener(this);
		browserRefreshButton.setTag(BUTTON_START_BROWSER_REFRESH);
		browserRefreshButton.setOnClickListener(this);
		speechButton.setTag(BUTTON_SPEECH);
		speechButton.setOnClickListener(this);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button1Container.setOnClickListener(this);
		button2Container.setOnClickListener(this);
		closeButton.setTag(BUTTON_BAR_CLOSE);
		closeButton.setOnClickListener(this);
		// An empty listener makes the root clickable, so taps on bare parts of the bar are
		// consumed instead of reaching views beneath it.
		rootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	public BottomToolBar(Context context) {
		super(context);
		this.context = context;

		initViews();
		bindListeners();
	}

	public BottomToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();
		bindListeners();
	}

	/**
	 * Views without a tag or with an empty one are ignored. Comment, share and speech views are
	 * passed to ViewDelayUtils.disableView before the listener, if any, is told.
	 */
	@Override
	public void onClick(View v) {
		String tag = v.getTag() == null ? null : v.getTag().toString();
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		if (BUTTON_COMMENT.equals(tag) || BUTTON_SHARE.equals(tag) || BUTTON_SPEECH.equals(tag)) {
			ViewDelayUtils.disableView(v);
		}
		if (toolBarItemListener != null) {
			toolBarItemListener.onToolBarItemClick(tag);
		}

	}

	/**
	 * 按菜单类型显示对应的按钮
	 */
	public void showMenu(String tag) {
		// tag must be non-null. Each branch only sets the views it names, so visibility left by an
		// earlier call or by setCommentEnable stays unless a branch changes it; an unknown tag
		// changes nothing.
		if (tag.equals(MENU_OUT_LINK)) {
			bottomBar.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			outBrowserLayout.setVisibility(View.VISIBLE);
		} else if (tag.equals(MENU_IN_LINK)) {
			bottomBar.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			outBrowserLayout.setVisibility(View.GONE);
			// Slots get BUTTON_REFRESH and BUTTON_COMMENT, then the comment slot and its container
			// are hidden, leaving only refresh.
			updateButtons(tag, menuInLinkButtons);
			// 隐藏评论按钮
			setButtonVisible(BUTTON_COMMENT, false);
		} else if (tag.equals(MENU_DETAIL)) {
			bottomBar.setVisibility(View.VISIBLE);
			// In compact style the divider hidden by applyCompactStyle stays hidden.
			if (!compact) {
				dividerLine.setVisibility(View.VISIBLE);
			}
			speechButton.setVisibility(View.VISIBLE);
			updateButtons(tag, detailButtons);
		} else if (tag.equals(MENU_LIVE)) {
			bottomBar.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.GONE);
			dividerLine.setVisibility(View.VISIBLE);
			updateButtons(tag, liveButtons);
		} else if (tag.equals(MENU_IMAGE)) {
			bottomBar.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
			updateButtons(tag, imageButtons);
		}
	}

	/**
	 * Acts only for BUTTON_COLLECT, and updates the collected flag and icon only if a slot
	 * currently carries that tag.
	 */
	public void setCollected(String tag, boolean collected) {
		if (tag.equals(BUTTON_COLLECT)) {
			for (int i = 0; i < buttons.size(); i++) {
				if (buttons.get(i).getTag() != null
						&& buttons.get(i).getTag().toString().equals(BUTTON_COLLECT)) {
					this.collected = collected;
					if (collected) {
						buttons.get(i).setImageResource(
								R.drawable.tool_bar_collect_pressed);
					} else {
						buttons.get(i).setImageResource(
								R.drawable.tool_bar_collect_normal);
					}
				}
			}
		}
	}

	/**
	 * Reports stored flags: collected for BUTTON_COLLECT, liked for BUTTON_LIKE, false for every
	 * other tag.
	 */
	public boolean isButtonSelected(String tag) {
		if (tag.equals(BUTTON_COLLECT)) {
			return collected;
		} else {
			if (tag.equals(BUTTON_LIKE)) {
				return liked;
			} else {
				return false;
			}
		}
	}

	/**
	 * Touches bottomBar and only slot images that have a tag; their containers keep their state.
	 */
	public void setButtonsEnabled(boolean enabled) {
		bottomBar.setEnabled(enabled);
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).getTag() != null) {
				buttons.get(i).setEnabled(enabled);
			}
		}
	}

	/**
	 * Matches the tag on both images and containers, so the whole slot changes, unlike
	 * setButtonsEnabled.
	 */
	public void setButtonEnabled(String tag, boolean enabled) {
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).getTag() != null
					&& buttons.get(i).getTag().toString().equals(tag)) {
				buttons.get(i).setEnabled(enabled);
			}
		}
		for (int i = 0; i < buttonContainers.size(); i++) {
			if (buttonContainers.get(i).getTag() != null
					&& buttonContainers.get(i).getTag().toString().equals(tag)) {
				buttonContainers.get(i).setEnabled(enabled);
			}
		}
	}

	/**
	 * Returns the first slot image with this tag, or null when no slot carries it, as before any
	 * showMenu call.
	 */
	public ImageView findButton(String tag) {
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).getTag() != null
					&& buttons.get(i).getTag().toString().equals(tag)) {
				return buttons.get(i);
			}
		}
		return null;
	}

	/**
	 * 应用定制样式
	 */
	public void applyCompactStyle() {
		// Set before the null check so later showMenu and setCommentEnable calls honour it; the
		// constructor always sets rootView, so the restyle runs too.
		compact = true;
		if (rootView != null) {
			rootView.setBackgroundResource(R.color.li_common_bg2);
			rootView.findViewById(R.id.v_top_line).setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
			// Resizes speechButton to MATCH_PARENT and sets its margins through ViewLayoutUtils,
			// using 20 dp converted to pixels.
			ViewLayoutUtils.setMarginsAndSizeAll(speechButton,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					ScreenUtils.dp2px(20), 0, 0, 0);
		}

	}

	/**
	 * 设置按钮是否显示
	 * 
	 */
	public void setButtonVisible(String tag, boolean isVisible) {
		// Image and container are matched separately; updateButtons gives both the same tag, so a
		// whole slot is shown or hidden.
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).getTag() != null
					&& buttons.get(i).getTag().toString().equals(tag)) {
				if (isVisible) {
					buttons.get(i).setVisibility(View.VISIBLE);
				} else {
					buttons.get(i).setVisibility(View.GONE);
				}
			}
		}
		for (int i = 0; i < buttonContainers.size(); i++) {
			if (buttonContainers.get(i).getTag() != null
					&& buttonContainers.get(i).getTag().toString().equals(tag)) {
				if (isVisible) {
					buttonContainers.get(i).setVisibility(View.VISIBLE);
				} else {
					buttonContainers.get(i).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Disabling hides the divider and makes the speech button INVISIBLE, so it keeps its space;
	 * enabling shows both, except the divider in compact style.
	 */
	public void setCommentEnable(boolean isEnable) {
		speechButton.setEnabled(isEnable);
		if (isEnable) {
			if (!compact) {
				dividerLine.setVisibility(View.VISIBLE);
			}
			speechButton.setVisibility(VISIBLE);
		} else {
			dividerLine.setVisibility(View.GONE);
			speechButton.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Receives the tag of the clicked view, one of the BUTTON_ constants.
	 */
	public interface ToolBarItemListener {
		void onToolBarItemClick(String tag);
	}

	/**
	 * Replaces any earlier listener; null stops forwarding.
	 */
	public void setOnToolBarItemEvent(ToolBarItemListener toolBarItemListener) {
		this.toolBarItemListener = toolBarItemListener;
	}

}

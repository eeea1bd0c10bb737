/*
 * Builds a full-height side popup from the ppw_normal_simple layout and wires the title and each
 * item as clickable views whose tags carry their position. Clicks go to OnItemClickListener;
 * unless it returns true, the tag is stored as the selected index and the popup dismisses itself
 * shortly after. The mask is turned on by showWithDim and turned off either by the dismiss
 * listener or by the handler, which scheduleHideDim sends a delayed MSG_DIM_OFF.
 */
package com.mobile.videonews.boss.video.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.player2.FullscreenListener;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * Side popup with a title and one to three choices. The layout section used depends on the item
 * count. Showing adds the mask and reports the popup shown; dismissing removes the mask and
 * reports it dismissed.
 */
public class ChoicePopupWindow extends PopupWindow implements
        android.view.View.OnClickListener{
	
	/**
	 * Message codes handled by the handler built in init: MSG_DIM_OFF turns the mask off and
	 * MSG_DIM_ON turns it on.
	 */
	private static final int MSG_DIM_ON = 2;
    private static final int MSG_DIM_OFF = 1;
	private RelativeLayout rootLayout;
	private View contentView;
	private Activity activity;
	private LayoutInflater inflater;
	private TextView[] itemViews;
	private TextView titleView;
	private int itemCount;
	private Handler handler;
	private OnItemClickListener itemClickListener;
	private FullscreenListener eventListener;
	/**
	 * Last tag accepted by onClick: 0 until a click is accepted, and 9 when an accepted click was
	 * on the title.
	 */
	private int selectedIndex;
	/**
	 * Set by setItems from the item count (1, 2 or 3) and read by updateLayoutVisibility; it stays
	 * -1 for any other count.
	 */
	private int layoutType=-1;
	/**
	 * The three-argument constructor leaves this at -1; a value of 2 recolors the second of two
	 * items.
	 */
	private int styleType=-1;
	public ChoicePopupWindow(final Activity activity, String title, String[] items) {
		init(activity, title, items);
	}
	public ChoicePopupWindow(final Activity activity, String title, String[] items,int type) {
		this.styleType = type;
		init(activity, title, items);
	}

	@Override
	public void onClick(View v) {
		// Views without a tag, such as the root layout, give -1 and are ignored, so tapping the
		// background does nothing.
		int tag = -1;
		if (v.getTag() != null) {
			tag = (Integer) v.getTag();
		}
		if (tag == -1) {
			return;
		}
		// The listener is called without a null check, so setItemClickListener must be called
		// before any tagged view can be clicked. A true return keeps the popup open and leaves the
		// selection unchanged.
		boolean filter = itemClickListener.onItemClick(v, tag);
		if (!filter) {
			setSelectedIndex(tag);

				// Dismissal is posted to run 5 ms later instead of happening inside the click
				// handler.
				rootLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				}, 5);
		}
	}
	/**
	 * Hides both sections first, then shows the one for layoutType: 1 shows the first section with
	 * only tv_clar1 and no dividers, 2 shows the second section, and 3 shows the first section
	 * with all three items and both dividers. With -1 both sections stay hidden.
	 */
	private void updateLayoutVisibility(){

		LinearLayout nv1= (LinearLayout) contentView.findViewById(R.id.lv_pop_new_content);
		LinearLayout nv2= (LinearLayout) contentView.findViewById(R.id.lv_pop_new_content2);

		nv1.setVisibility(View.GONE);
		nv2.setVisibility(View.GONE);

		TextView tv_clar1=(TextView) contentView.findViewById(R.id.tv_clar1);
		TextView tv_clar2=(TextView) contentView.findViewById(R.id.tv_clar2);
		TextView tv_clar3=(TextView) contentView.findViewById(R.id.tv_clar3);
		View view_1=contentView.findViewById(R.id.v_line_1);
		View view_2=contentView.findViewById(R.id.v_line_2);

		if(layoutType==1){
			nv1.setVisibility(View.VISIBLE);
			tv_clar1.setVisibility(View.VISIBLE);
			tv_clar2.setVisibility(View.GONE);
			tv_clar3.setVisibility(View.GONE);
			view_1.setVisibility(View.GONE);
			view_2.setVisibility(View.GONE);
		}else if(layoutType==2){
			nv2.setVisibility(View.VISIBLE);
		}else if(layoutType==3){
			nv1.setVisibility(View.VISIBLE);
			tv_clar1.setVisibility(View.VISIBLE);
			tv_clar2.setVisibility(View.VISIBLE);
			tv_clar3.setVisibility(View.VISIBLE);
			view_1.setVisibility(View.VISIBLE);
			view_2.setVisibility(View.VISIBLE);
		}



	}
	public void setEventListener(FullscreenListener listener) {
		this.eventListener = listener;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private void init(Activity activity, String title, String[] items) {
		this.activity = activity;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(inflater!=null){
			contentView = inflater.inflate(R.layout.ppw_normal_simple,
					null);
		}

		// items must be non-null, and its length sizes itemViews. setTitle and setItems return
		// early without contentView, so they run after inflation and before setContentView.
		itemCount = items.length;
		itemViews = new TextView[itemCount];
		setTitle(title);
		setItems(items);
		setContentView(contentView);
		// Width is 315 dp converted to pixels; on a 3x screen that is 945 pixels.
		int w = ScreenUtils.dp2px(315);
		setWidth(w);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(activity.getResources()
				.getColor(R.color.li_read_btn)));
		// Touches outside the popup do not dismiss it.
		setOutsideTouchable(false);

		rootLayout = (RelativeLayout) contentView.findViewById(R.id.rv_ppw_bg);
		rootLayout.setOnClickListener(this);
		//按选项数量显示对应布局
		updateLayoutVisibility();

        // A no-argument Handler binds to the constructing thread's Looper, so the constructor must
        // run on a thread that has one, such as the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case MSG_DIM_OFF:
                    setDimBackground(false);
                    break;
                case MSG_DIM_ON:
                    setDimBackground(true);
                    break;
                default:
                    break;
                }
            }
        };
		// Every dismissal, whatever its cause, clears the mask and reports onPopupDismissed.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
                AppUtils.setShareMask(ChoicePopupWindow.this.activity, false,R.color.black_p40);
				if (eventListener != null) {
					eventListener.onPopupDismissed();
				}
			}
		});
	}

	private void setTitle(String title) {
		if (title == null || contentView == null) {
			return;
		}
		titleView = (TextView) contentView.findViewById(R.id.tv_defin_title);

		// Tag 9 sends title taps to onItemClick with position 9, outside the 0 to 2 range used by
		// items.
		titleView.setTag(9);
		titleView.setText(title);
		titleView.setOnClickListener(this);

		// Runs once before the first draw, when the line count is known: a title that wraps is
		// left-aligned and a single line is centered. Removing the listener keeps it from running
		// on every frame.
		titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				titleView.getViewTreeObserver().removeOnPreDrawListener(this);
				if(titleView.getLineCount()>1){
					titleView.setGravity(Gravity.LEFT);
				}else{
					titleView.setGravity(Gravity.CENTER);
				}
				return true;
			}
		});
	}

    public void setDimBackground(boolean dim) {
        if (rootLayout == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        // The mask flag passed here matches dim.
        AppUtils.setShareMask(activity,dim,R.color.black_p40);
    }
	
	private void setItems(String[] items) {
		// An empty array leaves layoutType at -1; only arrays of 1, 2 or 3 items are mapped to
		// views.
		if (items.length <= 0 || contentView == null) {
			return;
		}
		TextView tv_clar1=(TextView) contentView.findViewById(R.id.tv_clar1);
		TextView tv_clar2=(TextView) contentView.findViewById(R.id.tv_clar2);
		TextView tv_clar3=(TextView) contentView.findViewById(R.id.tv_clar3);

		TextView tv_clar4=(TextView) contentView.findViewById(R.id.tv_clar4);
		TextView tv_clar5=(TextView) contentView.findViewById(R.id.tv_clar5);

		// Example: {"A","B"} maps to tv_clar4 and tv_clar5 with tags 0 and 1 and sets layoutType
		// to 2; one or three items use tv_clar1 to tv_clar3 instead.
		if(items.length==1){
			layoutType=1;
			itemViews[0]=tv_clar1;
		}else if(items.length==2){
			layoutType=2;
			itemViews[0]=tv_clar4;
			itemViews[1]=tv_clar5;
			if(styleType==2){
				itemViews[1].setTextColor(activity.getResources()
						.getColor(R.color.li_secondary_assist_text_color));
			}
		}else if(items.length==3){
			layoutType=3;
			itemViews[0]=tv_clar1;
			itemViews[1]=tv_clar2;
			itemViews[2]=tv_clar3;
		}
		for (int i = 0; i < items.length; i++) {
			itemViews[i].setTag(i);
			itemViews[i].setText(items[i]);
			itemViews[i].setOnClickListener(this);
		}
	}
    /**
     * Turns the mask off 5 ms later through MSG_DIM_OFF; passing false does nothing.
     */
    public void scheduleHideDim(boolean scheduleHideDim) {
        if (scheduleHideDim) {
            handler.sendEmptyMessageDelayed(MSG_DIM_OFF, 5);
        }
    }
	/**
	 * Reports the popup shown and adds the mask before showing. The dismiss listener undoes both.
	 */
	public void showWithDim(View parent, int gravity, int x, int y) {
		if (eventListener != null) {
			eventListener.onPopupShown();
		}
        AppUtils.setShareMask(activity,true,R.color.black_p40);
		showAtLocation(parent, gravity, x, y);
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public static interface OnItemClickListener {
		boolean onItemClick(View item, int position);
	}
}

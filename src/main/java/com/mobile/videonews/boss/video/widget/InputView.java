/*
 * A comment input panel with emoji support. It inflates its own layout and wires an emoji-capable
 * edit box, a character counter, an emoji tool toggle and a submit button. Callers call attachTo
 * before show, and initFaceView before any emoji panel toggling works. Typing runs through
 * textWatcher, which updates the counter and restyles the submit button only when the box goes
 * from empty to non-empty or back. Tapping the emoji tool runs switchToFace, which moves the
 * keyboard first and flips the panel 100 ms later through setFaceViewVisible; that method records
 * faceVisible and notifies FaceListener. Submitting hides the keyboard and hands the raw text and
 * selectedPics to InputViewListener.onSend.
 */
package com.mobile.videonews.boss.video.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.face.Emojicon;
import com.mobile.videonews.boss.video.face.EmojiconEditText;
import com.mobile.videonews.boss.video.face.EmojiconGridFragment;
import com.mobile.videonews.boss.video.face.FaceView;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;

import java.util.ArrayList;
import java.util.List;

import com.mobile.videonews.li.sdk.util.KeyboardUtils;
public class InputView extends FrameLayout implements View.OnClickListener {
    private String TAG = InputView.class.getSimpleName();
    private ViewGroup parentView;
    private FragmentManager fragmentManager;

    private View rootView;
    private Activity activity;
    private TextView sizeText;
    private FaceView faceView;
    private EmojiconEditText editText;
    private RelativeLayout emojiconToolLayout;
    private FrameLayout faceContainer;
    private ImageView emojiconButton;
    private TextView submitButton;
    /**
     * faceVisible holds the last value given to setFaceViewVisible. hasText records whether the
     * box was non-empty at the last text change, so the button backgrounds are swapped only on
     * transitions.
     */
    private boolean faceVisible, hasText;
    /**
     * Created empty in setupListeners; within this class it is only read by hasContent and submit.
     */
    private List<SelectedPic> selectedPics;
    private int spacing;
    private InputViewListener inputViewListener;
    private SelectPicListener selectPicListener;
    private FaceListener faceListener;
    /**
     * Created with the constructing thread's looper; it runs the delayed input-click callback and
     * the delayed face panel flip.
     */
    private Handler handler = new Handler();
    /**
     * These limits are static, so setMaxSize and setMinSize change them for every InputView
     * instance, not only this one.
     */
    public static int minSize = 2, maxSize = 800;

    /**
     * bindViews must run before setupListeners, because the listeners are set on views that
     * bindViews looks up.
     */
    public InputView(Activity activity) {
        super(activity);
        bindViews(activity);
        setupListeners();
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException if the view is inflated with a context that is not an
        // Activity.
        bindViews((Activity) context);
        setupListeners();
    }

    private void bindViews(Activity context) {
        this.activity = context;
        // Inflated without a parent, then added with MATCH_PARENT params so the layout fills this
        // frame.
        rootView = View.inflate(activity, R.layout.view_input_new, null);
        // Starting false means the first non-empty text change turns the submit button on.
        hasText = false;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, lp);
        faceContainer = rootView.findViewById(R.id.fv_face);
        editText = rootView.findViewById(R.id.et_emojicon);
        emojiconButton = rootView.findViewById(R.id.iv_tool_et_emojicon);
        sizeText = rootView.findViewById(R.id.tv_tool_et_emojicon);
        emojiconToolLayout = rootView.findViewById(R.id.rv_tool_et_emojicon);
        submitButton = rootView.findViewById(R.id.tv_submite_new);
    }

    private void setupListeners() {
        selectedPics = new ArrayList<>();
        spacing = ScreenUtils.dp2px(50);

        rootView.findViewById(R.id.view_input).setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
        // The counter starts as zero of the current static maxSize; both format arguments are
        // passed as strings.
        sizeText.setText(activity.getString(R.string.content_size_max, "0", maxSize + ""));
        emojiconToolLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        editText.setOnClickListener(this);
        // 拦截点击，避免穿透
        faceContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Searched in this view's own hierarchy; the null check lets layouts without this id work.
        // As with the face container, the empty listener makes it clickable so taps on it are
        // consumed here.
        View inputLayout = findViewById(R.id.lv_input_content);
        if (inputLayout != null) {
            inputLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Counts raw text, emoji included, unlike getMessage; a single selected picture is enough even
     * with an empty box.
     */
    public boolean hasContent(){
        return selectedPics.size() > 0 || editText.getText().toString().length() > 0;
    }

    public void clearText() {
        if (editText == null) {
            return;
        }

        // Setting empty text fires textWatcher, so the counter drops to zero and the button is
        // greyed if it was active.
        editText.setText("");
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Length is in chars of the Editable, not in code points.
            int size = s.length();
            sizeText.setText(activity.getString(R.string.content_size_max, size + "",maxSize + ""));
            // Example: typing "a" into an empty box gives size 1 with hasText false, so the button
            // is enabled; typing "b" gives size 2 with hasText already true, so nothing is
            // restyled; deleting everything gives size 0 with hasText true, so it greys again.
            if (size > 0) {
                if (!hasText) {
                    hasText = true;
                    submitButton.setBackgroundResource(R.drawable.sl_subscribe);
                    // Has no effect until initFaceView has created faceView.
                    setSubmitHighlighted(hasText);
                }
            } else {
                if (hasText) {
                    hasText = false;

                    submitButton.setBackgroundResource(R.drawable.bg_subscribe_column_d7d7d7);
                    setSubmitHighlighted(hasText);
                }
            }
        }
    };

    public void setMultiLineSubmit(boolean populate,
                                   TextView.OnEditorActionListener listener) {
        // Only a true flag changes the editor; false leaves any earlier setup in place. The
        // listener receives editor actions such as the send key.
        if (populate) {
            editText.setImeOptions(EditorInfo.IME_ACTION_SEND | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            editText.setInputType(InputType.TYPE_MASK_CLASS);
            editText.setSingleLine(false);
            editText.setLines(2);
            editText.setOnEditorActionListener(listener);
        }
    }

    /**
     * Call this before anything that opens or closes the face panel. Until then,
     * setFaceViewVisible leaves the panel untouched, so tapping the edit box or the emoji tool
     * does nothing to it.
     */
    public void initFaceView(FragmentManager fm) {
        initFaceView(fm, null);
    }


    /**
     * The panel is created and then hidden right away, so faceVisible starts false and a
     * FaceListener that is already set is told the panel is hidden.
     */
    public void initFaceView(FragmentManager fm, EmojiconGridFragment.OnEmojiconClickListener listener) {
        fragmentManager = fm;
        faceView = new FaceView(activity, fm, listener);
        faceView.attachTo(faceContainer);
        setFaceViewVisible(false);
    }

    /**
     * Focus is always requested; the keyboard is toggled after 150 ms only while the emoji panel
     * is closed.
     */
    public void focusAndShowKeyboard() {
        focusEditText();

        //假如表情框处于弹出状态则不处理.
        if(!faceVisible)
            KeyboardUtils.toggleKeyboardDelayed(activity, 150);
    }

    public void focusEditText() {
        if (editText != null) {
            editText.requestFocus();
        }
    }

    /**
     * Requires an earlier attachTo with a non-null container; otherwise it only logs and leaves
     * visibility unchanged.
     */
    public void show() {
        if (parentView == null) {
            Logger2.error(TAG, "parent view is null,can not showInputView");
            return;
        }
        setVisible(true);
    }

    public EmojiconEditText getEmojiconEdit() {
        return editText;
    }

    public LinearLayout getInputLayout() {
        // The cast assumes lv_input_content is a LinearLayout; the method returns null if the id
        // is absent.
        return (LinearLayout) findViewById(R.id.lv_input_content);
    }

    public String getMessage() {
        // Returns emoji-stripped text, while submit sends the unstripped text, so the two can
        // differ.
        return AppUtils.removeEmoji(editText.getText().toString());
    }

    public SelectPicListener getSelectPicListener() {
        return selectPicListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_input:
                // The keyboard is hidden at once and the listener is called 200 ms later.
                com.mobile.videonews.li.sdk.util.AppUtils.hideKeyboard(activity);
                if (inputViewListener != null)
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inputViewListener.onInputClicked();
                        }
                    }, 200);
                break;
            case R.id.et_emojicon:
                // Tapping the edit box closes the emoji panel so the keyboard can take its place.
                setFaceViewVisible(false);
                break;
            case R.id.rv_tool_et_emojicon:
                // The current state is passed in: if the panel is open it is closed and the
                // keyboard is toggled; if it is closed, the keyboard is hidden and the panel is
                // opened.
                switchToFace(faceVisible);
                break;
            case R.id.tv_submite_new:
                ViewDelayUtils.disableView(v);
                submit();
                break;
            default:
                break;
        }
    }

    public void setEmojiconState(boolean visible) {
        if (emojiconButton != null && sizeText != null) {
            if (visible) {
                emojiconButton.setVisibility(VISIBLE);
                sizeText.setVisibility(VISIBLE);
            } else {
                emojiconButton.setVisibility(GONE);
                sizeText.setVisibility(GONE);
            }
        }
    }

    public void setFaceListener(FaceListener faceListener) {
        this.faceListener = faceListener;
    }

    public void setFaceViewSubmite(boolean canSubmit){
        // Forwards the flag and the submit button to faceView; does nothing before initFaceView.
        if(faceView == null)
            return;

            faceView.setSubmitEnabled(canSubmit, submitButton);
    }

    public void setInputCache(String cacheName) {
        if (editText == null) {
            return;
        }
        // Three outcomes: empty text and text that is empty after AppUtils.removeEmoji both call
        // putCache(null, null); otherwise the stripped text is stored under cacheName.
        String message = editText.getText().toString();

        if (TextUtils.isEmpty(message)) {
            AppUtils.putCache(null, null);
            return;
        }

        String content = AppUtils.removeEmoji(message);

        if (!TextUtils.isEmpty(content)) {
            AppUtils.putCache(cacheName, content);
        } else {
            AppUtils.putCache(null, null);
        }
    }

    public void setInputViewListener(InputViewListener inputViewListener) {
        this.inputViewListener = inputViewListener;
    }

    /**
     * The limit is static and shared. The label is reset to zero of the new limit even if the box
     * holds text, until the next text change recomputes the count.
     */
    public void setMaxSize(int num) {
        InputView.maxSize = num;
        if (sizeText != null && activity != null) {
            sizeText.setText(activity.getString(R.string.content_size_max, "0", num+""));
        }
    }


    public void setMinSize(int num) {
        // minSize is not read anywhere in this class.
        InputView.minSize = num;
    }


    public void setSelectPicListener(SelectPicListener selectPicListener) {
        this.selectPicListener = selectPicListener;
    }

    public void setTextHint(String hint) {
        // The hint is always prefixed with "@", so "user" is shown as "@user".
        editText.setHint("@" + hint);
    }

    public void submit() {
        // The keyboard is hidden after 50 ms, but onSend runs immediately with the unstripped text
        // and the same selectedPics list instance.
        KeyboardUtils.hideKeyboardDelayed(activity, 50);

        if (inputViewListener != null) {
            inputViewListener.onSend(editText.getText().toString(), selectedPics);
        }
    }

    public void attachTo(ViewGroup container) {
        // A null container is stored as null, so a later show() logs and returns. Adding a view
        // that already has a parent makes ViewGroup.addView throw IllegalStateException.
        parentView = container;
        if (parentView != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.parentView.addView(this, lp);
        }
    }

    public void loadInputCache(String cacheName) {
        if (editText == null) {
            return;
        }

        // Existing text is replaced only when the cache returns non-empty content; setText then
        // runs textWatcher, so the counter and button follow.
        String content = AppUtils.getCachedValue(cacheName);

        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
        }
    }

    private void setVisible(boolean visible) {
        if (visible) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
            // Hiding also closes the emoji panel, so faceVisible is false the next time the view
            // is shown.
            setFaceViewVisible(false);
        }
    }

    private void setSubmitHighlighted(boolean canSubmite){
        if(faceView == null)
            return;

        faceView.setSubmitHighlighted(canSubmite);
    }

    /**
     * visible is the panel's current state, and the panel is set to its opposite. The 100 ms delay
     * lets the keyboard hide or toggle start before the panel changes.
     */
    private void switchToFace(final boolean visible) {
        if (!visible) {
            emojiconButton.setBackgroundResource(R.drawable.btn_face_soft_shape);
        } else {
            emojiconButton.setBackgroundResource(R.drawable.btn_face_click_shape);
        }

        if (!visible) {
            KeyboardUtils.hideKeyboardDelayed(activity, 50);
        } else {
            KeyboardUtils.toggleKeyboardDelayed(activity, 150);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFaceViewVisible(!visible);
            }
        }, 100);
    }

    private void setFaceViewVisible(boolean visible) {
        // Before initFaceView nothing changes, not even faceVisible, and the listener is not
        // notified.
        if (faceView == null) {
            return;
        }
        if (visible) {
            faceView.setVisibility(View.VISIBLE);
        } else {
            faceView.setVisibility(View.GONE);
            // Closing always resets the tool icon to btn_face_click_shape, matching the close
            // branch of switchToFace.
            emojiconButton.setBackgroundResource(R.drawable.btn_face_click_shape);
        }
        this.faceVisible = visible;
        if (faceListener != null) {
            faceListener.onFaceVisibilityChanged(visible);
        }
    }

    /**
     * 插入表情图片
     */
    public void insertEmoji(Emojicon emojicon) {
        Logger2.error(TAG, "CLICK=" + emojicon.getEmoji());
        if (editText == null || emojicon == null) {
            return;
        }
        // An emojicon of type 1 acts as a backspace instead of inserting text.
        if (emojicon.getType() == 1) {
            deleteEmoji();
        } else {
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            // A negative selection start means there is no cursor, so the emoji is appended.
            // Otherwise the selection is replaced whichever way it was dragged; for example, start
            // 5 and end 2 replace the range 2 to 5.
            if (start < 0) {
                editText.append(emojicon.getEmoji());
            } else {
                editText.getText().replace(Math.min(start, end),
                        Math.max(start, end), emojicon.getEmoji(), 0,
                        emojicon.getEmoji().length());
            }
        }
    }

    /**
     * 删除表情图片
     */
    public void deleteEmoji() {
        // A single ACTION_DOWN (action 0) DEL key event sent to the edit box deletes the same way
        // a soft keyboard backspace would, including a selected range.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

    /**
     * onSend fires on submit; onInputClicked fires 200 ms after a tap on view_input.
     */
    public interface InputViewListener {
        public void onSend(String text, List<SelectedPic> selectedPics);

        public void onInputClicked();
    }

    public interface SelectPicListener {
        public void onSelectPicClick();
    }

    public interface FaceListener {
        public void onFaceVisibilityChanged(boolean visible);
    }

    /**
     * A non-static inner class, so each instance needs an enclosing InputView.
     */
    public class SelectedPic {
        public String text;
        public Bitmap bitmap;

    }
}

/*
 * A text-entry panel inflated into this FrameLayout, with a content editor and live character
 * counter, a phone field, an emoji panel, four image slots and a submit button. Every click goes
 * through the one onClick switch. The text watcher refreshes the counter and the submit highlight.
 * submit validates both fields and then hands content, phone and picked images to the
 * SubmitListener. Picking an image spans several calls: pickImage records the slot and launches a
 * picker, and the host activity must forward its results to onActivityResult and
 * onPermissionResult. The emoji panel exists only after initFaceView, and showInput needs
 * attachToParent first.
 */
package com.mobile.videonews.boss.video.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.face.Emojicon;
import com.mobile.videonews.boss.video.face.EmojiconEditText;
import com.mobile.videonews.boss.video.face.FaceView;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.PermissionUtil;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.util.ImageUtils;
import com.mobile.videonews.li.sdk.util.KeyboardUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import com.mobile.videonews.boss.video.util.UriPathUtils;
public class InputHelpView extends FrameLayout implements View.OnClickListener {


    private String TAG = InputHelpView.class.getSimpleName();
    private EmojiconEditText contentEdit;
    private EmojiconEditText phoneEdit;
    private TextView submitButton;
    private SubmitListener listener;
    private ViewGroup parentView;
    private ImageView faceToggle;
    private FrameLayout faceContainer;
    private TextView countText;
    private FaceView faceView;
    private FragmentManager fragmentManager;
    /**
     * Mirrors the emoji panel's visibility and is only updated by setFaceViewVisible; toggleFace
     * reads it to choose keyboard or panel.
     */
    private boolean faceVisible;
    private RelativeLayout faceToolbar;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view; it runs
     * every delayed keyboard and panel step.
     */
    private Handler handler = new Handler();
    /**
     * Whether the editor held text at the last change, so the submit background is swapped only on
     * empty/non-empty transitions; the public hasContent() also counts pictures.
     */
    private boolean hasContent;
    private Activity activity;

    private View rootView;

    private ImageView addImage1, addImage2, addImage3, addImage4;
    private ImageView removeImage1, removeImage2, removeImage3, removeImage4;
    /**
     * Entry i belongs to image slot i. Removals shift later entries down, and the views are
     * redrawn to match. Bitmaps are recycled when replaced or removed.
     */
    private List<SelectedPic> selectedPics;

    private InputView.SelectPicListener picListener;

    /**
     * Slot chosen by the last successful pickImage; addPicture fills this slot once the picker
     * result arrives.
     */
    private int pendingSlot;
    /**
     * Target size, 50 dp in pixels, handed to the bitmap decoder so that thumbnails are decoded
     * small.
     */
    private int imageMaxSide;

    /**
     * An emoji whose type equals this value acts as a backspace in insertEmoji instead of
     * inserting text.
     */
    private final int defaultType = 1;
    /**
     * Limits checked by submit against the emoji-stripped content length; the counter shows the
     * raw length against maxLength.
     */
    private int maxLength = 800;
    private int minLength = 2;

    public class SelectedPic {
        public String path;
        public Bitmap bitmap;
    }

    /**
     * onSubmit fires only after every check in submit passes; onInputClicked fires 200 ms after
     * the vw_input view is tapped; onLineChanged fires on every edit with the editor's line count
     * and line height.
     */
    public interface SubmitListener {
        public void onSubmit(String content, String phone, List<SelectedPic> selectedPicList);

        public void onInputClicked();

        public void onLineChanged(int lineCount, int height);
    }

    public interface ClearListener {

        public void onClear();
    }

    /**
     * inflateView must run before initListeners, which dereferences the views it looks up.
     */
    public InputHelpView(Activity activity) {
        super(activity);
        inflateView(activity);
        initListeners();
    }

    /**
     * Does nothing before initFaceView has created the panel, and faceVisible is left unchanged in
     * that case.
     */
    private void setFaceViewVisible(boolean isShow) {
        if (faceView == null) {
            return;
        }
        if (isShow) {
            faceView.setVisibility(View.VISIBLE);
        } else {
            faceView.setVisibility(View.GONE);
        }
        faceVisible = isShow;
    }

    /**
     * Hiding the whole view also collapses the emoji panel so it is not left open when shown
     * again.
     */
    private void setVisible(boolean isShow) {
        if (isShow) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
            setFaceViewVisible(false);
        }
    }

    public EmojiconEditText getEmojiconEdit() {
        return contentEdit;
    }

    /**
     * Looks the layout up on every call rather than caching it.
     */
    public LinearLayout getInputLayout() {
        return (LinearLayout) findViewById(R.id.lv_view_input);
    }

    public InputView.SelectPicListener getSelectPicListener() {
        return picListener;
    }


    @Override
    public void onClick(View v) {
        // The vw_input branch issues the keyboard hide first and calls the listener 200 ms later
        // on the handler.
        int id = v.getId();
        switch (id) {
            case R.id.vw_input:
                com.mobile.videonews.li.sdk.util.AppUtils.hideKeyboard(activity);
                if (listener != null) {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listener.onInputClicked();
                        }
                    }, 200);

                }

                break;

            case R.id.et_emojicon:
                setFaceViewVisible(false);
                break;

            case R.id.rv_tool_et_emojicon:
                // Passing the current state flips it: an open panel gives way to the keyboard, and
                // a closed one replaces the keyboard.
                toggleFace(faceVisible);
                break;
            case R.id.tv_submite:
                submit();
                break;

            // Slot indices 0 to 3 match the four add and remove buttons and the positions in
            // selectedPics.
            case R.id.iv_add_image1:
                pickImage(0);
                break;

            case R.id.iv_add_image2:
                pickImage(1);
                break;

            case R.id.iv_add_image3:
                pickImage(2);
                break;

            case R.id.iv_add_image4:
                pickImage(3);
                break;

            case R.id.iv_remove_image1:
                removePicture(0);
                break;

            case R.id.iv_remove_image2:
                removePicture(1);
                break;

            case R.id.iv_remove_image3:
                removePicture(2);
                break;

            case R.id.iv_remove_image4:
                removePicture(3);
                break;

        }
    }

    /**
     * 设置表情按钮面的状态
     */
    public void setEmojiconState(boolean show) {
        if (faceToggle == null || countText == null) {
            return;
        }
        if (show) {
            faceToggle.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
        } else {
            faceToggle.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);

        }
    }

    /**
     * The submit button view is handed over so the panel can update it together with its own
     * state.
     */
    public void setFaceViewSubmite(boolean highlight) {
        if (faceView == null) {
            return;
        }
        faceView.setSubmitEnabled(highlight, submitButton);
    }

    public void setInputViewListener(SubmitListener l) {
        this.listener = l;
    }

    /**
     * The counter is reset to show 0 of the new limit; it shows the real length again at the next
     * edit.
     */
    public void setMaxSize(int maxSize) {
        maxLength = maxSize;
        if (countText != null && activity != null) {
            countText.setText(activity.getString(R.string.content_size_max, "0", "" + maxSize));
        }
    }

    /**
     * The minimum is only enforced in submit and has no effect on the counter.
     */
    public void setMinSize(int minSize) {
        minLength = minSize;
    }

    /**
     * A null number is ignored and leaves the current text in place.
     */
    public void setPhoneNumber(String phoneNumber) {
        if (phoneEdit != null && phoneNumber != null) {
            phoneEdit.setText(phoneNumber);
        }
    }

    public void setSelectPicListener(InputView.SelectPicListener picListener) {
        this.picListener = picListener;
    }

    /**
     * The hint is always shown with a leading "@".
     */
    public void setTextHint(String hint) {
        contentEdit.setHint("@" + hint);
    }

    /**
     * Only the first add button starts visible, and every remove button starts hidden. Further add
     * buttons appear one at a time as addPicture fills the slot before them. The editor takes
     * focus, and the counter starts at 0 of maxLength.
     */
    private void initListeners() {
        selectedPics = new ArrayList<>();
        imageMaxSide = ScreenUtils.dp2px(50);

        rootView.findViewById(R.id.vw_input).setOnClickListener(this);
        contentEdit.addTextChangedListener(textWatcher);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();

        countText.setText(activity.getString(R.string.content_size_max, "0", "" + maxLength));

        faceToolbar.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        contentEdit.setOnClickListener(this);

        addImage1.setOnClickListener(this);
        addImage2.setOnClickListener(this);
        addImage3.setOnClickListener(this);
        addImage4.setOnClickListener(this);
        addImage2.setVisibility(View.GONE);
        addImage3.setVisibility(View.GONE);
        addImage4.setVisibility(View.GONE);

        removeImage1.setVisibility(View.GONE);
        removeImage2.setVisibility(View.GONE);
        removeImage3.setVisibility(View.GONE);
        removeImage4.setVisibility(View.GONE);
        removeImage1.setOnClickListener(this);
        removeImage2.setOnClickListener(this);
        removeImage3.setOnClickListener(this);
        removeImage4.setOnClickListener(this);
    }

    /**
     * If no parent was recorded by attachToParent, this logs an error and leaves visibility
     * unchanged.
     */
    public void showInput() {
        if (parentView == null) {
            Logger2.error(TAG, "parent view is null,can not showInputView");
            return;
        }
        setVisible(true);
    }

    /**
     * rootView is added as a child before the image buttons are looked up, because those lookups
     * go through this view's findViewById, which only sees children already attached.
     */
    private void inflateView(Activity activity) {
        this.activity = activity;
        rootView = View.inflate(activity, R.layout.view_input_help, null);
        hasContent = false;
        addView(rootView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        faceContainer = (FrameLayout) rootView.findViewById(R.id.fv_face);
        contentEdit = (EmojiconEditText) rootView.findViewById(R.id.et_emojicon);
        phoneEdit = (EmojiconEditText) rootView.findViewById(R.id.et_emojicon_phone);
        faceToggle = (ImageView) rootView.findViewById(R.id.iv_tool_et_emojicon);
        countText = (TextView) rootView.findViewById(R.id.tv_tool_et_emojicon);
        faceToolbar = (RelativeLayout) rootView.findViewById(R.id.rv_tool_et_emojicon);
        submitButton = (TextView) rootView.findViewById(R.id.tv_submite);

        addImage1 = (ImageView) findViewById(R.id.iv_add_image1);
        addImage2 = (ImageView) findViewById(R.id.iv_add_image2);
        addImage3 = (ImageView) findViewById(R.id.iv_add_image3);
        addImage4 = (ImageView) findViewById(R.id.iv_add_image4);

        removeImage1 = (ImageView) findViewById(R.id.iv_remove_image1);
        removeImage2 = (ImageView) findViewById(R.id.iv_remove_image2);
        removeImage3 = (ImageView) findViewById(R.id.iv_remove_image3);
        removeImage4 = (ImageView) findViewById(R.id.iv_remove_image4);
    }

    private void updateFaceSubmit(boolean highlight) {
        if (faceView == null) {
            return;
        }
        faceView.setSubmitHighlighted(highlight);
    }

    /**
     * Typing the first character turns len 0 into 1 and hasContent from false to true. That
     * switches the submit background and highlights the panel's submit; later characters only
     * update the counter, and deleting back to 0 reverses the switch. The count is the raw length,
     * so emoji and spaces are included.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            if (listener != null) {
                listener.onLineChanged(contentEdit.getLineCount(), contentEdit.getLineHeight());
            }
            int len = s.length();
            countText.setText(activity.getString(R.string.content_size_max, len + "", "" + maxLength));
            if (len > 0) {
                if (!hasContent) {
                    hasContent = true;
                    submitButton.setBackgroundResource(R.drawable.sl_subscribe);
                    updateFaceSubmit(hasContent);
                }
            } else {
                if (hasContent) {
                    hasContent = false;
                    submitButton.setBackgroundResource(R.drawable.bg_subscribe_column_d7d7d7);
                    updateFaceSubmit(hasContent);
                }
            }
        }
    };

    /**
     * The checks run in order: content not blank, content not empty after emoji removal, phone not
     * empty, phone not blank, phone not empty after emoji removal, then the length limits. The
     * first failure shows a toast and stops. With limits 2 and 800, "a" passes the emptiness
     * checks but fails on length. The toast names only the maximum.
     */
    public void submit() {
        if (TextUtils.isEmpty(AppUtils.removeWhitespace(contentEdit.getText().toString()))) {
            Toast.makeText(activity, activity.getString(R.string.content_not_null, activity.getString(R.string.comment_title)), Toast.LENGTH_SHORT).show();
            return;
        }
        // Whitespace was removed only for the blank check; the text sent keeps its spaces and
        // loses only emoji, and the length limits apply to this stripped text.
        String content = AppUtils.removeEmoji(contentEdit.getText().toString());
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(activity, activity.getString(R.string.content_not_null, activity.getString(R.string.comment_title)), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            Toast.makeText(activity, activity.getString(R.string.content_not_null, activity.getString(R.string.phone_title)), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(AppUtils.removeWhitespace(phoneEdit.getText().toString()))) {
            Toast.makeText(activity, activity.getString(R.string.content_not_null, activity.getString(R.string.phone_title)), Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = AppUtils.removeEmoji(phoneEdit.getText().toString());
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(activity, activity.getString(R.string.content_not_null, activity.getString(R.string.phone_title)), Toast.LENGTH_SHORT).show();
            return;
        }

        if (content.length() > maxLength || content.length() < minLength) {
            Toast.makeText(activity, activity.getString(R.string.content_out_max, activity.getString(R.string.comment_title), maxLength + ""), Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener receives the selectedPics list object itself, which this view keeps
        // changing as pictures are added or removed.
        KeyboardUtils.hideKeyboardDelayed(activity, 50);
        if (listener != null) {
            listener.onSubmit(content, phone, selectedPics);
        }
    }

    /**
     * 判断是否有内容
     */
    public boolean hasContent() {
        return selectedPics.size() > 0 || contentEdit.getText().toString().length() > 0;
    }

    /**
     * picListener is notified on every tap, before the permission check. Without storage
     * permission this only requests it and returns without recording the slot, so the user must
     * tap again once it is granted. Request code 1 is the one onActivityResult handles.
     */
    private void pickImage(int slot) {
        if (picListener != null) {
            picListener.onSelectPicClick();
        }
        if (!PermissionUtil.hasStoragePermission(activity)) {
            PermissionUtil.requestStoragePermission(activity);
            return;
        }
        pendingSlot = slot;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }

    public InputHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, or the cast throws.
        inflateView((Activity) context);
        initListeners();
    }

    /**
     * With singleLine false, the bottom line and bottom layout are revealed. With true, the editor
     * gets a send action and the given action listener, yet it stays multi-line with two visible
     * lines.
     */
    public void configureEditor(boolean singleLine, TextView.OnEditorActionListener l) {
        if (!singleLine) {
            rootView.findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);

        } else {
            contentEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
            contentEdit.setInputType(InputType.TYPE_MASK_CLASS);
            contentEdit.setSingleLine(false);
            contentEdit.setLines(2);
            contentEdit.setOnEditorActionListener(l);
        }
    }

    public void initFaceView(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // faceView is null until this runs. Until then, every path that reaches setFaceViewVisible
        // (editor clicks, the emoji toolbar, hiding the view) leaves the panel untouched.
        faceView = new FaceView(activity, fragmentManager);
        // The panel lives inside faceContainer and starts hidden.
        faceView.attachTo(faceContainer);
        setFaceViewVisible(false);

    }

    /**
     * A null parent is still recorded, so showInput will keep refusing until a real parent is
     * attached.
     */
    public void attachToParent(ViewGroup parent) {
        parentView = parent;
        if (parentView != null) {
            parentView.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * showKeyboard is the panel's state before the toggle. If true, the keyboard toggle is
     * scheduled for 150 ms and the panel is hidden at 100 ms. If false, the keyboard hide is
     * scheduled for 50 ms and the panel shown at 100 ms. The button background tracks which of the
     * two is coming up.
     */
    private void toggleFace(final boolean showKeyboard) {
        if (showKeyboard) {
            faceToggle.setBackgroundResource(R.drawable.btn_face_click_shape);
        } else {
            faceToggle.setBackgroundResource(R.drawable.btn_face_soft_shape);
        }
        if (!showKeyboard) {
            KeyboardUtils.hideKeyboardDelayed(activity, 50);
        } else {
            KeyboardUtils.toggleKeyboardDelayed(activity, 150);
        }

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setFaceViewVisible(!showKeyboard);
            }
        }, 100);

    }

    /**
     * For slot n, this shows the bitmap in add button n, reveals its remove button and reveals add
     * button n+1; slot 3 has no next button. An existing entry n is replaced, otherwise a new one
     * is appended. With two pictures, picking slot 1 again replaces entry 1, while picking slot 2
     * appends at index 2. Because add button n+1 only appears after slot n is filled, an append
     * normally lands at index n.
     */
    private void addPicture(String path, Bitmap bitmap) {
        switch (pendingSlot) {
            case 0:
                // 上传第一张
                addImage1.setImageBitmap(bitmap);
                removeImage1.setVisibility(View.VISIBLE);
                addImage2.setVisibility(View.VISIBLE);

                if (selectedPics.size() > 0) {
                    SelectedPic item = selectedPics.get(0);
                    Bitmap old = item.bitmap;
                    item.path = path;
                    item.bitmap = bitmap;
                    // The old bitmap is recycled only after the ImageView already shows the new
                    // one, so the view no longer draws it.
                    old.recycle();
                } else {
                    SelectedPic item = new SelectedPic();
                    item.path = path;
                    item.bitmap = bitmap;
                    selectedPics.add(item);
                }
                break;

            case 1:
                // 上传第二张
                addImage2.setImageBitmap(bitmap);
                removeImage2.setVisibility(View.VISIBLE);
                addImage3.setVisibility(View.VISIBLE);

                if (selectedPics.size() > 1) {
                    SelectedPic item = selectedPics.get(1);
                    Bitmap old = item.bitmap;
                    item.path = path;
                    item.bitmap = bitmap;
                    old.recycle();
                } else {
                    SelectedPic item = new SelectedPic();
                    item.path = path;
                    item.bitmap = bitmap;
                    selectedPics.add(item);
                }

                break;

            case 2:
                // 上传第三张
                addImage3.setImageBitmap(bitmap);
                removeImage3.setVisibility(View.VISIBLE);
                addImage4.setVisibility(View.VISIBLE);

                if (selectedPics.size() > 2) {
                    SelectedPic item = selectedPics.get(2);
                    Bitmap old = item.bitmap;
                    item.path = path;
                    item.bitmap = bitmap;
                    old.recycle();
                } else {
                    SelectedPic item = new SelectedPic();
                    item.path = path;
                    item.bitmap = bitmap;
                    selectedPics.add(item);
                }
                break;

            case 3:
                // 上传第四张
                addImage4.setImageBitmap(bitmap);
                removeImage4.setVisibility(View.VISIBLE);

                if (selectedPics.size() > 3) {
                    SelectedPic item = selectedPics.get(3);
                    Bitmap old = item.bitmap;
                    item.path = path;
                    item.bitmap = bitmap;
                    old.recycle();
                } else {
                    SelectedPic item = new SelectedPic();
                    item.path = path;
                    item.bitmap = bitmap;
                    selectedPics.add(item);
                }

                break;
            default:
                break;

        }
    }

    private void removePicture(int slot) {
        // Tapping remove on a slot without a picture does nothing.
        if (slot >= selectedPics.size()) {
            return;
        }
        SelectedPic item = selectedPics.get(slot);
        selectedPics.remove(slot);

        // After removal, the remaining pictures are redrawn one slot lower. The first free slot
        // goes back to the add placeholder, and the slot after it is hidden. With three pictures,
        // removing slot 0 leaves two: slots 0 and 1 show the former second and third, slot 2
        // becomes the placeholder with its remove button hidden, and slot 3's add button is
        // hidden.
        switch (slot) {
            case 0:
                // 删除第一张
                if (selectedPics.size() > 0) {
                    if (selectedPics.size() == 1) {
                        addImage1.setImageBitmap(selectedPics.get(0).bitmap);
                        addImage2.setImageResource(R.drawable.add_picture_help);
                        removeImage2.setVisibility(View.GONE);
                        addImage3.setVisibility(View.GONE);
                    } else if (selectedPics.size() == 2) {
                        addImage1.setImageBitmap(selectedPics.get(0).bitmap);
                        addImage2.setImageBitmap(selectedPics.get(1).bitmap);
                        addImage3.setImageResource(R.drawable.add_picture_help);
                        removeImage3.setVisibility(View.GONE);
                        addImage4.setVisibility(View.GONE);
                    } else if (selectedPics.size() == 3) {
                        addImage1.setImageBitmap(selectedPics.get(0).bitmap);
                        addImage2.setImageBitmap(selectedPics.get(1).bitmap);
                        addImage3.setImageBitmap(selectedPics.get(2).bitmap);
                        addImage4.setImageResource(R.drawable.add_picture_help);
                        removeImage4.setVisibility(View.GONE);
                    }
                } else {
                    addImage1.setImageResource(R.drawable.add_picture_help);
                    addImage2.setVisibility(View.GONE);
                    removeImage1.setVisibility(View.GONE);
                }
                break;

            case 1:
                // 删除第二张
                if (selectedPics.size() == 1) {
                    addImage2.setImageResource(R.drawable.add_picture_help);
                    removeImage2.setVisibility(View.GONE);
                    addImage3.setVisibility(View.GONE);
                    removeImage3.setVisibility(View.GONE);
                } else if (selectedPics.size() == 2) {
                    addImage2.setImageBitmap(selectedPics.get(1).bitmap);
                    addImage3.setImageResource(R.drawable.add_picture_help);
                    removeImage3.setVisibility(View.GONE);
                    addImage4.setVisibility(View.GONE);
                    removeImage4.setVisibility(View.GONE);

                } else if (selectedPics.size() == 3) {
                    addImage2.setImageBitmap(selectedPics.get(1).bitmap);
                    addImage3.setImageBitmap(selectedPics.get(2).bitmap);
                    addImage4.setImageResource(R.drawable.add_picture_help);
                    removeImage4.setVisibility(View.GONE);
                }
                break;

            case 2:
                // 删除第三张
                if (selectedPics.size() == 2) {
                    addImage3.setImageResource(R.drawable.add_picture_help);
                    removeImage3.setVisibility(View.GONE);
                    addImage4.setVisibility(View.GONE);
                    removeImage4.setVisibility(View.GONE);
                } else if (selectedPics.size() == 3) {
                    addImage3.setImageBitmap(selectedPics.get(2).bitmap);
                    addImage4.setImageResource(R.drawable.add_picture_help);
                    removeImage4.setVisibility(View.GONE);
                }
                break;

            case 3:
                // 删除第四张
                addImage4.setImageResource(R.drawable.add_picture_help);
                removeImage4.setVisibility(View.GONE);
                break;

            default:
                break;

        }
        // In each branch the removed slot's view already shows another image or the placeholder
        // before its bitmap is recycled here.
        item.bitmap.recycle();
        item.bitmap = null;
    }

    public void insertEmoji(Emojicon emojicon) {
        Logger2.error(TAG, "CLICK=" + emojicon.getEmoji());
        if (contentEdit == null || emojicon == null) {
            return;
        }

        // With a cursor, the selection is replaced, and min/max handle a selection made backwards:
        // a selection from 7 to 3 replaces characters 3 to 7. With no cursor (start < 0), the
        // emoji is appended at the end.
        if (emojicon.getType() == defaultType) {
            deleteChar();
        } else {
            int start = contentEdit.getSelectionStart();
            int end = contentEdit.getSelectionEnd();
            if (start < 0) {
                contentEdit.append(emojicon.getEmoji());
            } else {
                contentEdit.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
            }
        }
    }

    /**
     * A single synthetic delete key-down, marked as coming from the soft keyboard, lets the editor
     * remove one character or the selection through its own key handling.
     */
    public void deleteChar() {
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        contentEdit.dispatchKeyEvent(event);
    }

    /**
     * Only a successful result for request code 1 is handled. The Uri is resolved to a file path,
     * decoded down to imageMaxSide, and placed into pendingSlot. If decoding returns null, an
     * error toast is shown and no slot changes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        String path = UriPathUtils.getFilePath(activity, data.getData());
                        Bitmap bitmap = ImageUtils.decodeSampledBitmapFile(path, imageMaxSide);
                        if (bitmap != null) {
                            addPicture(path, bitmap);
                        } else {
                            Toast.makeText(activity, "图片加载异常，请重新选择", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Only request code 2 is examined. Any denied entry shows the storage explanation dialog. A
     * full grant, or an empty result array, does nothing here, and the picker is not opened
     * automatically.
     */
    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2) {
            boolean permissionDenied = false;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionDenied = true;
                    break;
                }
            }
            if (permissionDenied) {
                AppUtils.showConfirmDialog(activity, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
                return;
            }
        }
    }
}

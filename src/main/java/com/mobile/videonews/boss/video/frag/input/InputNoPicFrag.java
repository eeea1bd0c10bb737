/*
 * Shows a text-only comment input panel and posts the typed comment. initData reads the comment
 * type and target CommentInfo from the arguments, restores the cached draft for the post, and
 * shows the input with the keyboard. A global layout listener then sizes the input area to sit
 * above the soft keyboard. trySendComment checks phone binding and text validity before
 * postComment calls ApiRequests.addComment, and the returned handle is kept in commentPresenter so
 * a later send or a close can cancel it. Outcomes go to an optional CommentCallback, and the draft
 * is cached again when the view is destroyed.
 */
package com.mobile.videonews.boss.video.frag.input;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.face.Emojicon;
import com.mobile.videonews.boss.video.face.EmojiconGridFragment;
import com.mobile.videonews.boss.video.net.http.protocol.comment.CommentProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.widget.InputView;
import com.mobile.videonews.boss.video.widget.NetFlowDialog;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.KeyboardUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.util.List;

public class InputNoPicFrag extends BaseFragment implements View.OnClickListener, EmojiconGridFragment.OnEmojiconClickListener {


    /**
     * Closing goes through the host activity's back handling and does nothing once the fragment
     * has no activity, which matters for the delayed close after a successful post.
     */
    private void closeFragment() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private InputView inputView;

    private NetFlowDialog cancelDialog;
    /**
     * Handle of the latest addComment request. It is cancelled and cleared before a new post, and
     * cancelled when the panel closes.
     */
    private ProtocolCallback commentPresenter;

    /**
     * These limits are handed to the InputView in initData: at most 800 characters (the default)
     * and at least 2.
     */
    private int defaultMaxSize = 800;
    private int maxSize = defaultMaxSize;
    private int minSize = 2;
    private DefaultListPresenter pushPopup;

    /**
     * Last keyboard height computed by the layout listener. A layout pass that yields the same
     * value returns early, so the input is not resized again.
     */
    private int keyboardHeight;
    /**
     * Added to the measured input height in measureInputHeight. Nothing in this class changes it
     * from 0.
     */
    private int extraBottomOffset = 0;
    /**
     * Reset to 0 both in the layout listener and in measureInputHeight before it is read, so it
     * adds nothing to the computed heights.
     */
    private int extraHeight = 0;

    /**
     * Set by the layout listener according to whether the computed keyboard height exceeds 180
     * pixels.
     */
    private boolean keyboardVisible;

    private int commentType;//评论类型
    private CommentCallback callback;

    /**
     * 提交评论的信息，里面包含对应的postId等
     */
    private CommentInfo commentInfo;
    /**
     * Location data passed to ActivityRouter's phone-binding check. These are set through
     * setLocationInfo and stay null if that is never called.
     */
    private AreaInfo areaInfo;
    private ItemInfo itemInfo;
    private PageInfo pageInfo;

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // initData uses inputView, so it depends on this lookup having already run.
        inputView = (InputView) findViewById(R.id.inputView);
        inputView.initFaceView(getActivity().getSupportFragmentManager(), this);
        inputView.setMultiLineSubmit(false, null);
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void initData() {
        // This presenter supplies the container watched for keyboard changes and the refreshing,
        // message and status views that report send progress. It is created before the arguments
        // check, so it exists even when the arguments are missing.
        pushPopup = new DefaultListPresenter(getActivity(), null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findViewById(R.id.rv_test);
            }
        };
        Bundle bundle = getArguments();
        // Without arguments commentInfo stays null, and the input is neither configured nor shown.
        if (bundle == null) {
            return;
        }
        commentType = bundle.getInt("type");
        commentInfo = (CommentInfo) bundle.getSerializable("commentInfo");


        inputView.setMaxSize(maxSize);
        inputView.setMinSize(minSize);
        // Restores the draft that onDestroyView saved for this post id, so reopening the panel for
        // the same post shows the unsent text.
        inputView.loadInputCache(commentInfo.getPostId());


        inputView.setInputViewListener(new InputView.InputViewListener() {
            @Override
            public void onSend(String comment, List<InputView.SelectedPic> itemList) {
                trySendComment(comment);
            }

            @Override
            public void onInputClicked() {
                // Passing false skips the discard-confirmation dialog: any pending request is
                // cancelled and the panel closes.
                handleBackOrCancel(false);
            }
        });
        inputView.show();
        inputView.focusEditText();

        // When the comment replies to a user (non-empty at id), the hint shows that user's
        // nickname.
        if (!TextUtils.isEmpty(commentInfo.getAtId())) {
            inputView.setTextHint(commentInfo.getAtUser().getNickname());
        }

        inputView.setFaceListener(new InputView.FaceListener() {
            @Override
            public void onFaceVisibilityChanged(boolean isVisible) {
                // While the emoji panel is visible, the window's soft input state is set to
                // hidden. It is set back to visible when the panel goes away.
                setSoftInputAdjust(!isVisible);
            }
        });


        // The listener sits on the presenter's container so it can compare the container's height
        // with the window's visible frame.
        final RelativeLayout container = (RelativeLayout) pushPopup.getContainer();

        // 根据可见区域计算键盘高度，并调整输入区域高度
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                      @Override
                                                                      public void onGlobalLayout() {
                                                                          Rect r = new Rect();
                                                                          // r receives the part of the window not covered by
                                                                          // system decorations or the soft keyboard.
                                                                          container.getWindowVisibleDisplayFrame(r);
                                                                          int containerHeight = container.getHeight();


                                                                          extraHeight = 0;
                                                                          // Because extraHeight was just reset to 0,
                                                                          // screenHeight equals the container height.
                                                                          int screenHeight = containerHeight - extraHeight;

                                                                          int statusBarHeight = 0;
                                                                          if ((Build.VERSION.SDK_INT
                                                                                  >= Build.VERSION_CODES.KITKAT)) {
                                                                              statusBarHeight = ScreenUtils.getStatusBarHeight();
                                                                          }
                                                                          // When the visible frame starts at y 0, the status
                                                                          // bar does not take room from it, so its height is
                                                                          // not subtracted.
                                                                          if (r.top == 0) {
                                                                              statusBarHeight = 0;
                                                                          }
                                                                          // Example: a container 1920 high, a status bar of
                                                                          // 60, and a visible frame from 60 to 1100 give 1920
                                                                          // - 60 - 1040 = 820 for the keyboard.
                                                                          int keyHeight = screenHeight - statusBarHeight - (r.bottom - r.top);
                                                                          if (keyboardHeight == keyHeight) {
                                                                              return;
                                                                          }
                                                                          keyboardHeight = keyHeight;
                                                                          int h = measureInputHeight();
                                                                          // Anything above 180 pixels counts as an open
                                                                          // keyboard. In that case the input layout grows to
                                                                          // keyboard plus content height (820 + h in the
                                                                          // example); otherwise it shrinks back to its
                                                                          // measured height h.
                                                                          if (keyHeight > 180) {
                                                                              keyboardVisible = true;
                                                                              ViewLayoutUtils.setSize(inputView.getInputLayout(), ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight + h);
                                                                          } else {
                                                                              keyboardVisible = false;
                                                                              ViewLayoutUtils.setSize(inputView.getInputLayout(), ViewGroup.LayoutParams.MATCH_PARENT, h - extraHeight);
                                                                          }
                                                                      }
                                                                  }
        );

        // The keyboard is toggled after a 100 ms delay, once the layout listener is in place.
        KeyboardUtils.toggleKeyboardDelayed(getActivity(), 100);

        setSoftInputAdjust(true);
    }


    public int getCommentType() {
        return commentType;
    }


    @Override
    public void onClick(View v) {
    }


    /**
     * Sends whatever text the input currently holds, through the same checks as the send button.
     */
    public void sendCurrentComment() {
        trySendComment(inputView.getMessage());
    }

    /**
     * Only refocuses the input and shows the keyboard. The text itself is cleared in onResult
     * after a successful post.
     */
    public void clearInput() {
        inputView.focusAndShowKeyboard();
    }


    /**
     * Measuring with UNSPECIFIED width and height gives the layout's natural content height.
     * extraBottomOffset and extraHeight are then added to it.
     */
    private int measureInputHeight() {
        extraHeight = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        inputView.getInputLayout().measure(widthSpec, heightSpec);
        return inputView.getInputLayout().getMeasuredHeight() + extraBottomOffset + extraHeight;
    }

    @Override
    public void onDestroyView() {
        if(inputView!=null){
            // Saves the unsent text under the post id so loadInputCache can restore it next time.
            // The window's soft input state is then set back to hidden.
            inputView.setInputCache(commentInfo.getPostId());
        }
        setSoftInputAdjust(false);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_rich_text_detail;
    }

    @Override
    public void onInvisible() {

    }

    public void onPageEvent(PageInfo pageInfo, String requestId, String actionEven, String operationId, String areaId) {
    }

    private void handleBackOrCancel(boolean isBack) {

        // Only a back action with text in the input asks for confirmation. Every other case
        // cancels the pending request and closes at once.
        if (isBack && inputView.hasContent()) {
            showCancelDialog();
        } else {
            if (commentPresenter != null) {
                commentPresenter.cancel();
            }
            closeFragment();
        }
    }

    private void showCancelDialog() {
        // The dialog is built on first use and reused afterwards.
        if (cancelDialog == null) {

            cancelDialog = new NetFlowDialog(getActivity(), null, getActivity().getResources()
                    .getString(R.string.if_cancel_input_text),
                    getResources().getStringArray(R.array.btn_main_select),
                    6);
            cancelDialog.setListener(new NetFlowDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(final View v, final int index) {
                    // Index 0 only dismisses the dialog. Index 1 also cancels the pending request
                    // and closes the panel. Any other index is ignored.
                    switch (index) {
                        case 0:
                            cancelDialog.cancel();
                            break;
                        case 1:
                            cancelDialog.cancel();
                            if (commentPresenter != null) {
                                commentPresenter.cancel();
                            }
                            closeFragment();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        cancelDialog.show();
    }


    /**
     * 设置软键盘的显示状态
     */
    private void setSoftInputAdjust(boolean adjust) {
        // Only an Activity context has a window whose mode can be changed. Any other context, or
        // none at all after detaching, leaves the mode untouched.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (adjust) {

            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * 尝试发送评论，先绑定手机
     */
    private void trySendComment(String text) {
        // When the binding check fails, the send is abandoned. Not being logged in is reported
        // ahead of an unbound phone, and if neither app-level check explains the failure, no
        // callback fires.
        if (!ActivityRouter.checkBindMobileForComment(getActivity(), true, pageInfo, areaInfo, itemInfo)) {
            if (!LiVideoApplication.getInstance2().isLoggedIn()) {
                if (callback != null) {
                    callback.onNotLoggedIn();
                }
            } else if (!LiVideoApplication.getInstance2().isMobileBound()) {
                if (callback != null) {
                    callback.onRestricted();
                }
            }
            return;
        }

        // Text rejected by AppUtils.validateComment stops the send silently here, before
        // onSendStart is reported.
        if (!AppUtils.validateComment(text)) {
            return;
        }

        if (callback != null) {
            callback.onSendStart();
        }

        // The refreshing indicator stays up for the whole request. Any earlier request is
        // cancelled and dropped, so at most one is tracked.
        pushPopup.showRefreshing(true);
        if (commentPresenter != null) {
            commentPresenter.cancel();
            commentPresenter = null;
        }
        postComment(text);
    }


    /**
     * 发送评论
     */
    private void postComment(final String commentMsg) {
        // The post, @ and parent ids come from the CommentInfo passed in the arguments, and the
        // returned handle replaces commentPresenter.
        commentPresenter = ApiRequests.addComment(commentType, commentInfo.getPostId(), commentInfo.getAtId(), commentInfo.getParentId(), commentMsg, null, new ResultCallback<CommentProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(CommentProtocol result) {
                // The sent text is cleared from the input, so onDestroyView caches an empty draft
                // for this post.
                if (inputView != null) {
                    inputView.clearText();
                }
                // The returned comment is completed locally. Its type comes from commentType and
                // its author is the current user, an empty publish time becomes the localized
                // "just" string, and a reply takes the @ user from the fragment's CommentInfo (the
                // local variable shadows that field).
                CommentInfo commentInfo = result.getCommentInfo();
                if (commentInfo != null) {
                    commentInfo.setType(commentType + "");
                    commentInfo.setUserInfo(LiVideoApplication.getInstance2().getUserInfo2());
                    if (TextUtils.isEmpty(result.getCommentInfo().getPubTime())) {
                        commentInfo.setPubTime(AppUtils.getStringFormatted(R.string.just));
                    }
                    if (!TextUtils.isEmpty(result.getCommentInfo().getAtId())) {
                        commentInfo.setAtUser(InputNoPicFrag.this.commentInfo.getAtUser());
                    }
                }
                handleCommentResult(result);
                // The success message and a close after 1000 ms happen only when the presenter has
                // a refresh view. The callback still gets the comment, which may be null.
                if (pushPopup.getRefreshView() != null) {
                    pushPopup.showMessage(R.string.push_success);
                    pushPopup.getRefreshView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeFragment();
                        }
                    }, 1000);
                }

                if (callback != null) {
                    callback.onCommentSent(commentInfo);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                // On error the status view is hidden and the server message is toasted. The panel
                // stays open with the text in place, so the user can send again.
                pushPopup.hideStatusView(false);
                showToast(msg);
            }
        });
    }


    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        inputView.insertEmoji(emojicon);
    }


    private void handleCommentResult(BaseProtocol protocol) {
        // A returned comment with status "3" shows the input_verify toast. A response without a
        // comment shows the server's result message instead.
        if (protocol != null && protocol instanceof CommentProtocol) {
            CommentProtocol commentProtocol = (CommentProtocol) protocol;
            if (commentProtocol.getCommentInfo() != null) {
                String status = commentProtocol.getCommentInfo().getStatus();
                if (!TextUtils.isEmpty(status) && "3".equals(status)) {
                    showToastResId(R.string.input_verify);
                }
            } else {
                showToast(protocol.getResultMsg());
            }
        }
    }


    public void setCallback(CommentCallback callback) {
        this.callback = callback;
    }


    /**
     * 设置位置信息
     */
    public void setLocationInfo(PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        this.pageInfo = pageInfo;
        this.areaInfo = areaInfo;
        this.itemInfo = itemInfo;
    }

    /**
     * Receives the send flow. onSendStart fires after all checks pass, onCommentSent delivers the
     * completed comment, and onNotLoggedIn and onRestricted fire when the binding check fails.
     */
    public interface CommentCallback {
        void onSendStart();

        void onCommentSent(CommentInfo info);

        void onNotLoggedIn();

        void onRestricted();
    }
}

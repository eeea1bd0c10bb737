/*
 * Builds a share poster for either a content item or a tag card and offers it in a full-screen
 * dialog for sharing or saving. A caller enters through showContShare or showTagShare. These store
 * the item, share type and share handler in static fields and then open the dialog. 100 ms later
 * an off-screen layout is inflated, scaled to 720 px wide and filled with text, a cover image and
 * a QR bitmap. Once the cover step is done, a Handler message renders that layout into an image
 * file, and the share buttons send that file to WEIXIN, WEIXIN_CIRCLE or SINA, or copy it to DCIM.
 * All state is static and showDialog dismisses any previous dialog first, so each new call
 * replaces the state of the previous one.
 */
package com.mobile.videonews.boss.video.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.constants.ContentCard;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.player2.FullscreenListener;
import com.mobile.videonews.boss.video.storage.StoragePaths;
import com.mobile.videonews.boss.video.widget.LiRefreshView;
import com.mobile.videonews.boss.video.widget.share.ShareHandler;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * 卡片正文分享
 */
public class PlaybillShare {

    /**
     * Name passed to BitmapSaver.saveViewBitmap when the finished poster layout is rendered.
     */
    public static final String SHARE_PLAYBILL_NAME = "sharePlaybill";

    /**
     * Posted when the cover image has been downloaded, or at once when there is no cover; handler
     * finishes the poster on receiving it.
     */
    private static final int MSG_IMAGE_LOADED = 101;

    /**
     * The open dialog; set by showDialog and cleared in onDismiss only while it is still the same
     * instance.
     */
    private static Dialog dialog;
    /**
     * Item used when shareType is 1; the cancel button sets it to null.
     */
    private static ListContInfo contInfo;
    /**
     * Local path of the downloaded cover; reset to null in prepareCardView so a poster without a
     * picture leaves img_video as inflated.
     */
    private static String bitmapPath;
    /**
     * Path of the rendered poster that the share buttons send; written in showPlaybillReady and
     * not reset by the entry methods.
     */
    private static String shareImagePath;

    /**
     * Caller's share handler; its pending type records the pressed button (-1 none, 0 to 3 for the
     * four buttons) and is read in onDismiss.
     */
    private static ShareHandler listener;

    /**
     * Taken from the handler's popup listener; its onPopupDismissed is called when the dialog
     * closes.
     */
    private static FullscreenListener shareCallback;

    // 1 正文分享, 2 TAG分享
    private static int shareType;
    /**
     * Card used when shareType is not 1.
     */
    private static ContentCard shareContent;
    /**
     * Tag texts for the tag poster; only the first three are shown.
     */
    private static List<String> tags;

    /**
     * Set true only by the MSG_IMAGE_LOADED handling and reset by each entry method, so
     * showPlaybillReady renders nothing before the cover step has finished.
     */
    private static boolean imageReady;

    /**
     * Design width the dp sizes in adjustLayout are written for; scaleSize maps them onto
     * TARGET_WIDTH, the poster's pixel width.
     */
    private static final int BASE_WIDTH = 375;
    private static final int TARGET_WIDTH = 720;

    /**
     * Built with the Looper of the thread that loads this class, so cover-download callbacks are
     * handed back to that thread before rendering; msg.obj carries the poster layout.
     */
    private static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_IMAGE_LOADED:
                    // Without a downloaded cover, img_video keeps whatever the inflated layout
                    // gives it.
                    if (!TextUtils.isEmpty(bitmapPath)) {
                        ((ImageView) ((View) msg.obj).findViewById(R.id.img_video)).setImageBitmap(BitmapFactory.decodeFile(bitmapPath));
                    }
                    imageReady = true;
                    // Rendering waits for this message, so the poster is captured after the cover
                    // bitmap is set.
                    showPlaybillReady((View) msg.obj);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which is not
            // overridden here.
            return false;
        }
    });

    /**
     * 通过正文分享
     */
    public static void showContShare(Activity activity, ListContInfo cont, ShareHandler listener) {

        // Nothing opens without both an activity and an item.
        if (activity == null || cont == null) {
            return;
        }
        // Type 1 selects fillCardContent, the title sizing in adjustLayout and contInfo's name and
        // link for the SINA button.
        shareType = 1;
        imageReady = false;
        contInfo = cont;

        // Falls back to the snapshot as cover; this changes the caller's own cont object.
        if (TextUtils.isEmpty(contInfo.getPic()))
            contInfo.setPic(contInfo.getSnap());

        PlaybillShare.listener = listener;
        if (listener != null) {
            shareCallback = listener.getPopupListener();
            // -1 marks that no platform has been chosen yet; each button overwrites it before
            // dismissing.
            PlaybillShare.listener.setPendingType(-1);
        }
        showDialog(activity);
    }

    /**
     * 通过TAG分享
     */
    public static void showTagShare(Activity activity, ContentCard cont, List<String> tagList, ShareHandler listener) {
        if (activity == null || cont == null) {
            return;
        }
        // Any value other than 1 routes to fillTagContent and to shareContent's name and link.
        shareType = 2;
        imageReady = false;
        shareContent = cont;
        tags = tagList;

        PlaybillShare.listener = listener;
        if (listener != null) {
            shareCallback = listener.getPopupListener();
            PlaybillShare.listener.setPendingType(-1);
        }
        showDialog(activity);
    }

    public static Uri toFileUri(String imagePath) {
        String n = "file://";
        return Uri.parse(n + imagePath);
    }


    /**
     * Opens a fresh full-screen dialog with the loading spinner, wires the cancel and share
     * buttons, and schedules the poster build.
     */
    private static void showDialog(final Activity activity) {
        // Dismissing the old dialog fires its onDismiss listener, which may report it dismissed.
        if (dialog != null) {
            dialog.dismiss();
        }
        // A new Dialog on every call; the listeners below reach it through the static field, so
        // they always act on the newest one.
        dialog = new Dialog(activity, R.style.StyleDialogBill);
        dialog.setContentView(R.layout.ppw_playbill);
        // 设置一样的Mask
        AppUtils.setShareMask(activity, true, R.color.li_common_white);

        // Stretches the window to the whole screen; a failure is only logged and the dialog keeps
        // its default size.
        try {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                AppUtils.setShareMaskVisible(activity, false);
                // The old dialog's dismissal can arrive after showDialog has already stored a new
                // one, so only the matching instance is cleared.
                if (dialog == arg0) {
                    dialog = null;
                }
                // -1 means the dialog closed without choosing a platform. Platform 2 (Sina) does
                // not report the dismissal here.
                int id = -1;
                if (listener != null)
                    id = listener.getPendingType();
                if (shareCallback != null && id != 2) {
                    shareCallback.onPopupDismissed();
                }
            }
        });
        dialog.show();

        // The spinner keeps running until showPlaybillReady hides it.
        LiRefreshView refreshView = (LiRefreshView) dialog.findViewById(R.id.li_refresh);
        if (refreshView != null) {
            refreshView.showRefreshing(true);
        }

        // Cancel closes the dialog and drops contInfo; the pending type is still -1 here unless a
        // button changed it.
        LinearLayout bottom_cancle = (LinearLayout) dialog.findViewById(R.id.ll_ppw_share_bottom_cancle);
        bottom_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                contInfo = null;
                if (shareCallback != null) {
                    shareCallback.onPopupDismissed();
                }
            }
        });

        // 延迟准备海报布局
        dialog.findViewById(R.id.layout_ppw_playbill).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread 100 ms after the dialog is shown and builds the poster
                // off-screen.
                prepareCardView(activity);
            }
        }, 100);

        // share button
        bindShareButtons(activity);
    }

    /**
     * 准备图片的layout
     */
    private static void prepareCardView(Context ctx) {

        // Inflated without a parent, so the poster never joins a window and is laid out only by
        // the explicit measure and layout calls in adjustLayout and the fill methods.
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View layout = inflater.inflate(R.layout.ppw_bill_cont_content, null, false);

        // Cleared first so a cover from an earlier poster is not drawn when this one has no
        // picture.
        bitmapPath = null;
        // 构建基础界面
        adjustLayout(layout, TARGET_WIDTH);

        // 个性化数据实现
        fillByType(layout);
    }

    /**
     * 将375宽度下的尺寸按比例缩放到720像素宽度下的尺寸
     */
    private static int scaleSize(int dpSize) {
        // Example: scaleSize(60) = 60*720/375 = 115.2, rounded half up to 115; scaleSize(15) =
        // 28.8 gives 29. The division runs in double so the fraction survives until rounding.
        return new BigDecimal((dpSize * TARGET_WIDTH) / (double) BASE_WIDTH).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * 根据不同分享类型实现数据 - TAG
     */
    private static void fillTagContent(final View layout) {

        // Only a card with a non-empty user id is filled; otherwise no message is posted,
        // imageReady stays false and the preview is never rendered.
        if (shareContent != null && !TextUtils.isEmpty(shareContent.getUserId())) {
            if (!TextUtils.isEmpty(shareContent.getPic())) {
                // The callback stores the local path and posts the layout to handler; the poster
                // is rendered only after that.
                FrescoImageUtil.downloadImageHashed(shareContent.getPic(),
                        LiVideoApplication.getInstance2(), StoragePaths.getImageDir(),
                        new FrescoImageUtil.DownloadCallback() {
                            @Override
                            public void onDownloaded(String imgPath) {
                                bitmapPath = imgPath;
                                Message msg = new Message();
                                msg.what = MSG_IMAGE_LOADED;
                                msg.obj = layout;
                                handler.sendMessage(msg);
                            }
                        });
            } else {
                // No cover, so post at once. sendMessage only queues the message, so when this
                // runs on the handler's thread the text, QR and layout steps below finish before
                // rendering.
                Message msg = new Message();
                msg.what = MSG_IMAGE_LOADED;
                msg.obj = layout;
                handler.sendMessage(msg);
            }
            TextView title1 = (TextView) layout.findViewById(R.id.tv_video_text);
            title1.setVisibility(View.GONE);

            TextView title2 = (TextView) layout.findViewById(R.id.tv_video_text2);
            LinearLayout ll_tag_cont_title_contain = (LinearLayout) layout.findViewById(R.id.ll_tag_cont_title_contain);
            ll_tag_cont_title_contain.setVisibility(View.VISIBLE);
            title2.setVisibility(View.VISIBLE);
            // The tag poster uses the second title view with a "# " prefix, e.g. nickname abc
            // shows as "# abc".
            title2.setText("# " + shareContent.getNickname());

            // At most three tags are shown: the rows start INVISIBLE, keeping their space, and are
            // revealed in order, and the loop stops at the third. With no tags the whole block is
            // made INVISIBLE.
            if (tags != null && tags.size() != 0) {
                TextView tv_tag_cont_title1 = (TextView) layout.findViewById(R.id.tv_tag_cont_title1);
                TextView tv_tag_cont_title2 = (TextView) layout.findViewById(R.id.tv_tag_cont_title2);
                TextView tv_tag_cont_title3 = (TextView) layout.findViewById(R.id.tv_tag_cont_title3);
                LinearLayout ll_tag_cont_title1 = (LinearLayout) layout.findViewById(R.id.ll_tag_cont_title1);
                LinearLayout ll_tag_cont_title2 = (LinearLayout) layout.findViewById(R.id.ll_tag_cont_title2);
                LinearLayout ll_tag_cont_title3 = (LinearLayout) layout.findViewById(R.id.ll_tag_cont_title3);
                ll_tag_cont_title1.setVisibility(View.INVISIBLE);
                ll_tag_cont_title2.setVisibility(View.INVISIBLE);
                ll_tag_cont_title3.setVisibility(View.INVISIBLE);
                for (int i = 0; i < tags.size(); i++) {
                    if (i == 0) {
                        ll_tag_cont_title1.setVisibility(View.VISIBLE);
                        tv_tag_cont_title1.setText(tags.get(i));
                    } else if (i == 1) {
                        ll_tag_cont_title2.setVisibility(View.VISIBLE);
                        tv_tag_cont_title2.setText(tags.get(i));
                    } else if (i == 2) {
                        ll_tag_cont_title3.setVisibility(View.VISIBLE);
                        tv_tag_cont_title3.setText(tags.get(i));
                        break;
                    }
                }
            } else {
                ll_tag_cont_title_contain.setVisibility(View.INVISIBLE);
            }

            // 填充二维码数据
            ImageView imgQrCode = (ImageView) layout.findViewById(R.id.img_qrcode);

            // The link gets a stamp parameter through AppUtils.addStampParam with argument 8, the
            // same call the SINA button makes.
            String realUrl = AppUtils.addStampParam(shareContent.getShareInfo().getUrl(), 8);
            // 115 px square at the 720 width, the same size adjustLayout gives img_qrcode.
            int newSize = scaleSize(60);

            Bitmap qrBitmap = com.xys.libzxing.b.c.a_2.a(realUrl, newSize, newSize, null, 0);

            // The bitmap is written to the image directory, recycled, then decoded back from that
            // file into img_qrcode, so the view never holds the recycled instance.
            String qrImage = FrescoImageUtil.saveBitmap(qrBitmap, StoragePaths.getImageDir(), "shareQR", true);
            if (qrBitmap != null) {
                qrBitmap.recycle();
            }
            imgQrCode.setImageBitmap(BitmapFactory.decodeFile(qrImage));

            // Final pass that applies the sizes from adjustLayout and the filled text: width
            // exactly 720, height at most 1278, the height adjustLayout derives as 720*467/263.
            layout.measure(View.MeasureSpec.makeMeasureSpec(TARGET_WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec
                    .makeMeasureSpec(1278, View.MeasureSpec.AT_MOST));
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        }

    }

    /**
     * Renders the filled layout to a file and shows it scaled in the dialog; does nothing while
     * imageReady is false.
     */
    private static void showPlaybillReady(View layout) {
        if (imageReady) {
            int[] pSize = new int[2];
            // saveViewBitmap fills pSize; the code below reads index 0 as width and index 1 as
            // height.
            shareImagePath = BitmapSaver.saveViewBitmap(layout, SHARE_PLAYBILL_NAME, pSize);

            // 显示到页面
            if (dialog != null) {
                SimpleDraweeView img_playbill = (SimpleDraweeView) dialog.findViewById(R.id.img_playbill);
                // 统一按照屏幕宽度设置填充
                int showWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(56) * 2;
                if (showWidth > 0) {
                    // Keeps the aspect ratio: on a 1080 px screen with dp2px(56) = 168, showWidth
                    // = 1080 - 336 = 744, and a 720x1278 poster gets 1278*744/720 = 1320 px height
                    // after integer division.
                    int newHeight = pSize[1] * showWidth / pSize[0];
                    ViewLayoutUtils.setSize(img_playbill, showWidth, newHeight);
                }

                // Radius 4 goes to RoundingParams.fromCornersRadius, which takes pixels.
                loadRoundedImage(img_playbill, toFileUri(shareImagePath), 4);

                LiRefreshView refreshView = (LiRefreshView) dialog.findViewById(R.id.li_refresh);
                if (refreshView != null) {
                    refreshView.hide();
                    refreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * 填充分享正文的实现
     */
    private static void fillCardContent(final View layout) {
        // Requires a non-empty content id; otherwise nothing is filled or posted and the spinner
        // keeps running.
        if (contInfo != null && !TextUtils.isEmpty(contInfo.getContId())) {
            if (!TextUtils.isEmpty(contInfo.getPic())) {
                FrescoImageUtil.downloadImageHashed(contInfo.getPic(),
                        LiVideoApplication.getInstance2(), StoragePaths.getImageDir(),
                        new FrescoImageUtil.DownloadCallback() {
                            @Override
                            public void onDownloaded(String imgPath) {
                                bitmapPath = imgPath;
                                Message msg = new Message();
                                msg.what = MSG_IMAGE_LOADED;
                                msg.obj = layout;
                                handler.sendMessage(msg);
                            }
                        });
            } else {
                // No cover, so queue the message at once; as in fillTagContent, it is handled
                // after this method returns.
                Message msg = new Message();
                msg.what = MSG_IMAGE_LOADED;
                msg.obj = layout;
                handler.sendMessage(msg);
            }

            TextView title2 = (TextView) layout.findViewById(R.id.tv_video_text2);
            LinearLayout ll_tag_cont_title_contain = (LinearLayout) layout.findViewById(R.id.ll_tag_cont_title_contain);
            // The tag block and subtitle are GONE rather than INVISIBLE, so they take no height in
            // the content poster.
            ll_tag_cont_title_contain.setVisibility(View.GONE);
            title2.setVisibility(View.GONE);

            // 名字
            TextView nameText = (TextView) layout.findViewById(R.id.tv_video_text);
            nameText.setText(contInfo.getName());
            nameText.setVisibility(View.VISIBLE);

            // 填充二维码数据
            ImageView imgQrCode = (ImageView) layout.findViewById(R.id.img_qrcode);

            // Link for the QR bitmap, stamped the same way as in fillTagContent.
            String realUrl = AppUtils.addStampParam(contInfo.getShareInfo().getUrl(), 8);
            int newSize = scaleSize(60);

            Bitmap qrBitmap = com.xys.libzxing.b.c.a_2.a(realUrl, newSize, newSize, null, 0);

            String qrImage = FrescoImageUtil.saveBitmap(qrBitmap, StoragePaths.getImageDir(), "shareQR", true);
            if (qrBitmap != null) {
                qrBitmap.recycle();
            }
            imgQrCode.setImageBitmap(BitmapFactory.decodeFile(qrImage));

            // Same final measure and layout as the tag poster, applying adjustLayout's sizes.
            layout.measure(View.MeasureSpec.makeMeasureSpec(TARGET_WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec
                    .makeMeasureSpec(1278, View.MeasureSpec.AT_MOST));
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        }
    }

    /**
     * Type 1 fills a content poster; any other value fills a tag poster.
     */
    private static void fillByType(View layout) {
        if (shareType == 1) {
            fillCardContent(layout);
        } else {
            fillTagContent(layout);
        }
    }

    /**
     * 准备分享按钮的事件
     */
    private static void bindShareButtons(final Activity activity) {
        // Runs right after show(), so these views already exist; each button sets the pending type
        // before dismissing, and onDismiss reads it.
        View btn = dialog.findViewById(R.id.ll_ppw_share_first);
        // When WEIXIN is not installed, only the icons of the first two buttons change; both stay
        // clickable.
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ImageView iv_wx = (ImageView) dialog.findViewById(R.id.iv_ppw_share_first);
            if (null != iv_wx)
                iv_wx.setImageResource(R.drawable.share_wx_no);

            ImageView iv_friend = (ImageView) dialog.findViewById(R.id.iv_ppw_share_second);
            if (null != iv_friend)
                iv_friend.setImageResource(R.drawable.share_friend_no);
        }
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.setPendingType(0);

                recordShareChannel(1);
                // Sends the poster file last written by showPlaybillReady.
                ShareUtils.shareLocalImage(SHARE_MEDIA.WEIXIN, activity, shareImagePath, listener);
                // Dismissing runs onDismiss with pending type 0, which notifies shareCallback.
                dialog.dismiss();
            }
        });

        btn = dialog.findViewById(R.id.ll_ppw_share_second);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.setPendingType(1);

                // Pending type 2 was set just above, so onDismiss skips onPopupDismissed for this
                // platform.
                recordShareChannel(2);
                ShareUtils.shareLocalImage(SHARE_MEDIA.WEIXIN_CIRCLE, activity, shareImagePath, listener);
                dialog.dismiss();
            }
        });

        btn = dialog.findViewById(R.id.ll_ppw_share_third);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.setPendingType(2);

                recordShareChannel(3);
                // Title and link come from the data of the current share type.
                String title = null;
                String url = null;
                // If the item for the current type is null, title and url stay null and
                // addStampParam receives null.
                if (shareType == 1 && contInfo != null) {
                    title = contInfo.getName();
                    url = contInfo.getShareInfo().getUrl();
                } else if (shareType != 1 && shareContent != null) {
                    title = shareContent.getNickname();
                    url = shareContent.getShareInfo().getUrl();
                }
                ShareUtils.shareLocalImage(SHARE_MEDIA.SINA, activity, shareImagePath, title, AppUtils.addStampParam(url,
                        8), listener);
                dialog.dismiss();
            }
        });

        btn = dialog.findViewById(R.id.ll_ppw_share_fourth);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.setPendingType(3);

                recordShareChannel(4);
                // Without storage permission the request is made and the dialog stays open; the
                // user must tap again after granting.
                if (!PermissionUtil.hasStoragePermission(activity)) {
                    PermissionUtil.requestStoragePermission(activity);
                    return;
                }
                // Named by the current time in milliseconds, so repeated saves get different
                // files.
                String name = System.currentTimeMillis() + ".png";
                String dir = Environment.getExternalStorageDirectory() + File.separator +
                        Environment.DIRECTORY_DCIM;
                try {
                    FileUtils.ensureDirectory(dir);
                    String desFile = dir + File.separator + name;
                    FileUtils.copyFileWithProgress(shareImagePath, desFile, (Handler) null);

                    // 发送广播通知图库更新
                    File file = new File(desFile);
                    Intent scannerIntent = new Intent(Intent
                            .ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                    // The scan broadcast lets the gallery list the copied file.
                    activity.sendBroadcast(scannerIntent);

                    AppUtils.showToastRes(R.string.pic_save_success);
                    dialog.dismiss();

                    if (shareCallback != null) {
                        shareCallback.onPopupDismissed();
                    }
                } catch (Exception e) {
                    // On any failure a toast is shown and the dialog stays open.
                    e.printStackTrace();
                    AppUtils.showToastRes(R.string.pic_save_fail);
                }
            }
        });
    }

    /**
     * 内容卡片的版面设定
     */
    private static void adjustLayout(View layout, int desSize) {
        // Poster aspect 263:467; for 720 this gives 336240/263 = 1278, the height cap used by the
        // fill methods.
        int finalHeight = desSize * 467 / 263;
        // An initial frame, then a measure with exact width and unconstrained height and a layout
        // to the measured size. The LayoutParams edits below take effect only at the final measure
        // in the fill methods, because the view has no window to act on requestLayout.
        layout.layout(0, 0, desSize, finalHeight);
        layout.measure(View.MeasureSpec.makeMeasureSpec(desSize, View.MeasureSpec
                .EXACTLY), View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        // 方便计算, 将dp转化为px数字
        int dimenPad = scaleSize(15);
        int dimenChild = scaleSize(6);
        // At 720 wide, dimenPad is 29 px, dimenChild 12 px and dimenContent 60*720/375 = 115.2,
        // rounded to 115.
        int dimenContent = scaleSize(60);

        // 整体阴影区域
        View aView = layout.findViewById(R.id.iv_shadow_backg);
        aView.getLayoutParams().height = scaleSize(20);
        // 场景适配范围
        aView = layout.findViewById(R.id.layout_content_child);
        aView.setPadding(dimenPad, dimenPad, dimenPad, dimenChild);
        aView.getLayoutParams().width = desSize;
        aView.requestLayout();

        // logo适配范围
        aView = layout.findViewById(R.id.iv_mypage_about_us_logo);
        aView.getLayoutParams().width = scaleSize(96);
        aView.getLayoutParams().height = scaleSize(32);
        // logo文字
        aView = layout.findViewById(R.id.iv_mypage_about_us_logo_text);
        aView.getLayoutParams().width = scaleSize(90);
        aView.getLayoutParams().height = scaleSize(14);

        // 调整留白
        ViewGroup.LayoutParams lp = layout.findViewById(R.id.ll_logo_content).getLayoutParams();
        ((ViewGroup.MarginLayoutParams) lp).topMargin = scaleSize(19);

        aView = layout.findViewById(R.id.ll_cornor_chi);
        ((ViewGroup.MarginLayoutParams) aView.getLayoutParams()).bottomMargin = scaleSize(12);
        aView.setPadding(dimenContent, dimenContent, dimenContent, 0);
        aView.requestLayout();
        // Example: 720 - (115 + 29) * 2 = 432 px, leaving both paddings on each side.
        int imgWidth = desSize - (dimenContent + dimenPad) * 2;
        // 调整中部插图尺寸
        View vImg = layout.findViewById(R.id.img_video);
        vImg.getLayoutParams().width = imgWidth;
        // The cover keeps a 230:310 ratio: 432 * 310 / 230 = 582 px.
        vImg.getLayoutParams().height = vImg.getLayoutParams().width * 310 / 230;
        vImg.requestLayout();

        // 正文标题
        if (shareType == 1) {
            TextView title1 = (TextView) layout.findViewById(R.id.tv_video_text);
            ViewGroup.LayoutParams params = title1.getLayoutParams();
            // 标题
            // 设置 topMargin 10dp
            ((LinearLayout.LayoutParams) params).topMargin = scaleSize(10);
            // 设置底间距 bottomMargin 30dp
            ((LinearLayout.LayoutParams) params).bottomMargin = scaleSize(30);
            title1.setLayoutParams(params);
            //设置字体大小
            title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(22));
        }
        // The subtitle is sized for both types: top margin 19 px, text 20*720/375 = 38.4, rounded
        // to 38 px.
        TextView tag_cont_title2 = (TextView) layout.findViewById(R.id.tv_video_text2);
        ViewGroup.LayoutParams params = tag_cont_title2.getLayoutParams();
        // 小标题
        // 设置 topMargin 10dp
        ((LinearLayout.LayoutParams) params).topMargin = scaleSize(10);
        tag_cont_title2.setLayoutParams(params);
        //设置字体大小
        tag_cont_title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(20));

        //适配TAG标签
        View ll_tag_cont_title_contain = layout.findViewById(R.id.ll_tag_cont_title_contain);
        ViewGroup.LayoutParams params2 = ll_tag_cont_title_contain.getLayoutParams();
        ((MarginLayoutParams) params2).bottomMargin = scaleSize(25);
        ((MarginLayoutParams) params2).topMargin = scaleSize(15);
        ll_tag_cont_title_contain.requestLayout();

        // Each tag row gets a 15 px dot (scaleSize(8)), a 12 px text indent (scaleSize(6)) and 23
        // px text (scaleSize(12)); rows two and three also get a 4 px top margin.
        TextView tv_tag_cont_point1 = (TextView) layout.findViewById(R.id.tv_tag_cont_point1);
        ViewGroup.LayoutParams params3 = tv_tag_cont_point1.getLayoutParams();
        ((LinearLayout.LayoutParams) params3).width = scaleSize(8);
        ((LinearLayout.LayoutParams) params3).height = scaleSize(8);
        tv_tag_cont_point1.requestLayout();

        TextView tv_tag_cont_title1 = (TextView) layout.findViewById(R.id.tv_tag_cont_title1);
        ViewGroup.LayoutParams params4 = tv_tag_cont_title1.getLayoutParams();
        ((LinearLayout.LayoutParams) params4).leftMargin = scaleSize(6);
        tv_tag_cont_title1.setLayoutParams(params4);
        //设置字体大小
        tv_tag_cont_title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(12));

        View ll_tag_cont_title2 = layout.findViewById(R.id.ll_tag_cont_title2);
        ViewGroup.LayoutParams params5 = ll_tag_cont_title2.getLayoutParams();
        ((MarginLayoutParams) params5).topMargin = scaleSize(2);
        ll_tag_cont_title2.requestLayout();
        TextView tv_tag_cont_point2 = (TextView) layout.findViewById(R.id.tv_tag_cont_point2);
        ViewGroup.LayoutParams params6 = tv_tag_cont_point2.getLayoutParams();
        ((LinearLayout.LayoutParams) params6).width = scaleSize(8);
        ((LinearLayout.LayoutParams) params6).height = scaleSize(8);
        tv_tag_cont_point2.requestLayout();
        TextView tv_tag_cont_title2 = (TextView) layout.findViewById(R.id.tv_tag_cont_title2);
        ViewGroup.LayoutParams params7 = tv_tag_cont_title2.getLayoutParams();
        ((LinearLayout.LayoutParams) params7).leftMargin = scaleSize(6);
        tv_tag_cont_title2.setLayoutParams(params7);
        //设置字体大小
        tv_tag_cont_title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(12));

        View ll_tag_cont_title3 = layout.findViewById(R.id.ll_tag_cont_title3);
        ViewGroup.LayoutParams params8 = ll_tag_cont_title3.getLayoutParams();
        ((MarginLayoutParams) params8).topMargin = scaleSize(2);
        ll_tag_cont_title3.requestLayout();
        TextView tv_tag_cont_point3 = (TextView) layout.findViewById(R.id.tv_tag_cont_point3);
        ViewGroup.LayoutParams params9 = tv_tag_cont_point3.getLayoutParams();
        ((LinearLayout.LayoutParams) params9).width = scaleSize(8);
        ((LinearLayout.LayoutParams) params9).height = scaleSize(8);
        tv_tag_cont_point3.requestLayout();
        TextView tv_tag_cont_title3 = (TextView) layout.findViewById(R.id.tv_tag_cont_title3);
        ViewGroup.LayoutParams params10 = tv_tag_cont_title3.getLayoutParams();
        ((LinearLayout.LayoutParams) params10).leftMargin = scaleSize(6);
        tv_tag_cont_title3.setLayoutParams(params10);
        //设置字体大小
        tv_tag_cont_title3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(12));

        // 二维码区域
        View llBillBottomBar = layout.findViewById(R.id.ll_bill_bottom_bar);
        // Bottom-bar margins come to 19, 29, 115 and 108 px for 10, 15, 60 and 56 at the 375
        // width.
        ViewGroup.LayoutParams bottom_bar = llBillBottomBar.getLayoutParams();
        // 设置top topMargin10 dp
        ((LinearLayout.LayoutParams) bottom_bar).topMargin = scaleSize(10);
        // 设置底间距 bottomMargin 15dp
        ((LinearLayout.LayoutParams) bottom_bar).bottomMargin = scaleSize(15);
        // 设置左间距
        ((LinearLayout.LayoutParams) bottom_bar).leftMargin = scaleSize(60);
        // 设置右间距
        ((LinearLayout.LayoutParams) bottom_bar).rightMargin = scaleSize(56);
        llBillBottomBar.setLayoutParams(bottom_bar);
        // 扫码字体大小调整
        TextView scanText = (TextView) layout.findViewById(R.id.tv_summary_qrcode);
        scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(12));
        // 调整分隔符大小
        TextView verticalLine = (TextView) layout.findViewById(R.id.tv_long_angle);
        // Separator 15 by 25 px, from 8 and 13 at the 375 width.
        verticalLine.getLayoutParams().width = scaleSize(8);
        verticalLine.getLayoutParams().height = scaleSize(13);
        ((RelativeLayout.LayoutParams) verticalLine.getLayoutParams()).leftMargin = scaleSize(8);
        // QR view fixed at 115 px square with FIT_XY, so the 115 px bitmap decoded in the fill
        // methods fills it exactly.
        ImageView imgQrCode = (ImageView) layout.findViewById(R.id.img_qrcode);
        ViewGroup.LayoutParams param = imgQrCode.getLayoutParams();
        ((RelativeLayout.LayoutParams) param).width = scaleSize(60);
        ((RelativeLayout.LayoutParams) param).height = scaleSize(60);
        imgQrCode.setLayoutParams(param);
        imgQrCode.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * 加载圆角图片（默认center_inside 加载失败 透明占位图）
     */
    public static void loadRoundedImage(SimpleDraweeView frescoView, Uri imgSrc, int radius) {
        // Evicting this URI first means a file rewritten at the same path is loaded again rather
        // than shown from an older cached copy.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(imgSrc);// 清理内存缓存
        imagePipeline.evictFromDiskCache(imgSrc);// 清理磁盘缓存
        imagePipeline.evictFromCache(imgSrc);// 清理内存以及磁盘缓存

        GenericDraweeHierarchy hierarchy = frescoView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchy.setPlaceholderImage(R.drawable.transparent, ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchy.setFailureImage(R.drawable.transparent, ScalingUtils.ScaleType.CENTER_INSIDE);
        // A radius of 0 or less leaves the hierarchy's current rounding unchanged.
        if (radius > 0) {
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(radius));
        }
        frescoView.setImageURI(imgSrc);
    }

    private static void recordShareChannel(int id) {
    }
}

/*
 * Concrete "my videos" screen that adds picking, uploading, deleting and pull-to-refresh to the
 * base list. Pull-to-refresh and the REFRESH_DATA bus event reload from a fixed first-page path,
 * while load-more asks the list manager for nextUrl; both answer through the base callbacks.
 * Tapping a row plays it, deletes it after a confirm dialog, or starts the pick flow. That flow
 * checks for a bound mobile number, then video permission, then opens the system picker;
 * onActivityResult resolves a file path and uploadVideo fetches upload info before opening the
 * submit screen. startType, read from the intent, decides whether resumeWork restores an opaque
 * window that a swipe-back callback made translucent.
 */
package com.mobile.videonews.boss.video.act.mine.video;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.cache.PaikeVideoListManager;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.common.UGCContent;
import com.mobile.videonews.boss.video.net.http.protocol.videoupload.OssUploadProtocol;
import com.mobile.videonews.boss.video.player.PlayInfoConverter;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.PermissionUtil;
import com.mobile.videonews.boss.video.util.TranslucentUtils;
import com.mobile.videonews.boss.video.widget.NetFlowDialog;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class VideoNewsFlowAty extends VideoNewsBaseAty {

    /**
     * Request code for the system video picker, matched again in onActivityResult.
     */
    private int pickRequestCode = 66;
    /**
     * Separate presenter over rl_activity_gain_manage, used only for the loading overlay while
     * upload info is fetched.
     */
    private DefaultListPresenter loadingView;
    /**
     * Created on the first delete and reused for later ones.
     */
    private NetFlowDialog deleteDialog;
    /**
     * Copied from the "isStart" intent extra; a nonzero value skips one opaque restore in
     * resumeWork.
     */
    private int startType = 0;

    @Override
    public void onDataBound() {

    }

    /**
     * Three gates in order: without a bound mobile number the bind page opens; without video
     * permissions they are requested, and onRequestPermissionsResult calls back here; only after
     * both does the picker start.
     */
    private void pickVideo() {
        if (LiVideoApplication.getInstance2().isMobileBound()) {
            if (PermissionUtil.hasVideoPermissions(this)) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("video/*");
                startActivityForResult(intent, pickRequestCode);
            } else {
                PermissionUtil.requestVideoPermissions(this);
            }
        } else {
            ActivityRouter.openMobileBindPage(this, "4", true);
        }
    }

    private void uploadVideo(final String videoPath) {
        // The loading overlay is shown on start and ended on both error and result; the submit
        // screen opens only when the response carries upload info.
        ApiRequests.getOssUploadInfo(new ResultCallback<OssUploadProtocol>() {
            @Override
            public void onStart() {
                loadingView.showLoading();
            }

            @Override
            public void onError(String code, String detail) {
                loadingView.endLoading();
                // Falls back to the generic network error text when the server gives no detail.
                if (!TextUtils.isEmpty(detail)) {
                    AppUtils.showToast(detail);
                } else {
                    AppUtils.showToastRes(R.string.net_request_error);
                }
            }

            @Override
            public void onResult(OssUploadProtocol result) {
                loadingView.endLoading();
                if (result.getOssUploadInfo() != null) {
                    // The submit screen receives both the upload info and the local file path
                    // under fixed extra keys.
                    Intent intent = new Intent(VideoNewsFlowAty.this, VideoNewsV4Submit.class);
                    intent.putExtra("OssUploadInfo", result.getOssUploadInfo());
                    intent.putExtra("videoPath", videoPath);
                    startActivity(intent);
                } else {
                    AppUtils.showToastRes(R.string.net_request_error);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Paired with the register in initListeners so the REFRESH_DATA subscription ends with the
        // activity.
        RxBus.get().unregister(this);
    }

    @Override
    public void pauseWork() {
        super.pauseWork();
    }

    @Override
    public void resumeWork() {
        super.resumeWork();
        // For example, when opened with isStart=1 the first resume leaves the window as it is;
        // startType is then reset to 0, so every later resume restores opacity.
        if (startType == 0) {
            TranslucentUtils.restoreOpaque(this);
        }
        startType = 0;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Registered after super.initListeners, so the first load, which the base starts, does not
        // come through the bus.
        RxBus.get().register(this);

        // One of the swipe-back helper's callbacks makes the window translucent; resumeWork is
        // where it is made opaque again.
        c_2.c(this).c(true).a(new com.jude.swipbackhelper.e_2() {
            @Override
            public void c() {
                TranslucentUtils.makeTranslucent(VideoNewsFlowAty.this);
            }

            @Override
            public void a(float fractionAnchor, int direction, boolean isEnding) {

            }

            @Override
            public void a() {
            }

            @Override
            public void b() {

            }
        });

        titleBar.setTitleText(R.string.mine_video_title);
        titleBar.setTitleBold();
        refreshLayout.setPtrHandler(new com.chanven.lib.cptr.b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                // Pull-to-refresh always reloads from the first page.
                startGetData("");
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.chanven.lib.cptr.loadmore.e_2() {

            @Override
            public void a() {
                // Load-more passes the stored nextUrl; the manager answers through
                // onVideoListLoaded, which rebuilds the whole list.
                PaikeVideoListManager.getInstance().loadVideoList(nextUrl, VideoNewsFlowAty.this);
            }
        });
        adapter.setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemAction(int extra1, final int position, int extra2, View clickView) {
                // The id of the clicked view, not the item's type, selects the action.
                final UGCContent content = (UGCContent) adapter.getItem(position);
                switch (clickView.getId()) {
                    case R.id.ll_small_play:
                        ActivityRouter.openVideoPlay(VideoNewsFlowAty.this, PlayInfoConverter.ugcToPlayDetail(content));
                        break;
                    case R.id.tv_delete_content_img:
                        confirmDelete(position, content);
                        break;
                    case R.id.iv_upvideo:
                        pickVideo();
                        break;
                }
            }

            @Override
            public void onScrollIdle() {

            }
        });

        loadingView = new DefaultListPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) VideoNewsFlowAty.this.findViewById(R.id.rl_activity_gain_manage);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                // The cursor is declared outside the try so the catch can close it if an error
                // hits after the query.
                Cursor cursor = null;
                try {
                    Uri selectedVideo = data.getData();
                    String[] filePathColumn = {MediaStore.Video.Media.DATA};
                    // Asks the content resolver for the DATA column of the picked URI to obtain a
                    // file path.
                    cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    uploadVideo(picturePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    AppUtils.showToastRes(R.string.error_video_select);
                }
            }
        } else if (requestCode == 200) {
            // Request 200 only reopens the picker, and only when a mobile number is now bound.
            if (LiVideoApplication.getInstance2().isMobileBound()) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, pickRequestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission shows the explanation dialog and stops; if all are granted
        // the pick flow is retried. An empty results array also leads to the retry, since the loop
        // has nothing to reject.
        if (requestCode == 3) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showConfirmDialog(this, R.string.start_qupai_service, R.string.start_qupai_service_desc, null);
                    return;
                }
            }
            pickVideo();
        }
    }

    @Override
    @Subscribe(tags = {@Tag("REFRESH_DATA")})
    public void startGetData(String nextUrl) {
        PaikeVideoListManager.getInstance().loadVideoList("/jsp/v1/myVideoList.jsp", VideoNewsFlowAty.this);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        startType = intent.getIntExtra("isStart", 0);
    }

    protected void confirmDelete(final int position, final UGCContent content) {
        // The dialog is built lazily on the first delete and kept for reuse.
        if (deleteDialog == null) {
            deleteDialog = new NetFlowDialog(this, null, getResources().getString(R.string.if_delete_thispcontent_text), getResources().getStringArray(R.array.btn_select));
        }

        // The listener is replaced on each call so it captures the current position and content.
        deleteDialog.setListener(new NetFlowDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int which) {
                switch (which) {
                    // Button index 0 deletes; index 1 only closes the dialog.
                    case 0:
                        deleteDialog.cancel();
                        // This guard keeps removeItem in range if the list has changed since the
                        // tap.
                        if (adapter != null && adapter.getItemCount() > 0 && position < adapter.getItemCount()) {
                            BaseRecyclerAdapter currentAdapter = adapter;
                            currentAdapter.removeItem(position);
                            deleteContent(content);
                            adapter.notifyDataSetChanged();
                            // The adapter has a leading item that the protocol and manager lists
                            // lack, so adapter position p maps to list index p-1; deleting the row
                            // at position 3 removes index 2 from both lists.
                            protocol.getUgcContList().remove(position - 1);
                            PaikeVideoListManager.getInstance().removeVideoAt(position - 1);
                        }
                        break;
                    case 1:
                        deleteDialog.cancel();
                        break;
                }
            }
        });
        deleteDialog.show();
    }


    /**
     * 删除该用户稿件
     */
    public void deleteContent(UGCContent content) {
        // Stored in request so a back press or release cancels the delete call. The row is already
        // gone locally, and a failure only shows the message without restoring it.
        request = ApiRequests.deleteUgcContent(content.getUgcContId(), new ResultCallback<BaseProtocol>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String resultCode, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onResult(BaseProtocol result) {
                // Once the last video has been removed, a full reload rebuilds the list from the
                // server.
                if (protocol.getUgcContList().size() == 0) {
                    startGetData("");
                }
                showToastRes(R.string.search_delete_tip);
            }
        });
    }


}

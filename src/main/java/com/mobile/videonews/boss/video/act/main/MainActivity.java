/*
 * Hosts the main screen: a top-page fragment in the main frame and a search fragment in an upper
 * frame that a DrawerSwipeHelper slides open and closed. initListeners sets things up in order:
 * RxBus registration, the top-page fragment, screen-size capture on the first layout, a
 * connectivity receiver that turns network changes into NetChangeBean events, a startup dialog,
 * then the search fragment and panel. releaseResources undoes the registrations. A back press
 * first closes search mode or the open panel; otherwise it takes a second press within 1.5 seconds
 * to finish. RxBus events, and third-party messages stored on the application, send the user to a
 * page or to another screen.
 */
package com.mobile.videonews.boss.video.act.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jude.swipbackhelper.c_2;
import com.li.libaseplayer.base.BasePlayRecyclerFragment;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.NetChangeBean;
import com.mobile.videonews.boss.video.bean.ThirdMessageBean;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.cache.PrivacyAgreement;
import com.mobile.videonews.boss.video.frag.main.MainTopPageFrag;
import com.mobile.videonews.boss.video.frag.search.SearchNorFrag;
import com.mobile.videonews.boss.video.player2.PlayerEventListener;
import com.mobile.videonews.boss.video.player2.ProgressListener;
import com.mobile.videonews.boss.video.presenter.feed.DrawerSwipeHelper;
import com.mobile.videonews.boss.video.receiver.NetReceiver;
import com.mobile.videonews.boss.video.report.ReportHelper;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.NetworkUtils;
import com.mobile.videonews.boss.video.util.PushUtils;
import com.mobile.videonews.boss.video.util.ShareUtils;
import com.mobile.videonews.boss.video.util.UpdateUtils;
import com.mobile.videonews.boss.video.widget.NetFlowDialog2;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.Stack;

/**
 * 主页面
 * 
 */
public class MainActivity extends BaseFragmentActivity {
    protected Stack<BasePlayRecyclerFragment> fragmentStack;
    /**
     * Runs the delayed exit reset and the delayed third-party message forwarding on the thread
     * that created the activity, since a no-argument Handler binds to the current thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Set when initListeners creates the fragment, or in onAttachFragment when a MainTopPageFrag
     * is attached while this field is still null.
     */
    private MainTopPageFrag topPageFrag;
    private FrameLayout contentFrame;

    private NetFlowDialog2 updateDialog;
    /**
     * Holds the last value passed to the update dialog's progress listener.
     * onRequestPermissionsResult reads it once permissions are granted: 1 enqueues a new download
     * and 2 resumes one.
     */
    private int pendingPermissionAction;
    /**
     * Registered in initListeners and unregistered in releaseResources, so releaseResources
     * depends on initListeners having run first.
     */
    private NetReceiver netReceiver;

    /**
     * Static, so the armed state is shared by every MainActivity instance for as long as the
     * process lives, not just by this one.
     */
    private static boolean exitArmed = false;

    @Override
    public void handleIntent(Intent intent) {}

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        contentFrame = (FrameLayout) findViewById(R.id.frame);
        upFrame = (FrameLayout) findViewById(R.id.frame_up);
    }

    /**
     * 按返回键时的处理
     */
    @Override
    public void handleBackPress() {
        // Closing search mode or the sliding panel uses up the press and leaves the exit state
        // alone.
        if (consumeBackPress()) {
            return;
        }
        // The first press arms exit and shows a hint, and the posted runnable disarms it after
        // 1500 ms. Presses at 0 ms and 900 ms exit, while presses at 0 ms and 2000 ms just show
        // the hint twice.
        if (!exitArmed) {
            exitArmed = true;
            showToastRes(R.string.exit_tips);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitArmed = false;
                }
            }, 1500);
        } else {
            finish();
            LiVideoApplication.getInstance2().setStartingUp(true);
        }
    }

    @Override
    public void releaseResources() {
        // Undoes the RxBus and receiver registrations made in initListeners.
        RxBus.get().unregister(this);
        unregisterReceiver(netReceiver);
        PrivacyAgreement.getInstance().clearForceAgree();
    }

    @Override
    public void pauseWork() {
        MobclickAgent.onPause(this);
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void resumeWork() {
        MobclickAgent.onResume(this);
        // Logs a page view keyed by the class name on every resume, not only the first one.
        ReportHelper.buildPageViewLog(ReportHelper.createPageInfo(className, className));
        // A message stored on the application is handled 500 ms later. The runnable checks again
        // because the message may have been cleared or replaced in the meantime.
        if (LiVideoApplication.getInstance2().getThirdMessageBean() != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Both branches clear the stored message, so it is forwarded at most once. A
                    // message with an empty fwType is dropped without being forwarded.
                    if (LiVideoApplication.getInstance2().getThirdMessageBean() != null
                            && !TextUtils.isEmpty(LiVideoApplication.getInstance2().getThirdMessageBean().getFwType())) {
                        ActivityRouter.forwardThirdMessage(MainActivity.this,
                                LiVideoApplication.getInstance2().getThirdMessageBean());
                        LiVideoApplication.getInstance2().setThirdMessageBean(null);
                    } else {
                        LiVideoApplication.getInstance2().setThirdMessageBean(null);
                    }
                }
            }, 500);

        }


    }

    @Override
    public void startWork() {}

    @Override
    public void stopWork() {}

    @Override
    public void initListeners() {
        // From here on the @Subscribe methods below receive events, until releaseResources
        // unregisters this activity.
        RxBus.get().register(this);
        PushAgent.getInstance(this).onAppStart();

        if (swipeBackHelper != null) {
            swipeBackHelper.c(false);
        }
        LiVideoApplication.debugFlagA = true;
        LiVideoApplication.debugFlagB = true;
        topPageFrag = new MainTopPageFrag();


        ScreenUtils.setStatusBarStyle(this,true,false);
        ScreenUtils.setTranslucentStatus(this,true);
        ScreenUtils.setSoftInputAdjust((Context) this,true,false);
        
        
        getSupportFragmentManager().beginTransaction().add(R.id.frame, topPageFrag).commit();

        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the sizes are recorded only on the first layout pass. A
                // height of 0 means the frame is not measured yet and keeps the stored sizes,
                // while ScreenUtils.init still runs.
                contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (contentFrame.getMeasuredHeight() > 0) {
                    ScreenUtils.setScreenHeight(MainActivity.this.findViewById(R.id.frame).getMeasuredHeight());
                    ScreenUtils.setScreenWidth(MainActivity.this.findViewById(R.id.frame).getMeasuredWidth());
                }
                ScreenUtils.init(MainActivity.this);
            }
        });


        fragmentStack = new Stack<BasePlayRecyclerFragment>();

        netReceiver = new NetReceiver();
        // Each callback writes the new type into the shared static networkType. It sends
        // NetChangeBean(previous, new) only when the type changed, so repeated broadcasts for the
        // same network send nothing. For example, mobile, then Wi-Fi, then Wi-Fi again sends one
        // event, (mobile, Wi-Fi).
        netReceiver.setEventListener(new PlayerEventListener() {
            @Override
            public void onWifi() {
                int preNetType = LiVideoApplication.networkType;
                LiVideoApplication.networkType = NetworkUtils.TYPE_WIFI;
                if(preNetType != NetworkUtils.TYPE_WIFI){
                    LiVideoApplication.sendNetChange(
                            new NetChangeBean(preNetType, NetworkUtils.TYPE_WIFI));
                }
            }

            @Override
            public void onMobile() {
                int preNetType = LiVideoApplication.networkType;
               LiVideoApplication.networkType = NetworkUtils.TYPE_MOBILE;
                if(preNetType != NetworkUtils.TYPE_MOBILE){
                    LiVideoApplication.sendNetChange(
                            new NetChangeBean(preNetType, NetworkUtils.TYPE_MOBILE));
                }
            }

            @Override
            public void onDisconnected() {
                int preNetType = LiVideoApplication.networkType;
                LiVideoApplication.networkType = NetworkUtils.TYPE_NONE;
                if(preNetType != NetworkUtils.TYPE_NONE){
                    LiVideoApplication.sendNetChange(
                            new NetChangeBean(preNetType, NetworkUtils.TYPE_NONE));
                }
            }
            @Override
            public void onUnknown() {
                // Follows the same change-only rule as the other callbacks, with the type given as
                // the literal 2.
                int preNetType = LiVideoApplication.networkType;
                LiVideoApplication.networkType = 2;
                if(preNetType != 2){
                    LiVideoApplication.sendNetChange(new NetChangeBean(preNetType,2));
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION broadcasts drive the callbacks above until releaseResources
        // unregisters the receiver.
        registerReceiver(netReceiver, filter);

        showStartupDialog();
        

        // searchFrag is assigned as the fragment is added, and consumeBackPress and panelListener
        // read it.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_up,searchFrag = SearchNorFrag.newInstance()).commit();
        // Sizes and offsets the upper frame from the screen size ScreenUtils holds, passing the
        // negated height. This runs before the first layout pass, so it uses the sizes ScreenUtils
        // held before the global layout listener above updates them.
        ViewLayoutUtils.setMarginsAndSize(
                upFrame,
                ScreenUtils.getScreenHeight(),
                ScreenUtils.getScreenWidth(),
                -ScreenUtils.getScreenHeight(),
                0
        );
        // The panel reports opening and closing through panelListener.
        slidePanel = new DrawerSwipeHelper(this);
        slidePanel.setListener(panelListener);
    }


    /**
     * Returns true when it has handled the press. Search mode 1 is reset first; otherwise an open
     * panel is closed after hiding the keyboard. With both active, one press resets search and a
     * second press closes the panel.
     */
    private boolean consumeBackPress() {
        if (searchFrag != null && searchFrag.getSearchMode() == 1) {
            searchFrag.resetToNormal();
            return true;
        }
        if (slidePanel != null && slidePanel.isOpened()) {
            com.mobile.videonews.li.sdk.util.AppUtils.hideKeyboard(this);
            slidePanel.close(upFrame);
            return true;
        }
        return false;
    }

    private boolean isTopPageRefreshing() {
        return topPageFrag != null && topPageFrag.isMainPageSelected();
    }

    /**
     * True only while the top page's last page is selected; dispatchTouchEvent lets the panel see
     * touches only then.
     */
    private boolean isTopPageInteracting() {
        return topPageFrag != null && topPageFrag.isLastPageSelected();
    }

    private void showStartupDialog() {
        // When the manifest meta-data value is exactly "YES", a dialog shows the push device token
        // in an EditText instead of running the update flow. A missing value takes the update
        // path.
        String umengToken = SystemUtils.getMetaDataString(this.getApplicationContext(), "UMENG_TOKEN_EXIST_TYPE");
        if (umengToken != null && umengToken.equals("YES")) {
            // 显示友盟设备token
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_umeng_exist, null);
            final EditText et = (EditText) dialogView.findViewById(R.id.et);
            et.setText("" + PushUtils.getDeviceToken());
            new AlertDialog.Builder(this).setTitle("").setView(dialogView).show();
        } else {
            // 检查版本更新
            if (PrivacyAgreement.getInstance().showAgreementIfOutdated(this)) {
                // agreement dialog is shown, no update dialog
            } else {
                // The progress listener stores each value in pendingPermissionAction for the
                // permission callback. A null dialog means nothing is shown.
                updateDialog = UpdateUtils.showUpdateDialog(this, true, new ProgressListener() {

                    @Override
                    public void onProgressChanged(int progress) {
                        pendingPermissionAction = progress;
                    }
                });
                if (null != updateDialog) {
                    updateDialog.show();
                }
            }
        }
    }

    /**
     * 上滑面板相关
     */

    private SearchNorFrag searchFrag;
    private FrameLayout upFrame;
    private DrawerSwipeHelper slidePanel;

    /**
     * Calls resetSearch on the search fragment both when the panel opens and when it closes.
     */
    private DrawerSwipeHelper.DrawerListener panelListener = new DrawerSwipeHelper.DrawerListener() {
        @Override
        public void onOpened() {
            if(searchFrag != null){
                searchFrag.resetSearch();
            }
        }

        @Override
        public void onClosed() {
            if(searchFrag != null){
                searchFrag.resetSearch();
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only while isTopPageInteracting is true does the panel see the event first. If the panel
        // consumes it, child views never receive that event; otherwise it goes through normal
        // dispatch.
        if(isTopPageInteracting()&&slidePanel!=null){
            if (slidePanel.onTouchEvent(event, upFrame)) {
                return true;
            }
        }


        return super.dispatchTouchEvent(event);
    }

    public void setPanelEnabled(boolean enabled) {
        // Does nothing until initListeners has created the panel.
        if (slidePanel != null) {
            slidePanel.setSwipeEnabled(enabled);
        }
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share handler sees the result before the base class and its fragments do.
        ShareUtils.handleActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fills each field only while it is still null, so a later attach of the same fragment
        // type does not replace the instance already held.
        if (topPageFrag == null && (fragment instanceof MainTopPageFrag)) {
            topPageFrag = (MainTopPageFrag) fragment;
        }
        if (searchFrag == null && (fragment instanceof SearchNorFrag)) {
            searchFrag = (SearchNorFrag) fragment;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = super.onKeyUp(keyCode, event);
        // The broadcast is sent after super has handled the key, and super's result is returned
        // unchanged.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)// 设置音量加减广播
        {
            // Sent through LocalBroadcastManager on the application context, so only receivers
            // inside this app's process get VOLUME_CHANGE.
            Intent intent = new Intent();
            intent.setAction("VOLUME_CHANGE");
            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            // Any denied permission shows the explanation dialog and stops. An empty grantResults
            // array returns without acting on the pending action.
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showConfirmDialog(MainActivity.this, R.string.permission_storage_start,
                            R.string.permission_storage_start_desc, null);
                    return;
                }
            }
            // The update flow sets pendingPermissionAction to pick the step; any other value does
            // nothing after the grant.
            if (pendingPermissionAction == 1) {
                UpdateUtils.enqueueDownload(this,
                        LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getAddress());
            } else if (pendingPermissionAction == 2) {
                UpdateUtils.resumeApkDownload();
            }
        }
    }

    /**
     * 处理首页跳转的rxBus
     *
     *
     */
    @Subscribe(tags = { @Tag(value = "FORWORDTYPE_GOTO") })
    public void rxBusForwordTypeGoto(String linkType) {

        // Finishes every activity in the returned list except MainActivity instances, with no
        // transition animation, before switching pages here.
        List<Activity> activityList = c_2.a();

        for (Activity activity : activityList) {
            if (activity instanceof MainActivity) {
                //过滤掉MainActivity
            } else {
                activity.finish();
                activity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
            }
        }

        if(topPageFrag == null){
            return;
        }

        // linkType "20" selects page 1 and "23" selects page 0. Any other value leaves the current
        // selection unchanged.
        if ("20".equals(linkType)) {
            topPageFrag.selectPage(1);
        } else if ("23".equals(linkType)) {
            topPageFrag.selectPage(0);
        }
    }

    @Subscribe(tags = {@Tag(value = "PUSH_MAIN_FRAG_HOME")},thread = EventThread.MAIN_THREAD)
    public void rxBusPushMessage(ThirdMessageBean thirdMessageBean){
        // Runs on the main thread. A message with an empty fwType is ignored, and so is one that
        // arrives when c_2.c() returns null.
        if(TextUtils.isEmpty(thirdMessageBean.getFwType())){
            return;
        }
        Activity activity = c_2.c();
        if (activity != null) {
            // For fwType "0", every other activity is finished with a fade, the list is cleared
            // and the message is forwarded from this activity. Any other type is forwarded from
            // the activity c_2.c() returned.
            if(thirdMessageBean.getFwType().equals("0")){
                List<Activity> activityList = c_2.a();
                for(Activity ac : activityList){
                    // Matches on the exact class-name string, so only MainActivity itself is kept.
                    if(!ac.getClass().getName().equals("com.mobile.videonews.boss.video.act.main.MainActivity")) {
                        ac.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        ac.finish();
                    }
                }
                activityList.clear();
                ActivityRouter.forwardThirdMessage(this,thirdMessageBean);
            }else{
                ActivityRouter.forwardThirdMessage(activity,thirdMessageBean);
            }
        }
    }

    /**
     * Empty override that neither writes to the bundle nor calls super.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {}

}

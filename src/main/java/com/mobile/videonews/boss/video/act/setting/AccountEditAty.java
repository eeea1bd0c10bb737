/*
 * Shows an account settings screen where a signed-in user sees a masked mobile number, binds or
 * unbinds QQ, Weibo and WeChat accounts, starts account closing and logs out. The base activity's
 * hooks build it in stages: the layout is set, views are found, then initListeners wires clicks
 * and paints phone and bind state from the application's cached user info. Each social row's
 * status TextView carries a tag of 0 or 1, which refreshBindStatus writes and getBindState reads
 * to choose between binding and offering unbinding. The binder field holds the latest social
 * handler, and activity results are forwarded to it.
 */
package com.mobile.videonews.boss.video.act.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.cache.SinaAuthHandler;
import com.mobile.videonews.boss.video.cache.SocialLogin;
import com.mobile.videonews.boss.video.cache.TencentLogin;
import com.mobile.videonews.boss.video.cache.UnreadMarkManager;
import com.mobile.videonews.boss.video.cache.WeixinAuthHandler;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.widget.ChoicePopupWindow;
import com.mobile.videonews.boss.video.widget.ChoicePopupWindow.OnItemClickListener;
import com.mobile.videonews.boss.video.widget.CustomTitleBar2;
import com.mobile.videonews.boss.video.widget.NetFlowDialog;
import com.mobile.videonews.boss.video.widget.NetFlowDialog.ButtonClickListener;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.client.NetHttpClient2;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class AccountEditAty extends BaseFragmentActivity implements OnClickListener {
  private CustomTitleBar2 titleBar;
  private TextView loginOutButton;
  private TextView loginOutLine;
  /**
   * What value sent to handler once logout finishes, so the success message is shown from
   * handleMessage rather than straight from a network or SDK callback.
   */
  private static final int LOGOUT_MSG = 3;
  private LinearLayout phoneLayout, weiboLayout, qqLayout, weixinLayout, accountOffLayout;

  private TextView weiboStatus, qqStatus, weixinStatus, phoneText;
  protected DefaultListPresenter loadingView;
  /**
   * Replaced on every social row click, popup and social logout, so it always points at the
   * handler whose flow is running; onActivityResult forwards to whichever was created last.
   */
  private SocialLogin binder;
  /**
   * 第三方登录类型
   */
  private int loginType;
  /**
   * 选择弹窗
   */
  protected ChoicePopupWindow optionPopup;
  /**
   * 弹窗选项数组
   */
  private String options[];
  private ProtocolCallback unbindHandler;
  protected NetFlowDialog dialog;

  /**
   * Created with no Looper argument, so it posts to the thread that builds the activity; only
   * LOGOUT_MSG is handled, any other what value is ignored.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case LOGOUT_MSG:
          //取消登录
          loadingView.showMessage(R.string.logout_success);
          break;
      }
    }
  };

  @Override
  public void initView() {
    // Must run before initData, since the findViewById calls there only find views once this
    // layout is inflated.
    setContentView(R.layout.activity_account_set);
  }

  @Override
  public void initData() {
    titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_modify_back);
    loginOutButton = (TextView) findViewById(R.id.tv_login_out);
    loginOutLine = (TextView) findViewById(R.id.tv_login_out_line);

    phoneLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_phone);
    weiboLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_weibo);
    qqLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_qq);
    weixinLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_weixin);
    accountOffLayout = (LinearLayout) findViewById(R.id.lv_acc_off);

    phoneText = (TextView) findViewById(R.id.iv_mypage_modify_phone);
    weiboStatus = (TextView) findViewById(R.id.iv_mypage_modify_weibo);
    qqStatus = (TextView) findViewById(R.id.iv_mypage_modify_qq);
    weixinStatus = (TextView) findViewById(R.id.iv_mypage_modify_weixin);
  }

  @Override
  public void handleBackPress() {
    finish();
  }

  @Override
  public void resumeWork() {
    ScreenUtils.setStatusBarStyle(this, true, true);
    // Refreshes only when logged in; loadingView is created in initListeners, so this hook relies
    // on initListeners having run first.
    refreshPhoneTextIfLoggedIn();
    loadingView.hideStatusView(false);
  }

  @Override
  public void initListeners() {
    // The presenter shows spinners and messages inside the rv_mypage_account_modify container;
    // every bind, unbind and logout callback below draws through it.
    loadingView = new DefaultListPresenter(this, null) {
      @Override
      public ViewGroup getContainer() {
        return (RelativeLayout) AccountEditAty.this.findViewById(R.id.rv_mypage_account_modify);
      }
    };
    ScreenUtils.setStatusBarStyle(AccountEditAty.this, true, true);
    ScreenUtils.setStatusBarTextDark(this, false);
    ScreenUtils.setTranslucentStatus(this, true);
    ScreenUtils.setSoftInputAdjust((Context) this, true, false);
    com.jude.swipbackhelper.c_2.c(this).c(true);

    titleBar.showBottomLine();
    titleBar.setLeftImageView(R.drawable.back_my_page);
    titleBar.setTitleText("帐号设置");
    titleBar.setTitleTextColor(R.color.li_common_text_color);
    titleBar.setTitleBold();

    titleBar.setLeftImageViewClick(new OnClickListener() {
      @Override
      public void onClick(View v) {
        handleBackPress();
      }
    });

    phoneLayout.setOnClickListener(this);
    weiboLayout.setOnClickListener(this);
    qqLayout.setOnClickListener(this);
    weixinLayout.setOnClickListener(this);
    accountOffLayout.setOnClickListener(this);
    loginOutButton.setOnClickListener(this);
    // 用户登出
    if (LiVideoApplication.getInstance2().isLoggedIn()) {
      loginOutButton.setVisibility(View.VISIBLE);
      loginOutLine.setVisibility(View.VISIBLE);
    } else {
      loginOutButton.setVisibility(View.GONE);
      loginOutLine.setVisibility(View.GONE);
    }
    // Fetches fresh login info and repaints the phone text when it arrives; errors are ignored,
    // leaving the cached value that refreshPhoneText painted a few lines below.
    AppUtils.fetchLoginInfo(new ResultCallback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onError(String errType, String message) {
      }

      @Override
      public void onResult(Object result) {
        refreshPhoneText();
      }
    });
    loginType = LiVideoApplication.getInstance2().getLoginType();
    refreshPhoneText();
    // Must run before any social row can be clicked, because getBindState casts the tag it sets
    // and would find none otherwise.
    refreshBindStatus();
  }

  /**
   * Returns false only when user info exists and its mobile is empty; with no user info at all it
   * returns true, so the popups below go ahead.
   */
  private boolean isMobileBound() {
    UserInfo info = LiVideoApplication.getInstance2().getUserInfo2();
    if (info != null) {
      if (TextUtils.isEmpty(info.getMobile())) {
        return false; // 用户手机号未绑定
      }
    }
    return true;
  }

  //刷新界面上绑定的手机号
  private void refreshPhoneText() {
    UserInfo info = LiVideoApplication.getInstance2().getUserInfo2();
    if (info != null && !TextUtils.isEmpty(info.getMobile())) {
      phoneText.setText(maskPhone(info.getMobile()));
      phoneText.setTextColor(getResources().getColor(R.color.li_common_text_color));
    } else {
      phoneText.setText(R.string.useredit_bind_tip);
      phoneText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
    }
  }

  private void refreshPhoneTextIfLoggedIn() {
    if (LiVideoApplication.getInstance2().isLoggedIn()) {
      refreshPhoneText();
    }
  }

  /**
   * Resets all three rows to unbound (prompt text, secondary colour, tag 0), then marks a row
   * bound for each key "TENCENT", "WEIXIN" or "SINA" in the user's society map. Other keys are
   * ignored, and an empty or missing map leaves every row unbound. For example, a map with only
   * "WEIXIN" gives tags QQ 0, WeChat 1, Weibo 0.
   */
  private void refreshBindStatus() {
    UserInfo info = LiVideoApplication.getInstance2().getUserInfo2();
    Map<String, String> societyMap = null;
    if (info != null) {
      societyMap = info.getSocietyIdMap();
    }
    qqStatus.setText(R.string.useredit_bind_tip);
    weiboStatus.setText(R.string.useredit_bind_tip);
    weixinStatus.setText(R.string.useredit_bind_tip);

    qqStatus.setTextColor(BaseApplication.getInstance().getResources()
        .getColor(R.color.li_secondary_assist_text_color));
    weiboStatus.setTextColor(BaseApplication.getInstance().getResources()
        .getColor(R.color.li_secondary_assist_text_color));
    weixinStatus.setTextColor(BaseApplication.getInstance().getResources()
        .getColor(R.color.li_secondary_assist_text_color));

    qqStatus.setTag(0);
    weixinStatus.setTag(0);
    weiboStatus.setTag(0);

    if (societyMap != null && societyMap.size() != 0) {
      Iterator<Entry<String, String>> mapIter = societyMap.entrySet().iterator();
      while (mapIter.hasNext()) {
        String key = mapIter.next().getKey();

        if (key.equals("TENCENT")) {
          qqStatus.setText(R.string.bind_tip);
          qqStatus.setTag(1);
          qqStatus.setTextColor(BaseApplication.getInstance().getResources()
              .getColor(R.color.li_common_text_color));
        }
        if (key.equals("WEIXIN")) {
          weixinStatus.setText(R.string.bind_tip);
          weixinStatus.setTag(1);
          weixinStatus.setTextColor(BaseApplication.getInstance().getResources()
              .getColor(R.color.li_common_text_color));
        }
        if (key.equals("SINA")) {
          weiboStatus.setText(R.string.bind_tip);
          weiboStatus.setTag(1);
          weiboStatus.setTextColor(BaseApplication.getInstance().getResources()
              .getColor(R.color.li_common_text_color));
        }
      }
    }
  }

  /**
   * Shared by the first Weibo bind from onClick and the unbind chosen in showWeiboBindPopup;
   * onSuccess reads the tag before the flow to pick the bind or unbind message.
   */
  SocialLogin.LoginCallback weiboBindListener = new SocialLogin.LoginCallback() {
    @Override
    public void onPreLoad() {
      Logger2.error(className, "onPreLoad");
      loadingView.showRefreshing(true);
    }

    @Override
    public void onSuccess() {
      Logger2.error(className, "onSuccess");
      if (getBindState(weiboStatus) == 1) {
        // 微博解绑成功
        loadingView.showMessage(R.string.useredit_unbind_successtip);
        weiboStatus.setTag(0);
      } else {
        loadingView.showMessage(R.string.useredit_bind_successtip);
        weiboStatus.setTag(1);
      }
      // Rebuilds every row from the user info, so the tag just written is overwritten by whatever
      // the society map now holds.
      refreshBindStatus();
    }

    @Override
    public void onError(String msg) {
      // On failure or cancel the rows are repainted from user info, the spinner shown in onPreLoad
      // or onClick is hidden, and the error text is shown as a toast.
      refreshBindStatus();
      Logger2.error(className, "onError:" + msg);
      loadingView.hideStatusView(false);
      showToast(msg);

    }

    @Override
    public void onCancel() {
      Logger2.error(className, "onCancel");
      refreshBindStatus();
      loadingView.hideStatusView(false);
    }
  };
  /**
   * Same flow as the Weibo listener but for the WeChat row, used by both the direct bind and the
   * unbind popup.
   */
  SocialLogin.LoginCallback weixinBindListener = new SocialLogin.LoginCallback() {
    @Override
    public void onPreLoad() {
      Logger2.error(className, "onPreLoad");
      loadingView.showRefreshing(true);
    }

    @Override
    public void onSuccess() {
      Logger2.error(className, "onSuccess");
      if (getBindState(weixinStatus) == 1) {
        // 微信解绑成功
        loadingView.showMessage(R.string.useredit_unbind_successtip);
        weixinStatus.setTag(0);
      } else {
        loadingView.showMessage(R.string.useredit_bind_successtip);
        weixinStatus.setTag(1);
      }
      refreshBindStatus();
    }

    @Override
    public void onError(String msg) {
      refreshBindStatus();
      Logger2.error(className, "onError:" + msg);
      loadingView.hideStatusView(false);
      showToast(msg);
    }

    @Override
    public void onCancel() {
      Logger2.error(className, "onCancel");
      refreshBindStatus();
      loadingView.hideStatusView(false);
    }
  };

  /**
   * Same flow as the Weibo listener but for the QQ row and its tag.
   */
  SocialLogin.LoginCallback qqBindListener = new SocialLogin.LoginCallback() {
    @Override
    public void onPreLoad() {
      Logger2.error(className, "onPreLoad");
      loadingView.showRefreshing(true);
    }

    @Override
    public void onSuccess() {
      Logger2.error(className, "onSuccess");
      if (getBindState(qqStatus) == 1) {
        // QQ解绑成功
        loadingView.showMessage(R.string.useredit_unbind_successtip);
        qqStatus.setTag(0);
      } else {
        loadingView.showMessage(R.string.useredit_bind_successtip);
        qqStatus.setTag(1);
      }
      refreshBindStatus();
    }

    @Override
    public void onError(String msg) {
      refreshBindStatus();
      Logger2.error(className, "onError:" + msg);
      loadingView.hideStatusView(false);
      showToast(msg);
    }

    @Override
    public void onCancel() {
      Logger2.error(className, "onCancel");
      refreshBindStatus();
      loadingView.hideStatusView(false);
    }
  };
  private ResultCallback<BaseProtocol> logoutCallback = new ResultCallback<BaseProtocol>() {
    @Override
    public void onStart() {
      loadingView.showRefreshing(true);
    }

    @Override
    public void onError(String errType, String message) {
      loadingView.hideStatusView(false);
      showToastRes(R.string.logout_fail);
    }

    @Override
    public void onResult(BaseProtocol result) {
      // Read before clearUserSession so the branch below uses the type of the session being ended.
      int loginType = LiVideoApplication.getInstance2().getLoginType();
      // 清除用户数据
      LiVideoApplication.getInstance2().clearUserSession();
      // 这些登录方式无需解除第三方授权
      if (loginType == 0 || loginType == 4 || loginType == 5) {
        handler.sendEmptyMessage(LOGOUT_MSG);
      } else {
        if (1 == loginType) {
          //QQ帐号退出登录
          binder = new TencentLogin(AccountEditAty.this);
        } else if (2 == loginType) {
          //SINA帐号退出登录
          binder = new SinaAuthHandler(AccountEditAty.this);
        } else if (3 == loginType) {
          //微信帐号退出登录
          binder = new WeixinAuthHandler(AccountEditAty.this);
        }
        // Every outcome of the revoke posts the same logout message, so a failed or cancelled
        // revoke still reports logout success.
        binder.deleteAuthorize(new SocialLogin.LoginCallback() {
          @Override
          public void onPreLoad() {

          }

          @Override
          public void onSuccess() {
            handler.sendEmptyMessage(LOGOUT_MSG);
          }

          @Override
          public void onError(String msg) {
            handler.sendEmptyMessage(LOGOUT_MSG);
          }

          @Override
          public void onCancel() {
            handler.sendEmptyMessage(LOGOUT_MSG);
          }
        });
      }
      // Runs right after the revoke is started, not after it ends, so the screen closes while the
      // revoke may still be pending and the message is shown later through handler.
      loginOutButton.setVisibility(View.GONE);
      loginOutLine.setVisibility(View.GONE);
      // Other screens learn about the logout through this bus event, and unread marks are
      // recomputed for the signed-out state.
      RxBus.get().post("SETTING_LOGIN_OUT", new Object());
      UnreadMarkManager.getInstance().refreshMarks();
      finish();
    }
  };

  /**
   * Shown when a social account should be unbound but no mobile is on file. The dialog is built
   * once and reused; button 0 closes it, button 1 closes it, sends unbindHandler when one is set,
   * then opens mobile binding with tag "1002".
   */
  protected void showUnbindBlockedDialog() {
    if (dialog == null) {
      dialog = new NetFlowDialog(this,
          getResources().getString(R.string.third_unbind_cannot),
          getResources().getString(R.string.third_unbind_cannot_tip),
          getResources().getStringArray(R.array.btn_select_editor_phone), 7);
      dialog.setListener(new ButtonClickListener() {

        @Override
        public void onButtonClick(View view, int position) {
          switch (position) {
            case 0:
              dialog.cancel();
              break;
            case 1:
              dialog.cancel();
              if (unbindHandler != null) {
                NetHttpClient2.dispatchRequest(unbindHandler);
              }
              ActivityRouter.openMobileBindFromTag(AccountEditAty.this, "1002");
              break;

            default:
              break;
          }
        }
      });
    }
    dialog.show();
  }

  /**
   * Blocks unbinding when no mobile is bound; otherwise shows a two-option popup where position 1
   * starts quickLogin with weiboBindListener and position 0 does nothing. binder is set before the
   * mobile check, so activity results still reach the Sina handler.
   */
  private void showWeiboBindPopup() {
    binder = new SinaAuthHandler(AccountEditAty.this);
    if (!this.isMobileBound()) { // 用户手机号未绑定
      showUnbindBlockedDialog();
      return;
    }

    options = this.getResources().getStringArray(R.array.btn_main_select);
    String tileString = this.getString(R.string.bind_unbind_choose);
    optionPopup = new ChoicePopupWindow(this, tileString, options, -1);

    optionPopup.setItemClickListener(new OnItemClickListener() {
      @Override
      public boolean onItemClick(View view, int position) {
        switch (position) {
          case 0:
            //选择取消，暂时不做处理
            break;
          case 1:
            binder.quickLogin(weiboBindListener);
            break;
          default:
            break;
        }
        return false;
      }
    });

    optionPopup.showWithDim(findViewById(R.id.rv_mypage_account_modify), Gravity.CENTER, 0, 0);
    optionPopup.setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss() {
        // Clears the dim mask and repaints the rows from user info, whatever option was picked.
        AppUtils.setShareMask(AccountEditAty.this, false, R.color.black_p40);
        refreshBindStatus();
      }
    });
  }

  /**
   * Same flow as showWeiboBindPopup for WeChat: no mobile opens the blocked dialog, and option 1
   * runs quickLogin with weixinBindListener.
   */
  private void showWeixinBindPopup() {
    binder = new WeixinAuthHandler(AccountEditAty.this);
    if (!this.isMobileBound()) { // 用户手机号未绑定
      showUnbindBlockedDialog();
      return;
    }

    options = this.getResources().getStringArray(R.array.btn_main_select);
    String tileString = this.getString(R.string.bind_unbind_choose);
    optionPopup = new ChoicePopupWindow(this, tileString, options, -1);

    optionPopup.setItemClickListener(new OnItemClickListener() {
      @Override
      public boolean onItemClick(View view, int position) {
        switch (position) {
          case 0:
            //选择取消，暂时不做处理
            break;
          case 1:
            binder.quickLogin(weixinBindListener);
            break;
          default:
            break;
        }
        return false;
      }
    });

    optionPopup.showWithDim(findViewById(R.id.rv_mypage_account_modify), Gravity.CENTER, 0, 0);
    optionPopup.setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss() {
        AppUtils.setShareMask(AccountEditAty.this, false, R.color.black_p40);
        refreshBindStatus();
      }
    });
  }

  /**
   * Same flow as showWeiboBindPopup for QQ: no mobile opens the blocked dialog, and option 1 runs
   * quickLogin with qqBindListener.
   */
  private void showQqBindPopup() {
    binder = new TencentLogin(AccountEditAty.this);
    if (!this.isMobileBound()) { // 用户手机号未绑定
      showUnbindBlockedDialog();
      return;
    }

    options = this.getResources().getStringArray(R.array.btn_main_select);
    String tileString = this.getString(R.string.bind_unbind_choose);
    optionPopup = new ChoicePopupWindow(this, tileString, options, -1);

    optionPopup.setItemClickListener(new OnItemClickListener() {
      @Override
      public boolean onItemClick(View view, int position) {
        switch (position) {
          case 0:
            //选择取消，暂时不做处理
            break;
          case 1:
            binder.quickLogin(qqBindListener);
            break;
          default:
            break;
        }
        return false;
      }
    });
    optionPopup.showWithDim(findViewById(R.id.rv_mypage_account_modify), Gravity.CENTER, 0, 0);
    optionPopup.setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss() {
        AppUtils.setShareMask(AccountEditAty.this, false, R.color.black_p40);
        refreshBindStatus();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Social sign-in SDKs report through this activity result, so the latest binder gets it; with
    // none yet created nothing is forwarded.
    if (binder != null) {
      binder.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onClick(View v) {
    UserInfo info = null;
    switch (v.getId()) {
      case R.id.iv_back:
        handleBackPress();
        break;
      // Closing the account is refused with a notice when level is not "0" or isBianke is "1"; for
      // example level "2" shows the dialog. With no user info the check is skipped and
      // OffAccountAty opens.
      case R.id.lv_acc_off:
        info = LiVideoApplication.getInstance2().getUserInfo2();
        if (info != null) {
          String level = info.getLevel();
          String isBianke = info.getIsBianke();
          if(!"0".equals(level) || "1".equals(isBianke)){
            showPermissionDialog(this, R.string.permission_agree_special_desc, null);
            return;
          }
        }
        startActivity(new Intent(this, OffAccountAty.class));
        break;
      case R.id.lv_mypage_modify_phone:
        ActivityRouter.openMobileBindFromTag(this, "4");
        break;
      case R.id.lv_mypage_modify_qq:
        // Tag 0 means unbound, so the bind starts at once with a spinner; tag 1 opens the unbind
        // popup instead.
        binder = new TencentLogin(AccountEditAty.this);
        if (getBindState(qqStatus) == 0) {
          loadingView.showRefreshing(true);
          binder.authorizeBind(qqBindListener);
        } else {
          showQqBindPopup();
        }

        break;
      case R.id.lv_mypage_modify_weibo:
        binder = new SinaAuthHandler(AccountEditAty.this);
        if (getBindState(weiboStatus) == 0) {
          loadingView.showRefreshing(true);
          binder.authorizeBind(weiboBindListener);
        } else {
          showWeiboBindPopup();
        }
        break;
      case R.id.lv_mypage_modify_weixin:
        binder = new WeixinAuthHandler(AccountEditAty.this);
        if (getBindState(weixinStatus) == 0) {
          // WeChat binding needs the WeChat app installed; without it only a toast is shown and no
          // spinner starts.
          if (AppUtils.isWeChatInstalled(this)) {
            loadingView.showRefreshing(true);
            binder.authorizeBind(weixinBindListener);
          } else {
            showToastRes(R.string.useredit_bind_userapp);
          }
        } else {
          showWeixinBindPopup();
        }
        break;
      case R.id.tv_login_out:
        options = this.getResources().getStringArray(R.array.btn_main_select);
        String tileString = this.getString(R.string.logout_confirm);
        // Confirmation appears only when logged in; option 1 sends the logout request, whose reply
        // drives logoutCallback.
        if (LiVideoApplication.getInstance2().isLoggedIn()) {

          optionPopup = new ChoicePopupWindow(this, tileString, options, -1);
          optionPopup.setItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
              switch (position) {
                case 0:
                  //选择取消，暂时不做处理
                  break;
                case 1:
                  ApiRequests.logout(logoutCallback);
                  break;
                default:
                  break;
              }
              return false;
            }
          });
          optionPopup.showWithDim(findViewById(R.id.rv_mypage_account_modify), Gravity.CENTER, 0,
              0);
        } else {
          showToastRes(R.string.no_login);
        }
        break;
      default:
    }
  }

  /**
   * 电话号码中间4位替换成*的方法
   */
  private String maskPhone(String str) {
    // Keeps characters 0 to 2 and from 7 onward and stars indices 3 to 6, for example
    // "13812345678" becomes "138****5678". Null, empty or strings of six or fewer characters leave
    // the builder empty, so "" is returned.
    StringBuilder maskBuilder = new StringBuilder();
    if (!TextUtils.isEmpty(str) && str.length() > 6) {
      for (int i = 0; i < str.length(); i++) {
        char c = str.charAt(i);
        if (i >= 3 && i <= 6) {
          maskBuilder.append('*');
        } else {
          maskBuilder.append(c);
        }
      }
    }
    if (TextUtils.isEmpty(maskBuilder)) {
      return "";
    }
    return maskBuilder.toString();
  }

  private int getBindState(View v) {
    // Casts the Integer tag written by refreshBindStatus or a bind listener; 0 means unbound and 1
    // bound.
    return (Integer) v.getTag();
  }

  /**
   * These lifecycle hooks do no work here; visible state is refreshed in resumeWork and by the
   * bind callbacks.
   */
  @Override
  public void pauseWork() {

  }

  @Override
  public void restartWork() {

  }

  @Override
  public void releaseResources() {

  }

  @Override
  public void startWork() {

  }

  @Override
  public void stopWork() {

  }

  @Override
  public void handleIntent(Intent intent) {

  }

  /**
   * 显示带确认按钮的提示弹窗
   */
  private void showPermissionDialog(Context context, int resId, ButtonClickListener listener) {
    // A new dialog is built on every call, unlike showUnbindBlockedDialog. Button 0 closes it and
    // forwards the click to listener when one is given; button 1 only closes it. The
    // account-closing caller passes null, so both buttons just dismiss.
    final NetFlowDialog dialog = new NetFlowDialog(context, "",
        AppUtils.getStringFormatted(resId), AppUtils.getStringArray(R.array.btn_agree_open), 6);
    dialog.setListener(new ButtonClickListener() {
      @Override
      public void onButtonClick(View view, int position) {
        switch (position) {
          case 0:
            dialog.cancel();
            if (listener != null) {
              listener.onButtonClick(view, position);
            }
            break;
          case 1:
            dialog.cancel();
            break;
          default:
            break;
        }
      }
    });
    dialog.show();
  }
}

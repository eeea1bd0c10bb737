/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone and the Weibo, QQ and
 * WeChat bindings. A new avatar goes through a chain of steps: menu choice, permission check,
 * camera or gallery pick, a square crop to 300×300, an upload through OssImageUploader, then
 * ApiRequests.editUser with the returned picture id, after which the stored user info is replaced
 * and the screen redrawn. Each binding row keeps its state in its TextView tag (0 unbound, 1
 * bound), which refreshBindStatus rebuilds from the user's society-id map. Clicking an unbound row
 * starts authorizeBind; clicking a bound row opens a choice popup whose second item calls
 * quickLogin. The shared thirdPartyBinder field is replaced on every binding click and receives
 * onActivityResult, and loadingView, created in initListeners, must exist before any callback or
 * resumeWork uses it.
 */
package com.mobile.videonews.boss.video.act.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.setting.NameEditAty;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.cache.SocialLogin;
import com.mobile.videonews.boss.video.cache.SinaAuthHandler;
import com.mobile.videonews.boss.video.cache.TencentLogin;
import com.mobile.videonews.boss.video.cache.WeixinAuthHandler;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.upload.OssImageUploader;
import com.mobile.videonews.boss.video.upload.UploadFile;
import com.mobile.videonews.boss.video.upload.UserUploadFile;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.boss.video.util.PermissionUtil;
import com.mobile.videonews.boss.video.util.PhotoUtils;
import com.mobile.videonews.boss.video.util.UriPathUtils;
import com.mobile.videonews.boss.video.widget.ChoicePopupWindow;
import com.mobile.videonews.boss.video.widget.ClarityPopupWindow;
import com.mobile.videonews.boss.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * 个人信息 activity
 */
public class PersonInfoAty extends BaseFragmentActivity implements View.OnClickListener {

  /**
   * Labels for the avatar menu, filled from a string array in handleIntent and read only when
   * showHeadMenu first builds headMenu, so they must be set before the first avatar tap.
   */
  String[] headImageOptions = null;
  private CustomTitleBar2 titleBar;
  private LinearLayout userInfoLayout, nameLayout, phoneLayout, weiboLayout, qqLayout, weixinLayout;

  // 设置头像
  private SimpleDraweeView headImage;
  /**
   * Built on the first showHeadMenu call and reused afterwards, so later changes to
   * headImageOptions never reach it.
   */
  private ClarityPopupWindow headMenu;

  // 修改资料
  private TextView nameText, phoneText, weiboText, qqText, weixinText;

  // 进度View
  protected DefaultListPresenter loadingView;

  // 第三方登录认证实例
  private SocialLogin thirdPartyBinder;

  /**
   * Login type of the current account, read once in initListeners. Each bind popup compares it
   * with one fixed value (3 for WeChat, 1 for QQ, 2 for Weibo) and shows a toast instead of
   * opening when they match.
   */
  private int platformType;

  // 绑定 解除绑定框
  protected ChoicePopupWindow bindChoicePopup;

  /**
   * Reloaded from the same string array each time a bind popup opens; position 1 is the only entry
   * the popups act on.
   */
  private String[] bindOptions;

  // 头像上传
  private OssImageUploader uploadTask;
  /**
   * Latest avatar upload request, rebuilt by uploadHeadImage for each cropped image and passed to
   * uploadAvatar.
   */
  private UserUploadFile uploadRequest;

  /**
   * Pending profile-save request; submitUserInfo cancels it before starting a new one, so two
   * saves are never started side by side from this screen.
   */
  private ProtocolCallback saveProfileTask;

  // 微博登录回调
  SocialLogin.LoginCallback weiboListener =
      new SocialLogin.LoginCallback() {
        @Override
        public void onCancel() {
          // Cancel and error both redraw the bindings from stored data and hide the spinner that
          // the click handler or onPreLoad turned on.
          Logger2.error(className, "onCancel");
          refreshBindStatus();
          loadingView.hideStatusView(false);
        }

        @Override
        public void onError(String message) {
          refreshBindStatus();
          Logger2.error(className, "onError:" + message);
          loadingView.hideStatusView(false);
          showToast(message);
        }

        @Override
        public void onPreLoad() {
          Logger2.error(className, "onPreLoad");
          loadingView.showRefreshing(true);
        }

        @Override
        public void onSuccess() {
          Logger2.error(className, "onSuccess");
          // The tag still holds the state from before this operation. A tag of 1 means the row was
          // bound, so success is reported as an unbind and the tag flips to 0; a tag of 0 is
          // reported as a bind and flips to 1.
          if (getBindState(weiboText) == 1) {
            loadingView.showMessage(R.string.useredit_unbind_successtip);
            weiboText.setTag(0);
          } else {
            loadingView.showMessage(R.string.useredit_bind_successtip);
            weiboText.setTag(1);
          }
          // refreshBindStatus then resets every label and tag from the society-id map, so the
          // final row state follows that map rather than the flip above.
          refreshBindStatus();
        }
      };

    // 微信登录回调
    SocialLogin.LoginCallback weixinListener = new SocialLogin.LoginCallback() {
        @Override
        public void onCancel() {
            // Same handling as the Weibo callback, but for the WeChat row.
            Logger2.error(className, "onCancel");
            refreshBindStatus();
            loadingView.hideStatusView(false);

        }

        @Override
        public void onError(String message) {
            refreshBindStatus();
            Logger2.error(className, "onError:" + message);
            loadingView.hideStatusView(false);
            showToast(message);

        }

        @Override
        public void onPreLoad() {
            Logger2.error(className, "onPreLoad");
            loadingView.showRefreshing(true);

        }

        @Override
        public void onSuccess() {
            Logger2.error(className, "onSuccess");
            // Same before-state check and flip as the Weibo callback, keyed on the WeChat row's
            // tag.
            if (getBindState(weixinText ) == 1) {
                loadingView.showMessage(R.string.useredit_unbind_successtip );
                weixinText.setTag(0);
            } else {
                loadingView.showMessage(R.string.useredit_bind_successtip );
                weixinText.setTag(1);
            }
            refreshBindStatus();
        }

    };

    // qq登录回调
    SocialLogin.LoginCallback qqListener = new SocialLogin.LoginCallback() {
        @Override
        public void onCancel() {
            // Same handling as the Weibo callback, but for the QQ row.
            Logger2.error(className, "onCancel");
            refreshBindStatus();
            loadingView.hideStatusView(false);
        }

        @Override
        public void onError(String message) {
            refreshBindStatus();
            Logger2.error(className, "onError:" + message);
            loadingView.hideStatusView(false);
            showToast(message);

        }

        @Override
        public void onPreLoad() {
            Logger2.error(className, "onPreLoad");
            loadingView.showRefreshing(true);

        }

        @Override
        public void onSuccess() {
            Logger2.error(className, "onSuccess");
            // Same before-state check and flip as the Weibo callback, keyed on the QQ row's tag.
            if (getBindState(qqText) == 1) {
                loadingView.showMessage(R.string.useredit_unbind_successtip);
                qqText.setTag(0);
            } else {
                loadingView.showMessage(R.string.useredit_bind_successtip);
                qqText.setTag(1);
            }
            refreshBindStatus();
        }

    };

  /**
   * Returns true when the cached loading protocol, its config info, or any of the four upload
   * settings (access key id, access key secret, image bucket, image endpoint) is null or empty.
   * uploadAvatar stops on true before creating an uploader.
   */
  private boolean isBindConfigMissing() {
    return LoadingConfigCache.getInstance().getLoadingProtocol() == null
        || LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo() == null
        || TextUtils.isEmpty(
            LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getAliAccessKeyId())
        || TextUtils.isEmpty(
            LoadingConfigCache.getInstance()
                .getLoadingProtocol()
                .getConfigInfo()
                .getAliAccessKeySecret())
        || TextUtils.isEmpty(
            LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getUgcImageBucket())
        || TextUtils.isEmpty(
            LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getUgcImageEndpoint());
  }

  // 打开相册
  private void selectPhoto() {
    // Gallery picking is refused with a toast unless the external storage state equals
    // MEDIA_MOUNTED.
    if (isSdCardMounted()) {
      PhotoUtils.pickPhoto(this, callback);
    } else {
      showToast(getString(R.string.sdcard_tips));
    }
  }

  // 图片头像回调
  private PhotoUtils.PhotoPickCallback callback =
      new PhotoUtils.PhotoPickCallback() {
        @Override
        public void onPicked(Uri file, boolean isCanceled, String errorMsg) {
          // A null Uri, or one with an empty path, ends the flow silently. isCanceled and errorMsg
          // are never read, so no toast appears.
          if (file == null || TextUtils.isEmpty(file.getPath())) {
            return;
          }
          // 图片裁剪
          PhotoUtils.cropper(PersonInfoAty.this)
              .setAspectRatio(1, 1)
              .setOutputSize(300, 300)
              .crop(file, cropCallback);
        }
      };

  // 裁剪回调
  private PhotoUtils.PhotoPickCallback cropCallback =
      new PhotoUtils.PhotoPickCallback() {
        // Shared end point for both the gallery path and the camera path: it resolves the cropped
        // Uri to a file path and passes that path to uploadHeadImage.
        @Override
        public void onPicked(Uri file, boolean isCanceled, String errorMsg) {
          if (file == null || TextUtils.isEmpty(file.getPath())) {
            return;
          }
          String cutImagePath = UriPathUtils.getFilePath(PersonInfoAty.this, file);
          // Only an IOException from building the upload is caught here and shown as the
          // upload-failed toast. Failures of the upload itself arrive later through the uploader
          // callback.
          try {
            uploadHeadImage(cutImagePath);
          } catch (IOException e) {
            e.printStackTrace();
            showToastRes(R.string.useredit_uploadimg_fail);
          }
        }
      };

  // 头像选择菜单
  private void showHeadMenu() {
    if (headMenu == null) {
      headMenu = new ClarityPopupWindow(this, headImageOptions);
      headMenu.setListener(
          new ClarityPopupWindow.ClarityClickListener() {
            @Override
            public boolean onClarityClick(View view, int pos) {
              // Position 0 takes a photo and position 1 picks from the album. Each first checks
              // its permission; when the permission is missing, it only requests it, and the
              // action continues from onRequestPermissionsResult.
              switch (pos) {
                case (0): // 拍照
                  if (!PermissionUtil.hasStoragePermission(PersonInfoAty.this)) {
                    PermissionUtil.requestStoragePermission(PersonInfoAty.this);
                  } else {
                    takePhoto();
                  }
                  break;

                case (1): // 相册选取
                  if (!PermissionUtil.hasAlbumPermission(PersonInfoAty.this)) {
                    PermissionUtil.requestAlbumPermission(PersonInfoAty.this);
                  } else {
                    selectPhoto();
                  }
                  break;

                default:
                  break;
              }
              return false;
            }
          });
    }
    // The menu is anchored to the root container at the bottom, with the background dimmed.
    headMenu.showWithDim(this.findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, 0);
  }

  // 刷新绑定状态
  private void refreshBindStatus() {
    Map<String, String> map = LiVideoApplication.getInstance2().getUserInfo2().getSocietyIdMap();
    // Every row is first reset to the unbind hint, the muted colour and tag 0, so a platform
    // missing from the map always ends up shown as unbound.
    qqText.setText(R.string.useredit_bind_tip);
    weiboText.setText(R.string.useredit_bind_tip);
    weixinText.setText(R.string.useredit_bind_tip);

    qqText.setTextColor(
        BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
    weiboText.setTextColor(
        BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
    weixinText.setTextColor(
        BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));

    // These tags are what getBindState reads, so this method must run before any binding row is
    // clicked; initListeners calls it for that reason.
    qqText.setTag(0);
    weixinText.setTag(0);
    weiboText.setTag(0);
    // A null or empty map leaves all three rows unbound. Otherwise, keys are matched exactly
    // against TENCENT, WEIXIN and SINA, and any other key is ignored.
    if (map != null && map.size() != 0) {
      Set<Map.Entry<String, String>> entries = map.entrySet();
      for (Map.Entry<String, String> entry : entries) {
        String key = entry.getKey();
        // Example: a map holding only WEIXIN leaves QQ and Weibo unbound and marks the WeChat row
        // bound, with tag 1 and the normal text colour.
        if (key.equals("TENCENT")) {
          qqText.setText(R.string.bind_tip);
          qqText.setTag(1);
          qqText.setTextColor(
              BaseApplication.getInstance()
                  .getResources()
                  .getColor(R.color.li_common_text_color));
        }

          if (key.equals("WEIXIN")) {
             weixinText.setText(R.string.bind_tip);
              weixinText.setTag(1);
              weixinText.setTextColor(
                      BaseApplication.getInstance()
                      .getResources()
                      .getColor(R.color.li_common_text_color));
         }

        if (key.equals("SINA")) {
          weiboText.setText(R.string.bind_tip);
          weiboText.setTag(1);
          weiboText.setTextColor(
              BaseApplication.getInstance()
                  .getResources()
                  .getColor(R.color.li_common_text_color));
        }
      }
    }
  }

  // 判断是否存在SDCard
  public static boolean isSdCardMounted() {
    String state = Environment.getExternalStorageState();
    if (state.equals(Environment.MEDIA_MOUNTED)) {
      return true;
    } else {
      return false;
    }
  }

  // 刷新用户信息
  private void refreshUserInfo() {
    UserInfo userInfo = LiVideoApplication.getInstance2().getUserInfo2();
    // With no stored user, the avatar loads from an empty URL so the default head drawable shows,
    // and the name is cleared.
    if (userInfo == null) {
      DraweeImageLoader.loadImageSized(
          headImage,
          "",
          R.drawable.head_def_user,
          com.mobile.videonews.li.sdk.util.AppUtils.getColor2(R.color.li_common_white));
      nameText.setText("");
    } else {
      DraweeImageLoader.loadImageSized(
          headImage, userInfo.getPic(),
          R.drawable.head_def_user,
          com.mobile.videonews.li.sdk.util.AppUtils.getColor2(R.color.li_common_white));
      nameText.setText(userInfo.getNickname());
    }

    // A non-empty mobile number is shown masked in the normal colour. A missing user or an empty
    // number shows the bind hint in the muted colour.
    if (userInfo != null && !TextUtils.isEmpty(userInfo.getMobile())) {
      phoneText.setText(maskMobile(userInfo.getMobile()));
      phoneText.setTextColor(getResources().getColor(R.color.li_common_text_color));
    } else {
      phoneText.setText(R.string.useredit_bind_tip);
      phoneText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
    }
  }

  // 拍照
  private void takePhoto() {
    // The camera path mirrors the gallery callback: the same null check, the same 1:1 crop to
    // 300×300 and the same cropCallback, so both sources upload the same way.
    PhotoUtils.capturePhoto(
        PersonInfoAty.this,
        new PhotoUtils.PhotoPickCallback() {
          @Override
          public void onPicked(Uri file, boolean isCanceled, String errorMsg) {
            if (file == null || TextUtils.isEmpty(file.getPath())) {
              return;
            }
            PhotoUtils.cropper(PersonInfoAty.this)
                .setAspectRatio(1, 1)
                .setOutputSize(300, 300)
                .crop(file, cropCallback);
          }
        });
  }

  // 刷新用户信息
  private void refreshUserInfoIfLoggedIn() {
    // Skips the redraw entirely when not logged in, so fields keep whatever they last showed.
    if (LiVideoApplication.getInstance2().isLoggedIn()) {
      refreshUserInfo();
    }
  }

  // 显示绑定框
  private void showWeixinBindPopup() {
    // The handler is created before the login-type check, so even when the popup is refused it
    // becomes the target of onActivityResult.
    thirdPartyBinder = new WeixinAuthHandler(this);
    // When the stored login type is 3, no popup opens and only the cannot-bind toast is shown.
    if (platformType == 3) {
      showToastRes(R.string.useredit_bind_cannnot);
    } else {
      bindOptions = getResources().getStringArray(R.array.btn_main_select);
      String message = getString(R.string.bind_unbind_choose);
      bindChoicePopup =
          new ChoicePopupWindow(this, message, bindOptions, -1);
      bindChoicePopup.setItemClickListener(
          new ChoicePopupWindow.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int pos) {
              // Only position 1 acts, calling quickLogin with the WeChat callback; every other
              // position does nothing here.
              switch (pos) {
                case 1: // 解绑
                  thirdPartyBinder.quickLogin(weixinListener);
                  break;

                default:
                  break;
              }
              return false;
            }
          });
      bindChoicePopup.showWithDim(
          this.findViewById(R.id.rv_mypage_userinfo_modify), Gravity.CENTER, 0, 0);
      // On dismiss, whether or not an item was chosen, the dim mask is removed and the bindings
      // are redrawn from the society-id map.
      bindChoicePopup.setOnDismissListener(
          new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
              AppUtils.setShareMask(PersonInfoAty.this, false, R.color.black_p40);
              refreshBindStatus();
            }
          });
    }

  }

  private void showQqBindPopup() {
    // Same flow as the WeChat popup, with the QQ handler and callback, refused when the login type
    // is 1.
    thirdPartyBinder = new TencentLogin(this);
    if (platformType == 1) {
      showToastRes(R.string.useredit_bind_cannnot);
    } else {
      bindOptions = getResources().getStringArray(R.array.btn_main_select);
      String message = getString(R.string.bind_unbind_choose);
      bindChoicePopup =
          new ChoicePopupWindow(this, message, bindOptions, -1);
      bindChoicePopup.setItemClickListener(
          new ChoicePopupWindow.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int pos) {
              switch (pos) {
                case 1: // 解绑
                  thirdPartyBinder.quickLogin(qqListener);
                  break;

                default:
                  break;
              }
              return false;
            }
          });
      bindChoicePopup.showWithDim(
          this.findViewById(R.id.rv_mypage_userinfo_modify), Gravity.CENTER, 0, 0);
      bindChoicePopup.setOnDismissListener(
          new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
              AppUtils.setShareMask(PersonInfoAty.this, false, R.color.black_p40);
              refreshBindStatus();
            }
          });
    }

  }

  private void showWeiboBindPopup() {
    // Same flow as the WeChat popup, with the Weibo handler and callback, refused when the login
    // type is 2.
    thirdPartyBinder = new SinaAuthHandler(this);
    if (platformType == 2) {
      showToastRes(R.string.useredit_bind_cannnot);
    } else {
      bindOptions = getResources().getStringArray(R.array.btn_main_select);
      String message = getString(R.string.bind_unbind_choose);
      bindChoicePopup =
          new ChoicePopupWindow(this, message, bindOptions, -1);
      bindChoicePopup.setItemClickListener(
          new ChoicePopupWindow.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int pos) {
              switch (pos) {
                case 1: // 解绑
                  thirdPartyBinder.quickLogin(weiboListener);
                  break;

                default:
                  break;
              }
              return false;
            }
          });
      bindChoicePopup.showWithDim(
          this.findViewById(R.id.rv_mypage_userinfo_modify), Gravity.CENTER, 0, 0);
      bindChoicePopup.setOnDismissListener(
          new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
              AppUtils.setShareMask(PersonInfoAty.this, false, R.color.black_p40);
              refreshBindStatus();
            }
          });
    }
  }

  @Override
  public void initView() {
    setContentView(R.layout.activity_person_message);
  }

  @Override
  public void initData() {
      // Only looks up views. initListeners reads these fields to attach listeners and draw data,
      // so this method must run first.
      titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_modify_back);

      // 每一行布局
      userInfoLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_userinfo);
      nameLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_name);
      phoneLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_phone);
      weiboLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_weibo);
      qqLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_qq);
      weixinLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_weixin);
      // 头像
      headImage = (SimpleDraweeView) findViewById(R.id.iv_mypage_modify_head);
      // 名称
      nameText = (TextView) findViewById(R.id.iv_mypage_modify_name);
      // 手机号
      phoneText = (TextView) findViewById(R.id.iv_mypage_modify_phone);
      // 微博
      weiboText = (TextView) findViewById(R.id.iv_mypage_modify_weibo);
      // qq
      qqText = (TextView) findViewById(R.id.iv_mypage_modify_qq);
      // 微信
      weixinText = (TextView) findViewById(R.id.iv_mypage_modify_weixin);

  }

  @Override
  public void handleBackPress() {
    finish();
  }

  @Override
  public void releaseResources() {

  }

  @Override
  public void pauseWork() {

  }

  @Override
  public void resumeWork() {
    // Re-reads the stored user info on each resume. This relies on initListeners having already
    // created loadingView.
    ScreenUtils.setStatusBarStyle(this, true, true);
    refreshUserInfoIfLoggedIn();
    loadingView.hideStatusView(false);

  }

  @Override
  public void startWork() {

  }

  @Override
  public void restartWork() {

  }

  @Override
  public void stopWork() {

  }

  @Override
  public void initListeners() {
      // Progress and messages are drawn inside the activity's root RelativeLayout, the same view
      // the popups anchor to.
      loadingView = new DefaultListPresenter(this, null) {
          @Override
          public ViewGroup getContainer() {
              return (RelativeLayout) PersonInfoAty.this.findViewById(R.id.rv_mypage_userinfo_modify);
          }
      };
      ScreenUtils.setStatusBarStyle(this, true, true);
      ScreenUtils.setStatusBarTextDark(this, false);
      ScreenUtils.setTranslucentStatus(this, true);
      ScreenUtils.setSoftInputAdjust((Context) this, true, false);
      com.jude.swipbackhelper.c_2.c(this).c(true);
      this.titleBar.showBottomLine();
      this.titleBar.setLeftImageView(R.drawable.back_my_page);
      this.titleBar.setTitleText("修改信息");
      this.titleBar.setTitleTextColor(R.color.li_common_text_color);
      titleBar.setTitleBold();
      this.titleBar.setLeftImageViewClick(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              PersonInfoAty.this.handleBackPress();
          }
      });

      // 点击事件
      // 个人信息
      userInfoLayout.setOnClickListener(this);
      // 名称
      nameLayout.setOnClickListener(this);
      // 手机号
      phoneLayout.setOnClickListener(this);
      // 微博
      weiboLayout.setOnClickListener(this);
      // qq
      qqLayout.setOnClickListener(this);
      // 微信
      weixinLayout.setOnClickListener(this);


    // 拉取登录信息
    AppUtils.fetchLoginInfo(new ResultCallback() {
      @Override
      public void onStart() {

      }

      @Override
      public void onError(String errCode, String errInfo) {

      }

      @Override
      public void onResult(Object response) {
        // Only a successful fetch redraws the profile. Start and error are ignored, leaving the
        // cached info that the call below already drew.
        refreshUserInfo();
      }
    });

      // 平台
      platformType = LiVideoApplication.getInstance2().getLoginType();

      // Draws the cached profile and bindings right away, before the fetch above returns;
      // refreshBindStatus here also sets the row tags that onClick reads.
      refreshUserInfo();
      refreshBindStatus();

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results go only to the handler held now. A handler replaced by a later row click gets
    // nothing, and nothing is forwarded before the first binding click.
    if (thirdPartyBinder != null)
    thirdPartyBinder.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void handleIntent(Intent intent) {
    // Loads the avatar menu labels that showHeadMenu needs when it first builds its popup.
    headImageOptions = getResources().getStringArray(R.array.headimage_select);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Empty or null result arrays end handling silently; neither an action nor a dialog follows.
    if (grantResults == null
        || permissions == null
        || grantResults.length == 0
        || permissions.length == 0) {
      return;
    }
    // Results whose two arrays differ in length are ignored entirely.
    if (grantResults.length == permissions.length) {
      switch (requestCode) {
        // 拍照权限
        case (2):
          // The photo case looks only at WRITE_EXTERNAL_STORAGE. If it appears with a grant,
          // takePhoto runs; otherwise the storage explanation dialog is shown.
          boolean hasPermission = false;
          for (int i = 0; i < permissions.length; i++) {
            // 存储权限
            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
              }
            }
          }
          if (hasPermission) {
            takePhoto();
          } else {
            AppUtils.showConfirmDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
          }
          break;

        // 相册权限
        case (6):
          // The album case starts from the current storage and camera state, and any result in the
          // arrays overrides it. Example: storage granted in the results while the camera was
          // already denied and is absent from the request leads to the dialog, not the gallery.
          boolean havepermission = PermissionUtil.hasStoragePermission(this);
          boolean camera = PermissionUtil.hasCameraPermission(this);
          for (int i = 0; i < permissions.length; i++) {
            // 存储权限
            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                havepermission = true;
              } else {
                havepermission = false;
              }
            }
            // 拍照权限
            if (permissions[i].equals(Manifest.permission.CAMERA)) {
              if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                camera = true;
              } else {
                camera = false;
              }
            }
          }
          if (camera && havepermission) {
            selectPhoto();
          } else {
            AppUtils.showConfirmDialog(this, R.string.permission_photo_start, R.string.permission_photo_start_desc, null);
          }
          break;

        default:
          break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Each row opens its own editor. The three binding rows choose between binding and the bind
    // popup from their tags.
    switch (v.getId()) {
      case R.id.iv_back:
        handleBackPress();
        break;

      // 个人信息
      case R.id.lv_mypage_modify_userinfo:
        showHeadMenu();
        break;

      // 名称
      case R.id.lv_mypage_modify_name:
        // The nickname is edited in NameEditAty; the new value shows here once resumeWork redraws
        // from stored user info.
        startActivity(new Intent(this, NameEditAty.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        break;

      // 手机号
      case R.id.lv_mypage_modify_phone:
        ActivityRouter.openMobileBindFromTag((Context) this, "4");
        break;

      // 微博
      case R.id.lv_mypage_modify_weibo:
        // The handler is replaced before the state check, so it is the instance that receives
        // onActivityResult for the authorization that follows. Tag 0 shows the spinner and starts
        // binding; tag 1 opens the popup.
        thirdPartyBinder = new SinaAuthHandler(this);
        if (getBindState(weiboText) == 0) {
          loadingView.showRefreshing(true);
          thirdPartyBinder.authorizeBind(weiboListener);
        } else {
          showWeiboBindPopup();
        }
        break;

      // qq
      case R.id.lv_mypage_modify_qq:
        thirdPartyBinder = new TencentLogin(this);
        if (getBindState(qqText) == 0) {
          loadingView.showRefreshing(true);
          thirdPartyBinder.authorizeBind(qqListener);
        } else {
          showQqBindPopup();
        }
        break;
      // 微信
      case R.id.lv_mypage_modify_weixin:
        thirdPartyBinder = new WeixinAuthHandler(this);
          // Only the bind path checks whether WeChat is installed. The bound path goes straight to
          // the popup.
          if (getBindState(weixinText) == 0) {
              boolean weixinInstalled = AppUtils.isWeChatInstalled(PersonInfoAty.this);
              if (weixinInstalled) {
                  loadingView.showRefreshing(true);
                  thirdPartyBinder.authorizeBind(weixinListener);
              } else {
                  showToastRes( R.string.useredit_bind_userapp);
              }
          } else {
                    showWeixinBindPopup();
          }
        break;

      default:
        break;
    }
  }

  // 手机号掩码
  private String maskMobile(String mobile) {
    // Masks indices 3 through 6 with '*'. Example: "13812345678" becomes "138****5678". Null,
    // empty, or at most 6 characters returns "".
    StringBuilder mobileStar = new StringBuilder();
    if (!TextUtils.isEmpty(mobile) && mobile.length() > 6) {
      char ch;
      for (int i = 0; i < mobile.length(); i++) {
        ch = mobile.charAt(i);
        if (i >= 3 && i <= 6) {
          mobileStar.append('*');
        } else {
          mobileStar.append(ch);
        }
      }
    }
    if (TextUtils.isEmpty(mobileStar)) {
      return "";
    }
    return mobileStar.toString();
  }

  // 上传
  public void uploadHeadImage(String path) throws IOException {
    // Wraps the cropped file path with the stored user's id; the first argument is passed as is to
    // UserUploadFile.
    uploadRequest =
        new UserUploadFile(
                5,
                path,
            LiVideoApplication.getInstance2().getUserInfo2().getUserId());
    uploadAvatar(uploadRequest);
  }

  // 获取绑定状态
  private int getBindState(View view) {
    // Unboxes the Integer tag set by refreshBindStatus or a login callback, so it expects that tag
    // to have been set before it is read.
    return (int) view.getTag();
  }

  // 上传头像
  private void uploadAvatar(UploadFile file) {
    // With upload settings missing, the upload never starts: the spinner is hidden and the failure
    // toast is shown.
    if (isBindConfigMissing()) {
      loadingView.hideStatusView(false);
      showToastRes(R.string.useredit_uploadimg_fail);
      return;
    }
    // Any earlier upload is cancelled and dropped before the new uploader is created, so at most
    // one uploader is held.
    if (uploadTask != null) {
      uploadTask.cancel();
      uploadTask = null;
    }
    uploadTask = new OssImageUploader();
    uploadTask.setUploadCallback(
        new OssImageUploader.UploadCallback() {
          @Override
          public void onSuccess(String result) {
            // The returned result is used as the picture id. Name and sign are passed as null, so
            // only the avatar changes on the server.
            Logger2.error(className, "UPLOAD=" + result);
            // 修改头像
            submitUserInfo(null, null, result);
          }

          @Override
          public void onFailure() {
            loadingView.hideStatusView(false);
            showToastRes(R.string.useredit_uploadimg_fail);
          }
        });
    uploadTask.uploadImage(file);
  }

  // 提交个人信息
  private void submitUserInfo(String userName, String userSign, String picId) {
    // Cancels an earlier save still held here before issuing a new one.
    if (saveProfileTask != null) {
      saveProfileTask.cancel();
      saveProfileTask = null;
    }
    // editUser takes eleven positional arguments. This call fills only the fourth (name), the
    // sixth (sign), the tenth (picture id) and the callback, leaving the rest null.
    saveProfileTask =
        ApiRequests.editUser(
            null,
            null,
            null,
                userName,
            null,
            userSign,
            null,
            null,
            null,
            picId,
            new ResultCallback<LoginProtocol>() {
              @Override
              public void onStart() {
              }

              @Override
              public void onError(String errorCode, String errorMsg) {
                // A failed save hides the spinner and shows the edit-failed toast; the stored user
                // info stays unchanged.
                loadingView.hideStatusView(false);
                showToastRes(R.string.edit_message_fail);
              }

              @Override
              public void onResult(LoginProtocol result) {
                // Replaces the stored user with the server's copy, then redraws if still logged
                // in; the success message takes the place of the spinner.
                LiVideoApplication.getInstance2().setUserInfo(result.getUserInfo());
                refreshUserInfoIfLoggedIn();
                loadingView.showMessage(R.string.edit_message_success);
              }
            });
  }
}

/*
 * Plays a locally downloaded cover video for the first feed item in a full-width top player while
 * the list shows its first row. playFirstItem shows the cover image and starts a download keyed by
 * the item's content id, and onSuccess2 posts a delayed message carrying the file path. The
 * handler builds a MediaInfo with one local mp4 stream and replays it. playingContId, together
 * with whether PlayerFactory.getBackupPlayer() is playing, stops the same item from being
 * restarted. Pausing, leaving the page, scrolling past the first item, or a pull refresh reset the
 * player and hide its container, while the pull-header calls are passed on to the callback set
 * through setHeaderCallback.
 */
package com.mobile.videonews.boss.video.frag.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.header.a_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.li.libaseplayer.base.MediaInfo;
import com.li.libaseplayer.base.StreamInfo;
import com.melsanor.player.util.PlayerFactory;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.cache.AdCacheManager;
import com.mobile.videonews.boss.video.frag.base.PlayFrag;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.player.PlayInfoConverter;
import com.mobile.videonews.boss.video.player.top.LiTopPlayerView;
import com.mobile.videonews.boss.video.presenter.feed.HomePresenter;
import com.mobile.videonews.boss.video.storage.StoragePaths;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.client.NetHttpClient2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MainFrag extends PlayFrag implements DataCallback {

  private a_2 headerCallback;
  private SimpleDraweeView coverImage;
  private View topPlayView;
  private RelativeLayout topPlayContainer;
  private LiTopPlayerView topPlayer;
  private String playingContId;

  /**
   * Handles message 0 posted by onSuccess2. Its two early returns drop stale results: the list is
   * empty, or item 0 no longer has the id the file was fetched for, as when a refresh replaces the
   * first item during the 500 ms delay.
   */
  private Handler playHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      if (msg.what == 0) {
        if (adapter.getItemCount() <= 0) {
          return true;
        }
        ListContInfo loopListCont = ((ListContInfo) ((ItemDataBean) adapter.getItem(0)).getData());
        if (!TextUtils.equals(msg.getData().getString("contId"), loopListCont.getContId())) {
          return true;
        }

        // Playback restarts only when no id is recorded, a different id is recorded, or the player
        // has stopped, so a second finished download for an item already playing does not restart
        // it.
        if (TextUtils.isEmpty(playingContId)|| !playingContId.equals(loopListCont.getContId()) || !PlayerFactory.getBackupPlayer().isPlaying()) {
          final String path = (String) msg.obj;
          MediaInfo mediaInfo= PlayInfoConverter.toPlayDetail(loopListCont);
          // Whatever streams the converter produced are replaced by a single stream whose url is
          // the downloaded file path.
          mediaInfo.setStreams(new ArrayList<StreamInfo>());
          StreamInfo streamInfo = new StreamInfo();
          streamInfo.setQuality("local");
          streamInfo.setFormat("mp4");
          streamInfo.setUrl(path);
          mediaInfo.getStreams().add(streamInfo);


          topPlayer.reset();
          topPlayer.setVideo(mediaInfo);
          topPlayer.replay();
          // The id is recorded only after replay is requested, so from here on the checks here and
          // in playFirstItem see this item as playing.
          playingContId = loopListCont.getContId();
          topPlayView.setVisibility(View.VISIBLE);
          topPlayContainer.setVisibility(View.VISIBLE);
        }

      }
      return true;
    }
  });


  @Override
  public int getLayoutId() {
    return R.layout.frag_main;
  }

  // 初始化
  @Override
  public void initData() {
    super.initData();
    if (ptrLayout != null) {
      ptrLayout.setPinContent(true);
    }
    // The presenter is an anonymous HomePresenter whose container is rl_frag_main, and its loading
    // view is shown straight away.
    presenter = new HomePresenter(getActivity(), this) {
      @Override
      public ViewGroup getContainer() {
        return (ViewGroup) findViewById(R.id.rl_frag_main);
      }
    };
    ((HomePresenter) presenter).showLoading();
  }

  @Override
  public void loadFirstData() {
    super.loadFirstData();
    presenter.setShowLoading(true);
  }

  @Override
  public void initListener() {
    super.initListener();
    // The top of the visible band is set to the screen height plus 55 dp, as written.
    visibleTop = ScreenUtils.getScreenHeight()+ScreenUtils.dp2px(55);
    // These lookups must run before the list and lifecycle callbacks below, which use the views
    // and topPlayer without null checks.
    topPlayView = findViewById(R.id.rl_frag_main_top_play);
    ptrLayout = (PtrFrameLayout) findViewById(R.id.frame_frag_main);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_frag_main);
    // For example, a 1080 px wide screen where 40 dp is 120 px gives playWidth 960 and playHeight
    // 960 * 9 / 16 = 540.
    playWidth = ScreenUtils.getScreenWidth()- ScreenUtils.dp2px(40);
    playHeight = playWidth * 9 / 16;
    coverImage = (SimpleDraweeView) findViewById(R.id.iv_item_main_play_pic_top);

    topPlayContainer = (RelativeLayout) findViewById(R.id.rl_item_main_play_pic_top);


    // Cover, container and player are all screen width by width * 450 / 375, so 1080 px gives 1296
    // px; multiplying before dividing keeps integer math from truncating early.
    com.mobile.videonews.li.sdk.util.ViewLayoutUtils.setSize(coverImage, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth()*450/375);
    com.mobile.videonews.li.sdk.util.ViewLayoutUtils.setSize(topPlayContainer, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth()*450/375);

    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(),ScreenUtils.getScreenWidth()*450/375);
    topPlayer = new LiTopPlayerView(getActivity());
    topPlayer.setLayoutParams(layoutParams);
    topPlayContainer.addView(topPlayer);
    // Both top views start hidden and become visible only when playFirstItem or the play handler
    // runs.
    topPlayView.setVisibility(View.INVISIBLE);
    topPlayContainer.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onInvisible() {
    Logger2.error(tag, "adCache_leaveFragment");
    // Releases the ad media stored under "ADCacheMain", which loadData restarts when the page is
    // entered again.
    AdCacheManager.getInstance().releaseMedia("ADCacheMain");
    if(topPlayer != null){
      topPlayer.reset();
      topPlayContainer.setVisibility(View.INVISIBLE);
    }

  }

  @Override
  public void loadData() {
    Logger2.error(tag, "adCache_enterFragmentAction");
    AdCacheManager.getInstance().restartMedia("ADCacheMain");
    if(adapter!=null){
      if(adapter.getItemCount()==0){
        topPlayView.setVisibility(View.INVISIBLE);
      }else{
        // Entering starts the top video only when the first row is actually on screen.
        if(layoutManager.findFirstVisibleItemPosition()==0){
          playFirstItem();
        }
      }
    }
  }

  @Override
  public BaseRecyclerAdapter createAdapter() {
    return new PlayRecyclerAdapter();
  }

  @Override
  public String getListTag() {
    return "main_page";
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    topPlayer.reset();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Drops any pending play message so a download that finishes around the pause cannot start
    // playback after the player was reset.
    playHandler.removeMessages(0);
    if (topPlayer != null) {
      topPlayer.reset();
      topPlayContainer.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only the page currently shown to the user resumes the top video.
    if (isVisibleToUser) {
      if(adapter!=null){
        if(adapter.getItemCount()==0){
          topPlayView.setVisibility(View.INVISIBLE);
        }else{
          if(layoutManager.findFirstVisibleItemPosition()==0){
            playFirstItem();
          }
        }
      }
    }

  }

  @Override
  public void A() {
    super.A();
    if (headerCallback != null) {
      headerCallback.A();
    }
  }

  @Override
  public void L() {
    super.L();
    if (headerCallback != null) {
      headerCallback.L();
    }
  }

  @Override
  public void b(int range, int max) {
    super.b(range, max);
    // The range update goes to the header callback only while ptrLayout.j() returns false.
    if (!ptrLayout.j()) {
      if (headerCallback != null) {
        headerCallback.b(range, max);
      }
    }
  }

  public void setHeaderCallback(a_2 headerCallback) {
    this.headerCallback = headerCallback;
  }

  public void onLoadStart() {

  }

  @Override
  public void onList(List<Object> datas, boolean hasAd, boolean pullRefresh, boolean more) {
    super.onList(datas, hasAd, pullRefresh, more);
    // After a pull refresh item 0 may be different, so the player is reset first, which makes
    // playFirstItem's not-playing test pass and start a fresh download.
    if (pullRefresh) {
      topPlayContainer.setVisibility(View.INVISIBLE);
      topPlayer.reset();
      playFirstItem();
    }
  }

  @Override
  public void onListScrolled(RecyclerView recycler, int dx, int dy){
    super.onListScrolled(recycler,dx,dy);
    if(layoutManager.findFirstVisibleItemPosition()==0 && adapter.getItemCount()!=0){
      playFirstItem();
    }else{
      // Once the first row scrolls out of view, the top video stops and both top views are hidden.
      topPlayer.reset();
      topPlayView.setVisibility(View.INVISIBLE);
      topPlayContainer.setVisibility(View.INVISIBLE);
    }

  }

  private void playFirstItem(){
    if(adapter.getItemCount()<=0){
      return;
    }

    ListContInfo loopListCont = ((ListContInfo) ((ItemDataBean) adapter.getItem(0)).getData());
    // A new download starts if the player is stopped, nothing is recorded, or item 0 differs from
    // the recorded item.
    if(! PlayerFactory.getBackupPlayer().isPlaying() || TextUtils.isEmpty(playingContId) || !playingContId.equals(loopListCont.getContId())){
      topPlayer.reset();
      topPlayView.setVisibility(View.VISIBLE);

      // The snap image is the fallback when the item has no cover image.
      if(TextUtils.isEmpty(loopListCont.getCoverImg())){
        DraweeImageLoader.loadImage(coverImage, loopListCont.getSnap());
      }else{
        DraweeImageLoader.loadImage(coverImage, loopListCont.getCoverImg());
      }
      // This fragment is the callback, so results arrive in onSuccess2 and failures in onError,
      // which does nothing and leaves the cover image showing.
      NetHttpClient2.downloadFile(StoragePaths.getVideoDir(),loopListCont.getCoverVideo(),loopListCont.getContId(),this);
    }
  }

  @Override
  public void onError(String errorCode, String message) {

  }

  @Override
  public void onSuccess2(String contId, String tempPath) {
    // Posts only if item 0 still matches, and the handler checks again after the 500 ms delay
    // because the list can change in between.
    if(adapter.getItemCount() > 0 && contId.equals(((ListContInfo) ((ItemDataBean) adapter.getItem(0)).getData()).getContId())){
      android.os.Message message = new Message();
      message.what = 0;
      message.obj = tempPath;
      message.getData().putString("contId", contId);
      //调用播放
      playHandler.sendMessageDelayed(message, 500);
    }



  }


}

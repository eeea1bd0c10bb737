/*
 * Loads one content item's detail and toggles whether it is favorited, keeping the current item in
 * contInfo. Calling setShowLoading(true) sends the detail request, and its result replaces
 * contInfo and goes to the base class's onSuccess. toggleFavorite sends the favorite request only
 * when the user is logged in. If not, it records the attempt so resumePendingFavorite can repeat
 * it after login. Both requests are held in the inherited pendingRequest, so starting a favorite
 * toggle cancels an unfinished detail load, and the listener hears the new favorite state.
 */
package com.mobile.videonews.boss.video.contlist;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.list.base.DedupListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

public class ContDetailPresenter extends DedupListPresenter {
    /**
     * Replaced as a whole by onDetailLoaded; every callback below reads it when the response
     * arrives, not when the request was sent.
     */
    protected ListContInfo contInfo;

    protected FavoriteChangeListener changeListener;
    // set when a favorite toggle is waiting for the user to log in
    private boolean favoritePending;

    public ContDetailPresenter(Context context, PresenterCallback callback, ListContInfo contInfo) {
        super(context, callback);
        this.contInfo = contInfo;
    }

    public void setContInfo(ListContInfo contInfo) {
        this.contInfo = contInfo;
    }

    @Override
    public BaseProtocol createProtocol(Class protocolClass) {
        return null;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public void setShowLoading(boolean isShowLoading) {
        // The base class is updated first, so its loading state changes even when the checks below
        // return without a request.
        super.setShowLoading(isShowLoading);
        // With no item or an empty content id there is nothing to fetch.
        if (contInfo == null || TextUtils.isEmpty(contInfo.getContId())) {
            return;
        }
        // Only turning loading on starts a fetch; turning it off ends here.
        if (isShowLoading == false) {
            return;
        }
        // The handle goes into the shared pendingRequest, which toggleFavorite cancels before
        // sending its own request.
        pendingRequest = ApiRequests.getContDetail(contInfo.getContId(), new ResultCallback<DetailProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(DetailProtocol result) {
                // Both outcomes call hideStatusView(false) before handing the result on.
                hideStatusView(false);
                onDetailLoaded(result);
            }

            @Override
            public void onError(String errorType, String error) {
                hideStatusView(false);
                notifyPage(errorType, error);
            }
        });
    }

    public void toggleFavorite() {
        // Cleared on every call and set again only when the login check fails, so a retry that
        // succeeds leaves no pending toggle behind.
        favoritePending = false;
        if (contInfo == null) {
            return;
        }
        // When checkLogin returns false the toggle is dropped for now; resumePendingFavorite
        // repeats it once the application reports a logged-in user.
        if (!ActivityRouter.checkLogin(context, "3")) {
            favoritePending = true;
            return;
        }
        // Cancels whatever pendingRequest holds, including a detail load still in flight, so only
        // this request's callback can run.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        // The flag sent is the state before the toggle; the callbacks read the flag again when
        // they run and flip it from that value.
        pendingRequest = requestCollectOption(contInfo.getContId(), contInfo.getIsFavorited(), new ResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object result) {
                // "1" becomes "0" and the listener gets false; "0" becomes "1", the list is
                // cleared, then the listener gets true. Any other value changes nothing and
                // notifies no one.
                if ("1".equals(contInfo.getIsFavorited())) {
                    contInfo.setIsFavorited("0");
                    if (changeListener != null) {
                        changeListener.onFavoriteChanged(false);
                    }
                } else if ("0".equals(contInfo.getIsFavorited())) {
                    contInfo.setIsFavorited("1");
                    clear();
                    if (changeListener != null) {
                        changeListener.onFavoriteChanged(true);
                    }
                }
            }

            @Override
            public void onError(String errorType, String error) {
                // The toast follows the flag, which is unchanged on failure: "1" shows the
                // un-favorite error, "0" the favorite error, and any other value shows the
                // server's message.
                if ("1".equals(contInfo.getIsFavorited())) {
                    AppUtils.showToastRes(R.string.collect_un_error);
                } else if ("0".equals(contInfo.getIsFavorited())) {
                    AppUtils.showToastRes(R.string.collect_error);
                } else {
                    AppUtils.showToast(error);
                }
            }
        });
    }

    public void resumePendingFavorite() {
        // Returns with no change while the user is still logged out, so the pending flag survives
        // repeated calls until login succeeds.
        if (!favoritePending || !LiVideoApplication.getInstance2().isLoggedIn()) {
            return;
        }
        // Cleared before the retry; if the login check fails again, toggleFavorite sets it once
        // more.
        favoritePending = false;
        toggleFavorite();
    }

    public ListContInfo getContInfo() {
        return contInfo;
    }
    public void onDetailLoaded(DetailProtocol result) {
        // Later favorite toggles act on the server's copy of the item, not on the one passed to
        // the constructor.
        contInfo = result.getContent();
        onSuccess(result);
    }
    public void setChangeListener(final FavoriteChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Receives the state after a successful toggle: true when the item became favorited, false
     * when it was removed.
     */
    public interface FavoriteChangeListener {
        void onFavoriteChanged(boolean newStatus);
    }
}

/*
 * Holds the eight optional sections of a loading result: loading info, static HTML pages, version,
 * config, PaikeMapInfo, app share info, QupaiResInfo and the startup ad location. Each section is
 * filled through its setter and read through its getter. invalidate and operateData each run the
 * base-class step first, then pass the same call to every section that is set, in the same fixed
 * order. A section that was never set stays null, so every getter here can return null and callers
 * must check.
 */
package com.mobile.videonews.boss.video.net.http.protocol.loading;

import com.mobile.videonews.boss.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.ShareInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.ConfigInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.LoadingInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.PaikeMapInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.QupaiResInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.StaticHtmls;
import com.mobile.videonews.boss.video.net.http.protocol.common.VersionInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class LoadingProtocol extends BaseProtocol {

    /**
     * No section gets a default. Unlike the list protocols, which swap a null list for an empty
     * one, a missing section here is left null.
     */
    private LoadingInfo loadingInfo;
    private StaticHtmls staticHtmls;
    private VersionInfo versionInfo;
    private ConfigInfo configInfo;
    private PaikeMapInfo paikeMapInfo;
    private ShareInfo appShareInfo;
    private QupaiResInfo qupaiRes;
    private AdLocInfo startupAdLocInfo;

    public ShareInfo getAppShareInfo() {
        return appShareInfo;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public LoadingInfo getLoadingInfo() {
        return loadingInfo;
    }

    public PaikeMapInfo getPaikeMapInfo() {
        return paikeMapInfo;
    }

    public QupaiResInfo getQupaiRes() {
        return qupaiRes;
    }

    public AdLocInfo getStartupAdLocInfo() {
        return startupAdLocInfo;
    }

    public StaticHtmls getStaticHtmls() {
        return staticHtmls;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    @Override
    public void invalidate() {
        // The base-class normalization runs before any section. Each present section then
        // normalizes its own fields, and an absent section is skipped rather than created.
        super.invalidate();
        if (loadingInfo != null) {
            loadingInfo.invalidate();
        }
        if (staticHtmls != null) {
            staticHtmls.invalidate();
        }
        if (versionInfo != null) {
            versionInfo.invalidate();
        }
        if (configInfo != null) {
            configInfo.invalidate();
        }

        if (paikeMapInfo != null) {
            paikeMapInfo.invalidate();
        }
        if (appShareInfo != null) {
            appShareInfo.invalidate();
        }
        if (qupaiRes != null) {
            qupaiRes.invalidate();
        }
        if (startupAdLocInfo != null) {
            startupAdLocInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        // Same order as invalidate: the base step first, then each non-null section. A null
        // section is skipped silently instead of throwing.
        super.operateData();

        if (loadingInfo != null) {
            loadingInfo.operateData();
        }
        if (staticHtmls != null) {
            staticHtmls.operateData();
        }
        if (versionInfo != null) {
            versionInfo.operateData();
        }
        if (configInfo != null) {
            configInfo.operateData();
        }
        if (paikeMapInfo != null) {
            paikeMapInfo.operateData();
        }
        if (appShareInfo != null) {
            appShareInfo.operateData();
        }
        if (qupaiRes != null) {
            qupaiRes.operateData();
        }
        if (startupAdLocInfo != null) {
            startupAdLocInfo.operateData();
        }
    }

    public void setAppShareInfo(ShareInfo appShareInfo) {
        this.appShareInfo = appShareInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public void setLoadingInfo(LoadingInfo loadingInfo) {
        this.loadingInfo = loadingInfo;
    }

    public void setPaikeMapInfo(PaikeMapInfo paikeMapInfo) {
        this.paikeMapInfo = paikeMapInfo;
    }

    public void setQupaiRes(QupaiResInfo qupaiRes) {
        this.qupaiRes = qupaiRes;
    }

    public void setStartupAdLocInfo(AdLocInfo startupAdLocInfo) {
        this.startupAdLocInfo = startupAdLocInfo;
    }

    public void setStaticHtmls(StaticHtmls staticHtmls) {
        this.staticHtmls = staticHtmls;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}

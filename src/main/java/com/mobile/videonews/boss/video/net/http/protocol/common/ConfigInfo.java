/*
 * Holds app configuration strings grouped by purpose: an access key id and secret, separate bucket
 * and endpoint values for video and image uploads, a store id, a credit help link and a
 * device-authorization notice title. invalidate turns each of the nine fields into an empty string
 * when it is null or empty. Consumers always get non-null strings, and an empty value then stands
 * for a field the response omitted or left blank. operateData adds nothing beyond the base class.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class ConfigInfo extends BaseLogProtocol {

    /*-----------------------------阿里云相关设置------------------------------------------*/
    private String aliAccessKeyId;  //    阿里云私钥id
    private String aliAccessKeySecret;  //    阿里云私钥密钥
    private String ugcVideoBucket; //    阿里云传视频的bucket
    /**
     * Pairs with ugcVideoBucket, but the two are normalized independently, so one can be empty
     * while the other is set.
     */
    private String ugcVideoEndpoint;
    private String ugcImageBucket;  //    阿里云传图片的bucket
    /**
     * Pairs with ugcImageBucket in the same independent way as the video pair.
     */
    private String ugcImageEndpoint;
    /*-----------------------------------------------------------------------*/

    /*-----------------------------评价相关------------------------------------------*/
    private String itunesId;
    /*-----------------------------------------------------------------------*/

    /*-----------------------------我的云币相关------------------------------------------*/
    private String creditUrl;            //云币说明链接
    /*-----------------------------------------------------------------------*/

    /*----------------------------------设备授权相关-------------------------------------*/
    private String agreementTipTitle;               //设备授权说明标题
    /*-----------------------------------------------------------------------*/


    public String getAgreementTipTitle() {
        return agreementTipTitle;
    }

    public String getAliAccessKeyId() {
        return aliAccessKeyId;
    }

    public String getAliAccessKeySecret() {
        // Returns the stored secret string as is; after invalidate it is never null, though it can
        // be empty.
        return aliAccessKeySecret;
    }

    public String getCreditUrl() {
        return creditUrl;
    }

    public String getItunesId() {
        return itunesId;
    }

    public String getUgcImageBucket() {
        return ugcImageBucket;
    }

    public String getUgcImageEndpoint() {
        return ugcImageEndpoint;
    }

    public String getUgcVideoBucket() {
        return ugcVideoBucket;
    }

    public String getUgcVideoEndpoint() {
        return ugcVideoEndpoint;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // Credentials are checked first, then the upload targets, then the remaining single
        // values. Each check touches only its own field, so reordering them changes nothing.
        if (TextUtils.isEmpty(aliAccessKeyId)) {
            aliAccessKeyId = "";
        }
        if (TextUtils.isEmpty(aliAccessKeySecret)) {
            aliAccessKeySecret = "";
        }
        if (TextUtils.isEmpty(ugcVideoEndpoint)) {
            ugcVideoEndpoint = "";
        }
        if (TextUtils.isEmpty(ugcVideoBucket)) {
            ugcVideoBucket = "";
        }
        if (TextUtils.isEmpty(ugcImageEndpoint)) {
            ugcImageEndpoint = "";
        }
        if (TextUtils.isEmpty(ugcImageBucket)) {
            ugcImageBucket = "";
        }
        if (TextUtils.isEmpty(itunesId)) {
            itunesId = "";
        }
        if (TextUtils.isEmpty(creditUrl)) {
            creditUrl = "";
        }
        if (TextUtils.isEmpty(agreementTipTitle)) {
            agreementTipTitle = "";
        }
    }

    @Override
    public void operateData() {
        // Nothing to derive here: the class holds no nested objects or lists.
        super.operateData();
    }

    public void setAgreementTipTitle(String agreementTipTitle) {
        this.agreementTipTitle = agreementTipTitle;
    }

    /**
     * A null or empty value set here is turned into an empty string on the next invalidate.
     */
    public void setAliAccessKeyId(String aliAccessKeyId) {
        this.aliAccessKeyId = aliAccessKeyId;
    }

    /**
     * Same as the key id: null or empty becomes an empty string once invalidate runs again.
     */
    public void setAliAccessKeySecret(String aliAccessKeySecret) {
        this.aliAccessKeySecret = aliAccessKeySecret;
    }

    public void setCreditUrl(String creditUrl) {
        this.creditUrl = creditUrl;
    }

    public void setItunesId(String itunesId) {
        this.itunesId = itunesId;
    }

    public void setUgcImageBucket(String ugcImageBucket) {
        this.ugcImageBucket = ugcImageBucket;
    }

    public void setUgcImageEndpoint(String ugcImageEndpoint) {
        this.ugcImageEndpoint = ugcImageEndpoint;
    }

    public void setUgcVideoBucket(String ugcVideoBucket) {
        this.ugcVideoBucket = ugcVideoBucket;
    }

    public void setUgcVideoEndpoint(String ugcVideoEndpoint) {
        this.ugcVideoEndpoint = ugcVideoEndpoint;
    }
}

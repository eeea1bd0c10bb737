/*
 * Maps a JSON object of named static page links onto one field per page. Gson's @SerializedName
 * binds each hyphenated key, for example "about-us", to its underscored field about_us, because a
 * hyphen cannot appear in a Java identifier. disclaimer has no annotation, so under Gson's default
 * naming it is bound by its field name. invalidate turns null or empty values into "" for every
 * field except agreement_tips and destroy_agreement, which can stay null. operateData only
 * delegates to the base class.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class StaticHtmls extends BaseLogProtocol {

    /**
     * The annotation string must match the server's JSON key exactly. Renaming the Java field
     * leaves parsing unchanged, while editing the string changes which key fills it.
     * agreement_tips is not defaulted in invalidate.
     */
    @SerializedName("agreement-tips")
    private String agreement_tips;
    @SerializedName("withdraw-deposit")
    private String withdraw_deposit;
    @SerializedName("attention-us")
    private String attention_us;
    @SerializedName("paike-map")
    private String paike_map;
    @SerializedName("contact-us")
    private String contact_us;
    @SerializedName("copyright-declar")
    private String copyright_declar;
    @SerializedName("about-us")
    private String about_us;
    @SerializedName("earnings-instruction")
    private String earnings_instruction;
    @SerializedName("how-become-paike")
    private String how_become_paike;
    @SerializedName("paike-rank-exp")
    private String paike_rank_exp;
    @SerializedName("shooters-agreement")
    private String shooters_agreement;
    @SerializedName("free-flow")
    private String free_flow;
    /**
     * destroy_agreement is also skipped by invalidate, so getDestroy_agreement can return null
     * even after normalization.
     */
    @SerializedName("destroy-agreement")
    private String destroy_agreement;

    /**
     * 免责声明
     */
    private String disclaimer;
    /**
     * 隐私协议
     */
    @SerializedName("privacy-agreement")
    private String privacy_agreement;
    /**
     * 用户协议
     */
    @SerializedName("user-agreement")
    private String user_agreement;


    /**
     * 变科协议
     */
    @SerializedName("bianke-agreement")
    private String bianke_agreement;

    /**
     * 变科收入说明
     */
    @SerializedName("bianke-income-explain")
    private String bianke_income_explain;

    /**
     * Bound to "privacy-policy", a different key from "privacy-agreement" above; the two fields
     * are filled and normalized independently.
     */
    @SerializedName("privacy-policy")
    private String privacy_policy;



    public String getAbout_us() {
        return about_us;
    }

    /**
     * Can return null even after invalidate, because agreement_tips is never defaulted.
     */
    public String getAgreement_tips() {
        return agreement_tips;
    }

    public String getAttention_us() {
        return attention_us;
    }

    public String getBianke_agreement() {
        return bianke_agreement;
    }

    public String getBianke_income_explain() {
        return bianke_income_explain;
    }

    public String getContact_us() {
        return contact_us;
    }

    public String getCopyright_declar() {
        return copyright_declar;
    }

    /**
     * Can return null even after invalidate, for the same reason as getAgreement_tips.
     */
    public String getDestroy_agreement() {
        return destroy_agreement;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getEarnings_instruction() {
        return earnings_instruction;
    }

    public String getFree_flow() {
        return free_flow;
    }

    public String getHow_become_paike() {
        return how_become_paike;
    }

    public String getPaike_map() {
        return paike_map;
    }

    public String getPaike_rank_exp() {
        return paike_rank_exp;
    }

    public String getPrivacy_agreement() {
        return privacy_agreement;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public String getShooters_agreement() {
        return shooters_agreement;
    }

    public String getUser_agreement() {
        return user_agreement;
    }

    public String getWithdraw_deposit() {
        return withdraw_deposit;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Each check replaces null or "" with "" and keeps any non-empty link. The checks do not
        // follow declaration order, so a newly added field needs its own check here, or its getter
        // may return null.
        if (TextUtils.isEmpty(contact_us)) {
            contact_us = "";
        }
        if (TextUtils.isEmpty(attention_us)) {
            attention_us = "";
        }
        if (TextUtils.isEmpty(disclaimer)) {
            disclaimer = "";
        }
        if (TextUtils.isEmpty(privacy_agreement)) {
            privacy_agreement = "";
        }
        if (TextUtils.isEmpty(user_agreement)) {
            user_agreement = "";
        }
        if (TextUtils.isEmpty(earnings_instruction)) {
            earnings_instruction = "";
        }
        if (TextUtils.isEmpty(withdraw_deposit)) {
            withdraw_deposit = "";
        }
        if (TextUtils.isEmpty(copyright_declar)) {
            copyright_declar = "";
        }
        if (TextUtils.isEmpty(about_us)) {
            about_us = "";
        }
        if (TextUtils.isEmpty(paike_map)) {
            paike_map = "";
        }
        if (TextUtils.isEmpty(how_become_paike)) {
            how_become_paike = "";
        }
        if (TextUtils.isEmpty(paike_rank_exp)) {
            paike_rank_exp = "";
        }
        if (TextUtils.isEmpty(shooters_agreement)) {
            shooters_agreement = "";
        }
        if (TextUtils.isEmpty(free_flow)) {
            free_flow = "";
        }
        // The two bianke fields and privacy_policy are declared after the rest but are normalized
        // in the same way.
        if (TextUtils.isEmpty(bianke_agreement)) {
            bianke_agreement = "";
        }
        if (TextUtils.isEmpty(bianke_income_explain)) {
            bianke_income_explain = "";
        }
        if (TextUtils.isEmpty(privacy_policy)) {
            privacy_policy = "";
        }
    }

    @Override
    public void operateData() {
        // There are no child objects to cascade into, so only the base processing runs.
        super.operateData();
    }

    /**
     * Setters store values as given, including null; a null set after invalidate is not replaced
     * until invalidate runs again.
     */
    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }

    public void setAgreement_tips(String agreement_tips) {
        this.agreement_tips = agreement_tips;
    }

    public void setAttention_us(String attention_us) {
        this.attention_us = attention_us;
    }

    public void setBianke_agreement(String bianke_agreement) {
        this.bianke_agreement = bianke_agreement;
    }

    public void setBianke_income_explain(String bianke_income_explain) {
        this.bianke_income_explain = bianke_income_explain;
    }

    public void setContact_us(String contact_us) {
        this.contact_us = contact_us;
    }

    public void setCopyright_declar(String copyright_declar) {
        this.copyright_declar = copyright_declar;
    }

    public void setDestroy_agreement(String destroy_agreement) {
        this.destroy_agreement = destroy_agreement;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setEarnings_instruction(String earnings_instruction) {
        this.earnings_instruction = earnings_instruction;
    }

    public void setFree_flow(String free_flow) {
        this.free_flow = free_flow;
    }

    public void setHow_become_paike(String how_become_paike) {
        this.how_become_paike = how_become_paike;
    }

    public void setPaike_map(String paike_map) {
        this.paike_map = paike_map;
    }

    public void setPaike_rank_exp(String paike_rank_exp) {
        this.paike_rank_exp = paike_rank_exp;
    }

    public void setPrivacy_agreement(String privacy_agreement) {
        this.privacy_agreement = privacy_agreement;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public void setShooters_agreement(String shooters_agreement) {
        this.shooters_agreement = shooters_agreement;
    }

    public void setUser_agreement(String user_agreement) {
        this.user_agreement = user_agreement;
    }

    public void setWithdraw_deposit(String withdraw_deposit) {
        this.withdraw_deposit = withdraw_deposit;
    }


}

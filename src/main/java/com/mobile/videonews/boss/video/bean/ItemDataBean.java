/*
 * Wraps one list item: an untyped data payload tagged by cardType, the item's position, and
 * display flags such as itemShow, coverShow, summaryOpen, closeOrBack and the two error flags.
 * toNewItemDataBean builds a second bean from this one, giving it a fresh ListContInfo when the
 * payload is one and sharing any other payload by reference. Because the class is Serializable,
 * any non-null data or extraData must itself be serializable for serialization to succeed.
 */
package com.mobile.videonews.boss.video.bean;

import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;

import java.io.Serializable;

public class ItemDataBean implements Serializable {
    /**
     * 数据对象bean
     */
    private Object data;
    /**
     * 数据类型
     */
    private int cardType;
    /**
     * 当前对象的下标
     */
    private int position;
    /**
     * A second untyped slot beside data. toNewItemDataBean does not carry it over.
     */
    private Object extraData;
    /**
     * 当前的对象是否显示在屏幕里
     */
    private boolean itemShow;
    private boolean coverShow;
    /**
     * 区分返回键或者是关闭键是否被点击关闭菜单
     */
    private boolean closeOrBack;
    private boolean summaryOpen;

    private boolean errorNet = false;
    private boolean error404 = false;


    public int getCardType() {
        return cardType;
    }

    public Object getData() {
        return data;
    }

    public Object getExtraData() {
        return extraData;
    }

    public int getPosition() {
        return position;
    }

    public boolean isCloseOrBack() {
        return closeOrBack;
    }

    public boolean isCoverShow() {
        return coverShow;
    }

    public boolean isError404() {
        return error404;
    }

    public boolean isErrorNet() {
        return errorNet;
    }

    public boolean isItemShow() {
        return itemShow;
    }

    public boolean isSummaryOpen() {
        return summaryOpen;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCloseOrBack(boolean backOrClose) {
        this.closeOrBack = backOrClose;
    }

    public void setCoverShow(boolean coverShow) {
        this.coverShow = coverShow;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setError404(boolean error404) {
        this.error404 = error404;
    }

    public void setErrorNet(boolean errorNet) {
        this.errorNet = errorNet;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public void setItemShow(boolean itemShow) {
        this.itemShow = itemShow;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSummaryOpen(boolean summaryOpen) {
        this.summaryOpen = summaryOpen;
    }

    /**
     * The new bean gets every field except extraData, which stays null in the result.
     */
    public ItemDataBean toNewItemDataBean() {
        ItemDataBean itemDataBean = new ItemDataBean();
        // Only a ListContInfo payload is replaced, by the result of toNewListContInfo. A null or
        // other payload takes the else branch and is shared with the original, so changes made
        // through one bean show in the other.
        if (null != this.data && (this.data instanceof ListContInfo)) {
            ListContInfo info = (ListContInfo) this.data;
            itemDataBean.data = info.toNewListContInfo();
        } else {
            itemDataBean.data = this.data;
        }

        itemDataBean.cardType = this.cardType;
        itemDataBean.position = this.position;
        itemDataBean.itemShow = this.itemShow;
        itemDataBean.coverShow = this.coverShow;
        itemDataBean.summaryOpen = this.summaryOpen;
        itemDataBean.error404 = this.error404;
        itemDataBean.errorNet = this.errorNet;
        itemDataBean.closeOrBack = this.closeOrBack;
        return itemDataBean;
    }

}

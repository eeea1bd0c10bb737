/*
 * Serializable item for a top-level page list. It carries the node's type, name, logo and
 * description, an untyped data payload and four float margins, plus the state that list retrieval
 * and refresh read and write: request and ad keys, a reset index, position flags, ad location info
 * and arrow or column visibility. Every accessor only reads or writes its field, so the primitive
 * fields stay 0 or false until someone sets them.
 */
package com.mobile.videonews.boss.video.bean;

import com.mobile.videonews.boss.video.net.http.protocol.common.AdLocInfo;

import java.io.Serializable;

public class MainTopPageItemBean implements Serializable {
    private String nodeType;
    /**
     * Kept as a plain Object, so readers must cast it to whatever type the producer stored.
     * Nothing here ties that type to nodeType or checks it. Because the class is Serializable, the
     * object held here must also be serializable, or writing the bean fails with
     * NotSerializableException.
     */
    private Object data;
    private String nodeName;
    private String nodeLogo;
    private String nodeDesc;
    /**
     * The four margins are raw floats passed through unchanged. Nothing here converts units or
     * checks ranges.
     */
    private float marginTop;
    private float marginRight;
    private float marginBottom;
    private float marginLeft;

    // 检索使用参数----start
    private String headType;
    private String reqId;
    private String adKey;
    /**
     * Plain int that defaults to 0, which cannot be told apart from an explicit 0 that was set.
     */
    private int resetIndex;
    private boolean isBottom;// 左右列表是否填充了数据
    private boolean isTop;// 是否是第一个view
    /**
     * Serialized along with the bean, so AdLocInfo must be serializable when this field is not
     * null.
     */
    private AdLocInfo adLocInfo;// 保存广告信息
    private boolean isLoadAD;// 刷新时是否加载广告
    private boolean hasNewest;// 主页刷新时是否有新数据，如果有，则隐藏下箭头
    private String isOrder;
    private String mPVId;
    private boolean showLocation;
    private boolean hiddenArrow;// 关注加载不到数据是否隐藏箭头
    private boolean hiddenColumn;


    /**
     * Every getter and setter in this class is a direct field access. Flags named with an "is"
     * prefix use isX and setX accessors, for example isBottom and setBottom, rather than repeating
     * the prefix.
     */
    public String getAdKey() {
        return adKey;
    }

    public AdLocInfo getAdLocInfo() {
        return adLocInfo;
    }


    public Object getData() {
        return data;
    }

    public String getHeadType() {
        return headType;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public float getMarginBottom() {
        return marginBottom;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public float getMarginRight() {
        return marginRight;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public String getNodeDesc() {
        return nodeDesc;
    }

    public String getNodeLogo() {
        return nodeLogo;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getReqId() {
        return reqId;
    }

    public int getResetIndex() {
        return resetIndex;
    }

    public String getmPVId() {
        return mPVId;
    }

    public boolean isBottom() {
        return isBottom;
    }

    public boolean isHasNewest() {
        return hasNewest;
    }

    public boolean isHiddenArrow() {
        return hiddenArrow;
    }

    public boolean isHiddenColumn() {
        return hiddenColumn;
    }

    public boolean isLoadAD() {
        return isLoadAD;
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setAdLocInfo(AdLocInfo adLocInfo) {
        this.adLocInfo = adLocInfo;
    }

    public void setBottom(boolean isBottom) {
        this.isBottom = isBottom;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setHasNewest(boolean hasNewest) {
        this.hasNewest = hasNewest;
    }

    public void setHeadType(String headType) {
        this.headType = headType;
    }

    public void setHiddenArrow(boolean hiddenArrow) {
        this.hiddenArrow = hiddenArrow;
    }

    public void setHiddenColumn(boolean hiddenColumn) {
        this.hiddenColumn = hiddenColumn;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

    public void setLoadAD(boolean isLoadAD) {
        this.isLoadAD = isLoadAD;
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginRight(float marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public void setNodeDesc(String nodeDesc) {
        this.nodeDesc = nodeDesc;
    }

    public void setNodeLogo(String nodeLogo) {
        this.nodeLogo = nodeLogo;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setResetIndex(int resetIndex) {
        this.resetIndex = resetIndex;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setmPVId(String mPVId) {
        this.mPVId = mPVId;
    }


}

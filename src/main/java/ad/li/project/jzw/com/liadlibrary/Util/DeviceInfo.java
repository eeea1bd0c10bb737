/*
 * Holds device values as strings, with the two id hashes derived when written: the full
 * constructor and setDeviceId compute md5DeviceID and md5AndroidID through MD5Utils, so each hash
 * matches its id. The no-argument constructor leaves every field null. Both constructors and
 * setDeviceId are package-private, so only classes in this package, such as DeviceUtils, create it
 * or change its device id, while the three advertising ids have public setters.
 */
package ad.li.project.jzw.com.liadlibrary.Util;

/**
 * Device and app values sent in every ad request header and put into ad URL macros. Filled by
 * DeviceUtils.initDeviceInfo; the advertising ids (OAID, VAID, AAID) come later from ReflectMSA.
 * Unset values are null.
 */
public class DeviceInfo {
    private String deviceId;
    private String md5DeviceID;
    private String androidID;
    private String md5AndroidID;
    private String packageName;
    private String ua;
    private String brand;
    private String model;
    private String systemVersion;
    private String appVersion;
    private String resolution;
    private String oaId;
    private String vaId;
    private String aaId;

    DeviceInfo() {
    }

    DeviceInfo(String deviceId, String androidID, String packageName, String ua, String brand, String model,
               String systemVersion, String appVersion, String resolution) {
        // Goes through setDeviceId so the device id and its hash are set in one place.
        setDeviceId(deviceId);
        this.androidID = androidID;
        // androidID has no setter, so this hash, computed once here, cannot drift from it.
        this.md5AndroidID = MD5Utils.MD5(androidID);
        this.packageName = packageName;
        this.ua = ua;
        this.brand = brand;
        this.model = model;
        this.systemVersion = systemVersion;
        this.appVersion = appVersion;
        this.resolution = resolution;
    }

    /**
     * Also sets the md5 of the id, which is what requests send.
     */
    void setDeviceId(String deviceId) {
        // DeviceUtils.resetDeviceId comes through here, so a new id also replaces the old hash
        // while androidID and its hash stay as they were.
        this.deviceId = deviceId;
        this.md5DeviceID = MD5Utils.MD5(deviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMd5DeviceID() {
        return md5DeviceID;
    }

    public String getAndroidID() {
        return androidID;
    }

    public String getMd5AndroidID() {
        return md5AndroidID;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUa() {
        return ua;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public String getOaId() {
        return oaId;
    }

    /**
     * The advertising ids are stored as given, without the MD5 that the device and Android ids
     * get.
     */
    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    public String getVaId() {
        return vaId;
    }

    public void setVaId(String vaId) {
        this.vaId = vaId;
    }

    public String getAaId() {
        return aaId;
    }

    public void setAaId(String aaId) {
        this.aaId = aaId;
    }
}

/*
 * A plain holder filled field by field through its setters; nothing is checked, so each field
 * stays null until it is set.
 */
package ad.li.project.jzw.com.liadlibrary.LiVpOS.Model;

import org.luaj.vm2.LuaTable;

/**
 * What one LiVPView runs: the script to fetch (url, md5, local name) and the data the script reads
 * through getADData.
 */
public class LiVPLuaModel {
    private String lid;
    private String url;
    private String md5;
    private String localName;
    /**
     * path has a setter but no getter in this class.
     */
    private String path;
    /**
     * getData hands back the same LuaTable object that setData stored, not a copy, so later
     * changes to that table are what the script reads.
     */
    private LuaTable data;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public LuaTable getData() {
        return data;
    }

    public void setData(LuaTable data) {
        this.data = data;
    }
}

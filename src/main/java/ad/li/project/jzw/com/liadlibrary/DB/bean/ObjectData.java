/*
 * A mutable holder with no logic of its own; DownloadObjectData extends it with a download status.
 */
package ad.li.project.jzw.com.liadlibrary.DB.bean;

/**
 * One row of the cached-file table: a downloaded file's url, md5 and local path.
 */
public class ObjectData {
    /**
     * id and time have setters but no getters in this class.
     */
    private int id;
    private String url;
    private String md5;
    private String path;
    private long time;

    public ObjectData() {
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

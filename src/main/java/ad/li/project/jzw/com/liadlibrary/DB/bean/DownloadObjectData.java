package ad.li.project.jzw.com.liadlibrary.DB.bean;

/**
 * One row of the download table: a cached file plus the state of its download.
 */
public class DownloadObjectData extends ObjectData {
    private int status;

    public DownloadObjectData() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

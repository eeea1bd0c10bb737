package ad.li.project.jzw.com.liadlibrary.DB.bean;

/**
 * One cached log line (Base64 of its JSON) waiting for upload.
 */
public class LogObjectData {
    private int id;
    private String content;
    private long time;

    public LogObjectData() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

/**
 * The player's size in pixels; both are 0 until set.
 */
public class LVPSize {
    private float width;
    private float height;

    public LVPSize() {
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}

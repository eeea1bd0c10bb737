package com.chanven.lib.cptr.pull;

/**
 * Stand-in for the pull-to-refresh library's pull indicator (not served), under the readable names
 * that the in-tree ElasticPullHandler overrides. It keeps the header's offset and turns a pointer
 * move into the offset to add: by default the drag divided by the scroll ratio. A pull triggers a
 * refresh from getTriggerOffset() on, by default the header's height.
 */
public class PullHandler implements com.chanven.lib.cptr.g.a_2 {
    private int currentPos;
    private int headerHeight;
    private float lastX;
    private float lastY;
    private float offsetY;
    private boolean underTouch;
    private float scrollRatio = 1.5f;

    public void onPullStart(float x, float y) {
        underTouch = true;
        lastX = x;
        lastY = y;
    }

    /**
     * Called by the frame for a pointer move to (x, y); returns the offset to add to the current
     * position.
     */
    public float onMove(float x, float y) {
        float dx = x - lastX;
        float dy = y - lastY;
        lastX = x;
        lastY = y;
        offsetY = 0;
        onPull(x, y, dx, dy);
        return offsetY;
    }

    protected void onPull(float x, float y, float dx, float dy) {
        processMove(dx, dy / scrollRatio);
    }

    protected void processMove(float offsetX, float offsetY) {
        this.offsetY = offsetY;
    }

    public void onRelease() {
        underTouch = false;
    }

    public void onRefreshStart() {
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    @Override
    public int c() {
        return getCurrentPos();
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getTriggerOffset() {
        return getHeaderHeight();
    }

    public void setScrollRatio(float scrollRatio) {
        this.scrollRatio = scrollRatio;
    }
}

/*
 * Turns finger movement into a damped, elastic header offset on top of PullHandler. onPullStart
 * records the touch origin and the current offset, and onPull maps later touches to an absolute
 * target offset that eases past the trigger height. onRelease and onRefreshStart save the offset
 * and progress so getSpeed can scale progress as the header moves back.
 */
package com.chanven.lib.cptr.pull;

public class ElasticPullHandler extends PullHandler {
    private float dampingFactor = 0.5f; // 阻尼系数
    private float startY;
    private float startOffset;
    /**
     * Reduced threshold, 4/5 of the value given to setHeaderHeight (100 becomes 80.0);
     * getHeaderHeight and getTriggerOffset both return it.
     */
    private float headerHeight = 0;
    /**
     * -1 means no speed has been recorded, and getSpeed then falls back to currentPos /
     * triggerOffset.
     */
    private float lastSpeed = -1;
    private int lastHeight;
    private float progress;

    @Override
    protected void onPull(final float x, final float y, final float dx, final float dy) {
        // Moving above the touch origin defers to PullHandler.onPull.
        if (y < startY) {
            super.onPull(x, y, dx, dy);
            return;
        }
        // With startY 0, startOffset 0, headerHeight 80 and y 200: modifiedY is 100 and progress
        // 1.25. Then r = (20 / 80) / 4 = 0.0625, and offset = 80 + (0.0625 - 0.0039) * 80 ≈ 84.7,
        // so the header moves to 84. r caps at 0.5, which limits the overshoot to headerHeight /
        // 4, here 20.
        float modifiedY = (y - startY) * dampingFactor + startOffset;
        float progress = modifiedY / headerHeight;
        if (progress < 0) {
            processMove(dx, 0);
        }else {
            this.progress = progress;
            double r = Math.max(0, Math.min(modifiedY - headerHeight, headerHeight * 2) / headerHeight) / 4;
            double M = Math.pow(r, 2);
            progress = Math.min(1, Math.abs(progress));
            double offset = headerHeight * progress + (float) (r - M) * 2 * headerHeight / 2;
            int nextY = (int) offset;
            processMove(x, nextY - getCurrentPos());
        }
    }

    @Override
    public void onPullStart(float x, float y) {
        super.onPullStart(x, y);
        startY = y;
        startOffset = getCurrentPos();
    }

    @Override
    public void setHeaderHeight(int headerHeight) {
        // The full height is passed to PullHandler, while this class keeps only 4/5 of it.
        super.setHeaderHeight(headerHeight);
        // 缩小临界高度
        this.headerHeight = headerHeight * 4 / 5f;
    }

    @Override
    public int getTriggerOffset() {
        return getHeaderHeight();
    }

    @Override
    public int getHeaderHeight() {
        return (int) headerHeight;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        lastHeight = getCurrentPos();
        lastSpeed = progress;
    }

    @Override
    public void onRefreshStart() {
        lastHeight = getCurrentPos();
        lastSpeed = getSpeed();
    }

    /**
     * After release the speed shrinks with the offset. Released at 84 with progress 1.25, the
     * speed at offset 42 is 1.25 * 42 / 84 = 0.625.
     */
    public float getSpeed() {
        if (isUnderTouch()) {
            return progress;
        } else {
            if (lastSpeed <= 0) {
                return getCurrentPos() * 1f / getTriggerOffset();
            } else {
                return lastSpeed * getCurrentPos() / lastHeight;
            }
        }
    }
    private  float computeOffset(float y){
        float modifiedY = y;
        float progress = modifiedY / headerHeight;
        // Stores the raw ratio y / headerHeight into progress, the same way onPull does.
        this.progress = progress;
        progress = Math.min(1, Math.abs(progress));
        double r = Math.max(0, Math.min(modifiedY - headerHeight, headerHeight * 2) / headerHeight) / 4;
        double M = Math.pow(r, 2);
        double offset = headerHeight * progress + 2 * headerHeight * (r - M) / 2;
        return 0f ;
    }
}

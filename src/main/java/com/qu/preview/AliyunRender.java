/*
 * Wraps a native preview handle and forwards beauty, face, sticker and image-overlay commands to
 * NativePreview. Before a valid handle is set, beauty settings are only stored and stickers and
 * images are queued in two maps; setHandle then applies the stored beauty state and replays each
 * queued entry. Most native calls hold GLCore.sReleaseLocker and recheck the handle inside it,
 * returning early or with -600006 when it is no longer valid.
 */
package com.qu.preview;

import android.graphics.Bitmap;

import com.aliyun.common.gl.GLCore;

import java.util.HashMap;
import java.util.Map;

public class AliyunRender {
    private static final int DEFAULT_BEAUTY_LEVEL = 3;
    private static final int HANDLE_INVALID = -1;

    /**
     * Queues keyed by view id; a second add with the same id before a handle exists replaces the
     * earlier entry.
     */
    private Map<Integer, PasterInfo> delayInitResIds = new HashMap<>();
    private Map<Integer, Object> delayInitImageIds = new HashMap<>();
    /**
     * HANDLE_INVALID (-1) means no native preview is attached, and calls then either queue or do
     * nothing.
     */
    private long handle = HANDLE_INVALID;

    private int beautyLevel = 0;
    private boolean isBeautyOn = true;


    class PasterInfo {
        String path;
        long duration;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    /**
     * The level is stored even without a handle so setHandle can apply it later.
     */
    public void setBeautyLevel(int level) {
        this.beautyLevel = level;
        if (handle == HANDLE_INVALID) {
            return;
        }
        // With beauty switched off only the stored level changes; setBeautyStatus(true) applies it
        // later.
        if (isBeautyOn) {
            synchronized (GLCore.sReleaseLocker) {
                String message = "Native Preview toggleBeauty, handleID = " + handle;
                // Rechecked under the lock because the handle may have been reset since the
                // unlocked check above.
                if(handle == HANDLE_INVALID) {
                    // handle被重置
                    return;
                }
                NativePreview.toggleBeauty(handle, level);
            }
        }
    }

    public void setBeautyStatus(boolean isBeautyOn) {
        this.isBeautyOn = isBeautyOn;
        if (handle == HANDLE_INVALID) {
            return;
        }
        synchronized (GLCore.sReleaseLocker){
            if (!isBeautyOn) {
                String message = "Native Preview toggleBeauty, handleID = " + handle;
                if(handle == HANDLE_INVALID) {
                    // handle被重置
                    return;
                }
                NativePreview.toggleBeauty(handle, 0);
            } else {
                String message = "Native Preview toggleBeauty, handleID = " + handle;
                if(handle == HANDLE_INVALID) {
                    // handle被重置
                    return;
                }

                // A stored level of 0 means unset, so switching beauty on with beautyLevel 0 sends
                // level 3.
                int level = beautyLevel == 0 ? DEFAULT_BEAUTY_LEVEL : beautyLevel;
                NativePreview.toggleBeauty(handle, level);

            }
        }


    }

    /**
     * Unlike most other native calls here, face data is passed without taking the lock.
     */
    public void setFace(float[] faceData, int size) {
        if (handle == HANDLE_INVALID) {
            return;
        }
        NativePreview.setFace(handle, size, faceData);
    }

    public int addPaster(int id, String folder, long duration,
                         float position_x, float position_y,
                         float width, float height, float rotate, boolean autoRepeat) {

        // Without a handle the paster is queued with only its folder and duration and 0 is
        // returned; position, size, rotation and autoRepeat are dropped.
        if (handle == HANDLE_INVALID) {
            PasterInfo info = new PasterInfo();
            info.path = folder;
            info.duration = duration;
            delayInitResIds.put(id, info);
            return 0;
        } else {
            synchronized (GLCore.sReleaseLocker){
                String message = "Native Preview addGifView, handleID = " + handle;

                if(handle == HANDLE_INVALID) {
                    // handle被重置
                    return -600006;
                }

                return NativePreview.addGifView(handle, id, folder, position_x, position_y, width, height, rotate, autoRepeat, duration);
            }
        }
    }

    public int addImageView(String localPath, int id) {
        if (handle == HANDLE_INVALID) {
            delayInitImageIds.put(id, localPath);
            return 0;
        } else {
            synchronized (GLCore.sReleaseLocker){
                String message = "Native Preview addImageView, handleID = " + handle;

                if(handle == HANDLE_INVALID) {
                    // handle被重置
                    return -600006;
                }

                // Images added from a path are placed at the origin with width and height 0.5 and
                // no rotation.
                return NativePreview.addImgView(handle, id, localPath, 0f, 0f, 0.5f, 0.5f, 0);
            }
        }
    }

    public int addImageView(Bitmap bitmap, int id) {
        if (handle == HANDLE_INVALID) {
            delayInitImageIds.put(id, bitmap);
            return 0;
        } else {
            synchronized (GLCore.sReleaseLocker){
                String message = "Native Preview addImgViewWithBmp, handleID = " + handle;

                if(handle == HANDLE_INVALID) {
                    // handle被重置
                    return -600006;
                }

                return NativePreview.addImgViewWithBm(handle, id, bitmap, 0f, 0f, 0.5f, 0.5f, 0);
            }
        }
    }

    /**
     * Setting HANDLE_INVALID only detaches; a valid handle triggers the replay below.
     */
    public void setHandle(long handle) {
        this.handle = handle;
        if (handle == HANDLE_INVALID) {
            return;
        }

        // A nonzero level is pushed first, then setBeautyStatus sends the final on or off value.
        if (beautyLevel != 0) {
            setBeautyLevel(beautyLevel);
        }
        setBeautyStatus(isBeautyOn);

        // Queued pasters are replayed with position, size and rotation of 0 and autoRepeat false;
        // the queues are not emptied here.
        for (Map.Entry<Integer, PasterInfo> entries : delayInitResIds.entrySet()) {
            PasterInfo info = entries.getValue();
            synchronized (GLCore.sReleaseLocker){
                NativePreview.addGifView(handle, entries.getKey(), info.path, 0, 0, 0, 0, 0, false, info.duration);
            }
        }
        for (Map.Entry<Integer, Object> entries : delayInitImageIds.entrySet()) {
            Object obj = entries.getValue();
            synchronized (GLCore.sReleaseLocker){
                // Queue values are either a path String or a Bitmap, matching the two addImageView
                // overloads.
                if (obj instanceof String) {
                    String message = "Native Preview addImgView, handleID = " + handle;
                    NativePreview.addImgView(handle, entries.getKey(), (String)obj, 0f, 0f, 0f, 0f, 0);
                } else if (obj instanceof Bitmap) {
                    String message = "Native Preview switchEff, handleID = " + handle;
                    NativePreview.addImgViewWithBm(handle, entries.getKey(), (Bitmap)obj, 0, 0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Without a handle, delete does nothing, so an entry still waiting in a queue is not removed.
     */
    public void deletePaster(int id) {
        synchronized (GLCore.sReleaseLocker){
            String message = "Native Preview deleteView, handleID = " + handle;
            if(handle == HANDLE_INVALID) {
                // handle被重置
                return ;
            }

            NativePreview.deleteView(handle, id);
        }
    }

    public void deleteImage(int id) {
        synchronized (GLCore.sReleaseLocker){
            String message = "Native Preview deleteImage, handleID = " + handle;
            if(handle == HANDLE_INVALID) {
                // handle被重置
                return ;
            }

            NativePreview.deleteView(handle, id);
        }
    }

    /**
     * Returns -600006 when no handle is attached, otherwise the native result.
     */
    public int switchEff(String effFolder) {
        synchronized (GLCore.sReleaseLocker){
            String message = "Native Preview switchEff, handleID = " + handle;

            if(handle == HANDLE_INVALID) {
                // handle被重置
                return -600006;
            }

            return NativePreview.switchEff(handle, effFolder);
        }
    }

    public void setViewSize(float width, float height, int id) {
        synchronized (GLCore.sReleaseLocker){
            String message = "Native Preview setViewSize, handleID = " + handle;

            if(handle == HANDLE_INVALID) {
                // handle被重置
                return;
            }

            NativePreview.setViewSize(handle, id, width, height);
        }
    }

    public void setViewPosition(float left, float top, int id) {
        synchronized (GLCore.sReleaseLocker){
            String message = "Native Preview setViewPosition, handleID = " + handle;

            if(handle == HANDLE_INVALID) {
                // handle被重置
                return;
            }

            NativePreview.setViewPosition(handle, id, left, top);
        }
    }

    /**
     * Each call hands this view id to NativePreview.setViewFlip once; no flip state is kept on the
     * Java side.
     */
    public void setViewFlip(int id) {
        synchronized (GLCore.sReleaseLocker){
            if(handle == HANDLE_INVALID) {
                // handle被重置
                return;
            }

            NativePreview.setViewFlip(handle, id);
        }
    }

    public void setViewRotation(float angle, int id) {
        synchronized (GLCore.sReleaseLocker){
            if(handle == HANDLE_INVALID) {
                // handle被重置
                return;
            }

            NativePreview.setViewRotation(handle, id, angle);
        }
    }
}

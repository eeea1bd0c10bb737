/*
 * Collects an ordered list of images and video segments, each tagged with a reusable integer id,
 * and turns it into a saved project. The constructor runs init, which needs a non-null context,
 * creates the logger, checks the license and creates a project in a new workspace. addImage and
 * addVideo validate and append items, removeMedia and swap edit the list, and setVideoParam stores
 * output settings. generateProjectConfigure then rebuilds the primary track from the list, applies
 * those settings, writes the project file and returns its path. Each step also hands a logging
 * task to the logger's producer when one exists.
 */
package com.aliyun.qupai.import_core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.common.license.LicenseImpl;
import com.aliyun.common.license.LicenseInterface;
import com.aliyun.common.project.Clip;
import com.aliyun.common.project.MediaType;
import com.aliyun.common.project.Project;
import com.aliyun.common.project.ProjectUtil;
import com.aliyun.common.project.Track;
import com.aliyun.jasonparse.JSONSupport;
import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.log.core.AliyunLogger;
import com.aliyun.log.core.LogProducer;
import com.aliyun.log.core.LoggerManager;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AliyunIImport接口实现类
 *
 */
class ImportImpl implements AliyunIImport {

    /**
     * One imported medium as the caller gave it. Images keep start and end at 0 and use duration;
     * videos keep duration 0 and use start and end. An end of 0 later means the whole file.
     */
    class ImportItem {
        String path;
        long fadeDuration;
        long startTime;
        long endTime;
        int displayMode;
        MediaType mediaType;
        long duration;
        int id;

        public ImportItem(String path, long fadeDuration, long startTime, long endTime, int displayMode, MediaType mediaType, long duration,int id) {
            this.path = path;
            this.fadeDuration = fadeDuration;
            this.startTime = startTime;
            this.endTime = endTime;
            this.displayMode = displayMode;
            this.mediaType = mediaType;
            this.duration = duration;
            this.id = id;
        }
    }

    private ArrayList<ImportItem> items = new ArrayList<ImportItem>();
    private Project project;
    private boolean initialized = false;
    private JSONSupport jsonSupport;
    private AliyunVideoParam videoParam;
    private LicenseInterface license;
    private IdGenerator idGenerator;
    /**
     * Created in init and used by VideoInfoLogTask on the log producer; the methods here open
     * their own retrievers.
     */
    MediaMetadataRetriever retriever;

    public ImportImpl(Context context) {
        jsonSupport = new JSONSupportImpl();
        idGenerator = new IdGenerator();
        init(context);
    }

    /**
     * 向日志生产者提交导入完成日志任务
     */
    private void reportImportFinished() {
        final AliyunLogger logAgent = LoggerManager.getLogger(ImportImpl.class.getName());
        if(logAgent != null) {
            final LogProducer logProducer = logAgent.getProducer();
            if(logProducer != null) {
                // Called by generateProjectConfigure once the track is built.
                logProducer.execute(new ImportFlushLogTask(this));
            }
        }
    }

    @Override
    public int addImage(String path, long fadeDuration, long duration, AliyunDisplayMode mode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, giving size and MIME type without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Images under 2 pixels in either dimension, or without an image MIME type (including
        // unreadable files), are rejected with an error code and get no id.
        if(options.outWidth < 2 || options.outHeight < 2 || TextUtils.isEmpty(options.outMimeType)
            || !options.outMimeType.startsWith("image")) {
            Log.e("AliYunLog", "Not supported image for path '" + path + "'");
            return -100004;
        }

        int id = idGenerator.nextId();

        // A null display mode is stored as ordinal 0.
        items.add(new ImportItem(path, fadeDuration, 0, 0, mode == null?0:mode.ordinal(), MediaType.ANY_IMAGE_TYPE, duration,id));

        //上报导入图片日志
        reportImportEvent();

        // The returned id is what removeMedia expects.
        return id;
    }

    @Override
    public int addVideo(String path, long startTime, long endTime, long fadeDuration, AliyunDisplayMode mode) {
        // Equal times pass. An end of 0 with a start of 0 is resolved to the file's duration when
        // the project is generated.
        if (endTime < startTime) {
            throw new RuntimeException("video duration invalid");
        }

        int id = idGenerator.nextId();

        items.add(new ImportItem(path, fadeDuration, startTime, endTime, mode == null?0:mode.ordinal(), MediaType.ANY_VIDEO_TYPE, 0, id));

        //上报导入视频信息日志
        reportVideoImport(path, startTime, endTime, fadeDuration);

        return id;
    }

    @Override
    public String generateProjectConfigure() {
        // With no items, no project file is written and null is returned.
        if(items.size() == 0){
            return null;
        }
        // The track is emptied first, so repeated calls rebuild it from the current list rather
        // than appending.
        Track videoTrack = project.findOrCreateTrack("primary");
        //clear all clips
        videoTrack.removeAllClip();

        for(ImportItem rawItem: items){
            Clip clip = new Clip();
            clip.setPath(rawItem.path);
            clip.setFadeDuration(rawItem.fadeDuration);
            clip.setDisplayMode(rawItem.displayMode);
            clip.setDuration(rawItem.duration);
            clip.setMediaType(rawItem.mediaType);

            if(rawItem.mediaType == MediaType.ANY_VIDEO_TYPE){
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // A nonzero end keeps the caller's range; otherwise the end becomes the
                    // metadata duration and the start stays at the Clip default. A failure is only
                    // printed, and the clip is still added.
                    if (rawItem.endTime != 0) {
                        clip.setStartTime(rawItem.startTime);
                        clip.setEndTime(rawItem.endTime);
                    } else {
                        retriever.setDataSource(rawItem.path);
                        clip.setEndTime(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                // For images, the end time is the requested display duration.
                clip.setEndTime(rawItem.duration);
            }

            videoTrack.addClip(clip);
            project.addTrack(videoTrack);
        }

        if(videoParam != null){
            project.setCanvasSize(videoParam.getOutputWidth(), videoParam.getOutputHeight());
            project.setGop(videoParam.getGop());
            project.setFps(videoParam.getFrameRate());
            project.setBps(videoParam.getBitrate());
            // Scale mode and quality are stored as enum ordinals.
            project.setScaleMode(videoParam.getScaleMode().ordinal());
            project.setVideoQuality(videoParam.getVideoQuality().ordinal());
        }

        reportImportFinished();
        AliyunLogger logAgent = LoggerManager.getLogger(ImportImpl.class.getName());
        if (logAgent != null) {
            // The logger's request id is stored in the project before it is written.
            project.setRequestID(logAgent.getRequestId());
        }

        ProjectUtil.writeProject(project, project.getProjectFile(), jsonSupport);
        return project.getProjectFile().getAbsolutePath();
    }

    @Override
    public void removeMedia(int id) {
        ImportItem item = null;
        // Linear search by id; an unknown id changes nothing and releases nothing.
        for(ImportItem i: items) {
            if (i.id == id) {
                item = i;
                break;
            }
        }
        if(item != null) {
            items.remove(item);
            // Released ids are handed out again, e.g. after adding ids 0, 1 and 2 and removing 1,
            // the next add receives 1.
            idGenerator.releaseId(id);
        }
    }

    @Override
    public void removeVideo(String path) throws IllegalAccessException {
        throw new IllegalAccessException("This function is deprecated");
    }

    @Override
    public void setVideoParam(AliyunVideoParam videoParam) {
        this.videoParam = videoParam;
        int width = videoParam.getOutputWidth();
        int height = videoParam.getOutputHeight();

        // Each dimension must be a multiple of 16. With hardware auto size, the passed object is
        // rounded down in place, e.g. height 1282 has remainder 2 and becomes 1280; otherwise an
        // exception is thrown.
        int sub = width % 16;
        if(sub != 0) {
            if(videoParam.isHWAutoSize() == false) {
                throw new IllegalArgumentException("The width must be multiple of 16");
            } else {
                videoParam.setOutputWidth(width - sub);
            }
        }
        sub = height % 16;
        if(sub != 0) {
            if(videoParam.isHWAutoSize() == false) {
                throw new IllegalArgumentException("The height must be multiple of 16");
            } else {
                videoParam.setOutputHeight(height - sub);
            }
        }
    }

    @Override
    public void swap(int index1, int index2) {
        // Equal or out-of-range indices are ignored without error.
        if (index1 != index2 && index1 < items.size() && index2 < items.size() && index1 >= 0 && index1 < items.size() && index2 >= 0 && index2 < items.size()) {
            Collections.swap(items, index1, index2);
        }
    }

    protected void init(Context context) {
        if (context == null) {
            throw new RuntimeException("AliyunIImport init failed,because context is invalid");
        }

        LoggerManager.createLogger(context, ImportImpl.class.getName());

        Context applicationContext = context.getApplicationContext();
        license = LicenseImpl.getInstance(applicationContext);
        license.checkLicense(applicationContext);

        // A new workspace and project are created only when none exists yet, and a null result
        // aborts construction.
        if (project == null) {
            project = ProjectUtil.newProject(ProjectUtil.newWorkspace(context));
        }
        if (project == null) {
            throw new RuntimeException("AliyunIImport init failed");
        }
        initialized = true;

        retriever = new MediaMetadataRetriever();
    }

    /**
     * Hands out ids counting up from 0, preferring released ids in the order they were released.
     * Its methods share the instance lock.
     */
    static public class IdGenerator{
        private List<Integer> releasedIds = new ArrayList<Integer>();
        private int nextValue;
        private boolean isRecyclable(int id){
            // Only ids already handed out can be released; others are dropped.
            return id < nextValue ;
        }
        public synchronized int nextId(){
            int id = 0;
            if(releasedIds.size() == 0){
                id = nextValue;
                ++ nextValue;
            } else {
                id = releasedIds.remove(0);
            }
            return id;
        }
        public synchronized void releaseId(int id){
            if(isRecyclable(id)){
                releasedIds.add(id);
            }
        }
    }

    /**
     * 添加视频信息
     * @param path 视频路径
     * @param startTime 视频开始时间
     * @param endTime 视频结束时间
     * @param fadeDuration 淡入淡出时长
     */
    private void reportVideoImport(String path, long startTime, long endTime, long fadeDuration) {

        final AliyunLogger logAgent = LoggerManager.getLogger(ImportImpl.class.getName());
        if (logAgent != null) {
            final LogProducer logProducer = logAgent.getProducer();
            if (logProducer != null) {
                logProducer.execute(new VideoInfoLogTask(this, path, startTime, endTime, fadeDuration));
            }
        }
    }

    /**
     * 上报导入事件日志
     */
    private void reportImportEvent() {
        final AliyunLogger logAgent = LoggerManager.getLogger(ImportImpl.class.getName());
        if (logAgent != null) {
            final LogProducer logProducer = logAgent.getProducer();
            if (logProducer != null) {
                logProducer.execute(new ImportEventLogTask(this));
            }
        }
    }

    @Override
    public int addVideo(String path, long fadeDuration, AliyunDisplayMode mode) {
        // Reads the file's duration and delegates with a start of 0. Any failure, including
        // missing metadata, logs and returns the error code, and the retriever is released either
        // way.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return addVideo(path, 0, Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)), fadeDuration, mode);
        } catch (Exception e) {
            Log.e("AliYunLog", "Imported video file is invalid!");
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return -100002;
    }

}

package com.aliyun.common.project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): an editing project: its tracks and output settings, saved as JSON (project.json) in
 * its own folder.
 */
public class Project {
    private static final String PROJECT_FILE = "project.json";

    private transient File projectDir;
    private transient File projectFile;
    private List<Track> tracks = new ArrayList<>();
    private int canvasWidth;
    private int canvasHeight;
    private int gop;
    private int fps;
    private int bps;
    private int scaleMode;
    private int videoQuality;
    private String requestID;

    public static File getProjectFile(File projectDir) {
        return new File(projectDir, PROJECT_FILE);
    }

    public File getProjectFile() {
        return projectFile;
    }

    public void setProjectDir(File projectDir, File projectFile) {
        this.projectDir = projectDir;
        this.projectFile = projectFile;
    }

    /**
     * A project read back is usable when it has a track list.
     */
    public boolean validate() {
        return tracks != null;
    }

    public Track findOrCreateTrack(String name) {
        for (Track track : tracks) {
            if (track.getName().equals(name)) {
                return track;
            }
        }
        Track track = new Track(name);
        tracks.add(track);
        return track;
    }

    /**
     * A track already in the project is not added twice.
     */
    public void addTrack(Track track) {
        if (!tracks.contains(track)) {
            tracks.add(track);
        }
    }

    public void setCanvasSize(int width, int height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
    }

    public void setGop(int gop) {
        this.gop = gop;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setBps(int bps) {
        this.bps = bps;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }
}

package com.aliyun.common.project;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): a named list of clips in a project.
 */
public class Track {
    private String name;
    private List<Clip> clips = new ArrayList<>();

    public Track(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    public void removeAllClip() {
        clips.clear();
    }

    public void addClip(Clip clip) {
        clips.add(clip);
    }
}

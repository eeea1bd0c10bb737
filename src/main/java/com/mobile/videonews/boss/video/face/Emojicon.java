/*
 * Value object for one cell of the emoji picker: either a regular emoji carrying a drawable
 * resource id and its text, or a delete key with the face_delete drawable and empty text. The
 * private constructor means instances come only from create and createDelete, and Serializable
 * lets arrays of them travel in fragment argument bundles.
 */
package com.mobile.videonews.boss.video.face;

import com.mobile.videonews.boss.video.R;

import java.io.Serializable;

/**
 * emojicon bean class
 */
public class Emojicon implements Serializable {

    private static final long serialVersionUID = 1L;

    private int iconRes;
    private String emoji;
    private int type;

    public static final int TYPE_EMOJI = 0;
    public static final int TYPE_DELETE = 1;

    /**
     * Private so that every instance gets its type set by one of the two factories.
     */
    private Emojicon() {

    }

    public static Emojicon create(int imgRes, String emoji) {
        Emojicon emojicon = new Emojicon();
        emojicon.iconRes = imgRes;
        emojicon.emoji = emoji;
        emojicon.type = TYPE_EMOJI;
        return emojicon;
    }

    public static Emojicon createDelete() {
        Emojicon emojicon = new Emojicon();
        emojicon.iconRes = R.drawable.face_delete;
        // Empty text, so a delete cell inserts no characters; callers tell it apart by type, as
        // EmojiconAdapter does.
        emojicon.emoji = "";
        emojicon.type = TYPE_DELETE;
        return emojicon;
    }

    /**
     * get character on this emojicon
     */
    public String getEmoji() {
        return emoji;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * get icon resource id
     */
    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int imageId) {
        this.iconRes = imageId;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }
}

/*
 * Base for a file waiting to be uploaded: it stores the type code that the uploader uses to decide
 * on compression, the local path, and the remote name and key that subclasses fill in lazily and
 * then reuse. setRemoteName lets a caller supply the name ahead of time, which the subclasses
 * return instead of generating one.
 */
package com.mobile.videonews.boss.video.upload;

import java.io.Serializable;

public abstract class UploadFile implements Serializable {

    protected int type;
    protected String localPath;
    protected String remoteName;
    /**
     * Set only by the subclasses' buildRemotePath; there is no setter, so a key built once stays
     * fixed even if the local path changes.
     */
    protected String remotePath;

    public UploadFile(int type, String path) {
        this.type = type;
        this.localPath = path;
    }

    protected abstract String buildFileName();

    protected abstract String buildRemotePath();

    public void setType(int type) {
        this.type = type;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public int getType() {
        return type;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Changing the path after a name or key was built leaves both unchanged, because they are
     * stored rather than recomputed.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}

/*
 * Creates timestamped project directories inside a workspace and converts Project objects to and
 * from JSON through a JSONSupport. Each read or write catches any Throwable and reports failure as
 * null or false instead of throwing. newProject chains directory creation with
 * Project.getProjectFile, so the returned project is bound to a fresh directory and its file.
 */
package com.aliyun.common.project;

import android.content.Context;
import android.util.Log;

import com.aliyun.jasonparse.JSONSupport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProjectUtil {

    private static final String TAG = "Project";

    public static Project newProject(File projectDir) {
        Project project = new Project();
        // The argument is treated as the workspace, so the project gets a new timestamped
        // subdirectory beneath it rather than using the given directory itself.
        projectDir = newProjectDir(projectDir);
        File projectFile = Project.getProjectFile(projectDir);
        project.setProjectDir(projectDir, projectFile);
        return project;
    }

    public static File newProjectDir(File workspace, long currentTime) {
        return newProjectDir(workspace, new Date(currentTime));
    }

    public static File newWorkspace(Context appContext) {
        return appContext.getExternalFilesDir(null);
    }

    public static Project read(String projectJson, JSONSupport jsonUtil) {
        Project project;
        try {
            project = jsonUtil.readValue(projectJson, Project.class);
        } catch (Throwable e) {
            project = null;
        }
        return project;
    }

    public static Project readProject(File projectFile, JSONSupport jsonUtil) {
        Project project = null;
        try {
            project = jsonUtil.readValue(projectFile, Project.class);
        } catch (Throwable e) {
            project = null;
        }
        // Only projects read from a file are validated here; a project parsed from a string by
        // read is returned without this check.
        if (project != null && !project.validate()) {
            Log.e(TAG, "project validation failure: " + projectFile);
            project = null;
        }
        return project;
    }

    public static boolean writeProject(Project project, File jsonFile, JSONSupport jsonUtil) {
        boolean ret;
        try {
            jsonUtil.writeValue(jsonFile, project);
            ret = true;
        } catch (Throwable e) {
            ret = false;
        }
        return ret;
    }

    public static File newProjectDir(File workspace) {
        return newProjectDir(workspace, new Date());
    }

    public static String writeProject(Project project, JSONSupport jsonUtil) {
        String json = null;
        try {
            json = jsonUtil.writeValue(project);
        } catch (Throwable e) {
        }
        return json;
    }

    public static File newProjectDir(File workspace, Date date) {
        final String PROJECT_DIR = "project_json";
        // The pattern yields the date, a literal T, the time down to milliseconds, then a numeric
        // zone offset; Locale.US keeps the digits ASCII on any device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSSZ", Locale.US);
        String sCurrentDate = sdf.format(date);
        File projectDir = new File(workspace, PROJECT_DIR + File.separator + sCurrentDate);
        // Two calls within the same millisecond resolve to the same path, so this existence check
        // lets the second call reuse that directory.
        if(!projectDir.exists()) {
            projectDir.mkdirs();
        }
        return projectDir;
    }

    public static File newProjectDir(Context appContext, long currentTime) {
        File workspace = newWorkspace(appContext);
        return newProjectDir(workspace, currentTime);
    }
}

/*
 * Runnable for the log producer that pushes one fixed debug import event, code 9002, with no
 * properties. It does nothing when no logger is registered for ImportImpl.
 */
package com.aliyun.qupai.import_core;

import com.aliyun.log.core.AliyunLogger;
import com.aliyun.log.core.LoggerManager;

class ImportEventLogTask implements Runnable {
    final ImportImpl owner;

    ImportEventLogTask(ImportImpl importImpl) {
        this.owner = importImpl;
    }

    @Override
    public void run() {
        AliyunLogger logAgent = LoggerManager.getLogger(ImportImpl.class.getName());
        if (logAgent != null) {
            logAgent.pushLog(null, "debug", "svideo_pro", "import", 9002);
        }
    }
}

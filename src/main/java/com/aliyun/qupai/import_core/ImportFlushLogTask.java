/*
 * Runnable for the log producer that pushes the debug import event 9003 and then flushes the
 * ImportImpl logger. It does nothing when no logger is registered.
 */
package com.aliyun.qupai.import_core;

import com.aliyun.log.core.AliyunLogger;
import com.aliyun.log.core.LoggerManager;

class ImportFlushLogTask implements Runnable {
    final ImportImpl owner;

    ImportFlushLogTask(ImportImpl importImpl) {
        this.owner = importImpl;
    }


    @Override
    public void run() {
        AliyunLogger logAgent = LoggerManager.getLogger(ImportImpl.class.getName());
        if (logAgent != null) {
            logAgent.pushLog(null, "debug", "svideo_pro", "import", 9003);
            logAgent.flush();
        }
    }
}

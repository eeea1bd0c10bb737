package com.aliyun.crop;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): holds the listener that a crop task's CompletionRunnable tells when it is done.
 */
class TaskHolder {

    interface OnCompleteListener {
        void onComplete(long value);
    }

    OnCompleteListener listener;
}

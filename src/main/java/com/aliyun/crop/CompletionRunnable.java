package com.aliyun.crop;

class CompletionRunnable implements Runnable {

    final TaskHolder owner;

    CompletionRunnable(TaskHolder taskholder) {
        owner = taskholder;
    }

    // Notifies the owner's listener, if one is set, that the task completed.
    @Override
    public void run() {
        if (owner.listener != null) {
            // The completion value is always 0L. Nothing from the task is passed.
            owner.listener.onComplete(0L);
        }
    }
}

package ad.li.project.jzw.com.liadlibrary.Util;

import ad.li.project.jzw.com.liadlibrary.Log.LogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread, one queue per tag: tasks under one tag run one after another in
 * the order given. cancel drops a tag's waiting tasks and interrupts the running one. A task's
 * exception goes to its callback, or to the log when there is none.
 */
public class AsyncTaskUtil {
    private static final String TAG = AsyncTaskUtil.class.getSimpleName();
    private static final Map<String, ExecutorService> queues = new HashMap<>();

    public interface IDoAsyncTask<P, R> {
        R doAsyncTask(P... params) throws Exception;
    }

    /**
     * Told on the task's thread how it ended.
     */
    public interface IAsyncTaskCallback<R> {
        void onTaskDone(R result);

        void onTaskError(Exception e);
    }

    @SafeVarargs
    public static synchronized <P, R> void doAsyncTask(String tag, final IDoAsyncTask<P, R> task, final IAsyncTaskCallback<R> callback,
                                                    final P... params) {
        ExecutorService queue = queues.get(tag);
        if (queue == null) {
            queue = Executors.newSingleThreadExecutor();
            queues.put(tag, queue);
        }
        queue.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    R result = task.doAsyncTask(params);
                    if (callback != null) {
                        callback.onTaskDone(result);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onTaskError(e);
                    } else {
                        LogHelper.e(TAG, e.toString());
                    }
                }
            }
        });
    }

    public static synchronized void cancel(String tag) {
        ExecutorService queue = queues.remove(tag);
        if (queue != null) {
            queue.shutdownNow();
        }
    }
}

/*
 * Queues a request's sendHttpRequest on a static pool of 10 threads, so at most 10 requests run at
 * once and further requests wait in the queue.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetHttpThread {
    private static ExecutorService executorService = Executors.newFixedThreadPool(10);
    private NetHttpBase httpBase;

    public NetHttpThread(NetHttpBase httpBase) {
        this.httpBase = httpBase;
    }

    public void start() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                httpBase.sendHttpRequest();
            }
        });
    }

}

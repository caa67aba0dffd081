package prisavel.net.mapsv3_java;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task on a background thread and hands its result, or the exception that it threw, to a
 * callback on the main thread.
 */
public class TaskRunner {

    /**
     * A cached pool gives each task an idle thread or a new one, so tasks run in parallel in no
     * set order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback<R> {
        void onComplete(R result);

        void onError(Exception e);
    }

    public <R> void executeAsync(final Callable<R> callable, final Callback<R> callback) {
        executor.execute(() -> {
            try {
                final R result = callable.call();
                handler.post(() -> callback.onComplete(result));
            } catch (Exception e) {
                // Only an Exception reaches the callback. An Error thrown by the task is not
                // posted.
                handler.post(() -> callback.onError(e));
            }
        });
    }
}

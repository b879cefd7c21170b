/*
 * A small promise type: a task completes with a result or an exception, and the listeners queued
 * on it then run, each on its own executor. continueWith chains a function whose return value
 * completes the next task. continueWithTask instead waits for the task that the function returns
 * and copies its outcome.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Function;

public class ConfigTask {

    public final Queue<CompletionListener> listenerQueue = new ConcurrentLinkedQueue<>();
    public Object result;
    public Exception exception;
    /**
     * Written after result and exception, and volatile, so a thread that sees it true also sees
     * both values.
     */
    private volatile boolean complete;

    public void complete(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
        complete = true;
        notifyIfComplete();
    }

    public void notifyIfComplete() {
        CompletionListener listener;
        // poll removes each listener as it fires, so a listener runs at most once even when
        // complete and continueWith both get here.
        while (complete && (listener = listenerQueue.poll()) != null) {
            listener.onComplete(this);
        }
    }

    public ConfigTask continueWith(Executor executor, Function<ConfigTask, Object> continuation) {
        ConfigTask next = new ConfigTask();
        listenerQueue.add(new CompletionListener(executor, task -> {
            try {
                next.complete(continuation.apply(task), null);
            } catch (Exception e) {
                next.complete(null, e);
            }
        }));
        // Handles chaining onto a task that has already finished: the new listener fires at once.
        notifyIfComplete();
        return next;
    }

    public ConfigTask continueWithTask(Executor executor, Function<ConfigTask, ConfigTask> continuation) {
        ConfigTask next = new ConfigTask();
        continueWith(executor, task -> {
            try {
                ConfigTask inner = continuation.apply(task);
                // The inner task's outcome is forwarded inline, while a throw from the
                // continuation itself fails next instead.
                inner.listenerQueue.add(new CompletionListener(DirectExecutor.INSTANCE,
                        done -> next.complete(done.result, done.exception)));
                inner.notifyIfComplete();
            } catch (Exception e) {
                next.complete(null, e);
            }
            return null;
        });
        return next;
    }
}

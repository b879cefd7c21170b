/*
 * Pairs an executor with a consumer, so a finished ConfigTask is handed to the consumer on that
 * executor, which decides the thread a continuation runs on.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class CompletionListener {

    private final Executor executor;
    private final Consumer<ConfigTask> consumer;

    public CompletionListener(Executor executor, Consumer<ConfigTask> consumer) {
        this.executor = executor;
        this.consumer = consumer;
    }

    public void onComplete(ConfigTask task) {
        executor.execute(() -> consumer.accept(task));
    }
}

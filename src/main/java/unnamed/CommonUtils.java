/*
 * Runs work on executors and wraps the outcome in a ConfigTask. call completes a task with a
 * callable's value or its exception, and forResult makes an already completed task. fetch
 * downloads a URL on a cached thread pool and hands the finished task to a SplashCallback on the
 * main thread.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class CommonUtils {

    private static final Executor NETWORK = Executors.newCachedThreadPool();

    /**
     * The task is returned before the work runs, so callers attach continuations afterward; with
     * DirectExecutor the callable runs inline and the task is complete before it is returned.
     */
    public static ConfigTask call(Executor executor, Callable<?> callable) {
        ConfigTask task = new ConfigTask();
        executor.execute(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        });
        return task;
    }

    public static ConfigTask forResult(Object result) {
        ConfigTask task = new ConfigTask();
        task.complete(result, null);
        return task;
    }

    public static void fetch(String url, Map<String, String> headers, SplashCallback callback, boolean useCaches) {
        // The callback gets the task whether or not the download succeeded, so it must check
        // result or exception itself.
        call(NETWORK, () -> get(url, headers, useCaches)).continueWith(MainExecutors.MAIN_THREAD, task -> {
            callback.accept(task);
            return null;
        });
    }

    static String get(String url, Map<String, String> headers, boolean useCaches) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(useCaches);
        if (headers != null) {
            headers.forEach(connection::setRequestProperty);
        }
        int code = connection.getResponseCode();
        // Any status outside 200 to 299 fails: 404 gives 404 / 100 = 4 and throws, and the body is
        // then not read.
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " from " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

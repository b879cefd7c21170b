/*
 * Continuation step that, with kind 1, turns a failed task into a thrown IllegalStateException
 * wrapping the cause; other kinds and successful tasks return null.
 */
package unnamed;

import java.util.function.Function;

public class TaskHelpers implements Function<ConfigTask, Object> {

    private final int kind;

    public TaskHelpers(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(ConfigTask task) {
        if (kind == 1 && task.exception != null) {
            throw new IllegalStateException("Fetch failed", task.exception);
        }
        return null;
    }

    /**
     * Always throws, with the message as given.
     */
    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}

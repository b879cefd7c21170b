/*
 * Shared holder for the single main-thread executor used to deliver results.
 */
package unnamed;

public final class MainExecutors {

    public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();
}

package unnamed;

public final class StartupHooks {

    /** Nothing in the app says what runs before onCreate, so nothing does. */
    public static void beforeCreate() {
    }
}

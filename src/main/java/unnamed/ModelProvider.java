/*
 * Returns one model object per class per activity. The object is created with its no-argument
 * constructor on first request and cached in the activity's models map.
 */
package unnamed;

public class ModelProvider {

    private final BaseActivity activity;

    public ModelProvider(BaseActivity activity) {
        this.activity = activity;
    }

    public <T> T get(Class<T> type) {
        Object model = activity.models.get(type);
        if (model == null) {
            try {
                model = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A class without an accessible no-argument constructor fails here as
                // IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }
            activity.models.put(type, model);
        }
        return type.cast(model);
    }
}

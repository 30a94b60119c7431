package state;

import java.util.List;

/**
 * Identity implementation of {@link ListTransformer}.
 */
public class IdentityListTransformer implements ListTransformer {
    @Override
    public List<Object> transform(List<Object> original) {
        // Returns the same instance, so changes to the result also change the caller's list.
        return original;
    }
}

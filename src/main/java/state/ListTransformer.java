package state;

import java.util.List;

/**
 * Transforms a list of keys before it is used.
 */
public interface ListTransformer {
    /**
     * Returns the keys to use in place of the list passed in.
     */
    List<Object> transform(List<Object> original);
}

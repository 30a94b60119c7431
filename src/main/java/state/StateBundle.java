package state;

/**
 * Wraps a {@link StateStore}.
 */
public class StateBundle {
    private final StateStore store;

    private StateBundle(StateStore store) {
        this.store = store;
    }

    public static Builder builder() {
        return new Builder();
    }

    StateStore getStore() {
        return store;
    }

    /**
     * Builder for creating {@link StateBundle}s.
     */
    public static class Builder {
        private final StateStore store;

        private Builder() {
            store = new StateStore();
        }

        /**
         * Return a {@link StateBundle} holding a copy of this builder's store.
         */
        public StateBundle build() {
            // Each build() wraps a new StateStore made from the builder's store, never the
            // builder's own instance.
            return new StateBundle(new StateStore(store));
        }
    }
}

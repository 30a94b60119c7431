package config;

import java.util.EnumSet;
import java.util.Set;

/** The tracking client's own feature switches; every feature is on. */
public class FeatureFlags {

    /**
     * allOf, so any feature added to the enum starts enabled and nothing here turns it off.
     */
    private final Set<Feature> enabled = EnumSet.allOf(Feature.class);

    public boolean isEnabled(Feature feature) {
        return enabled.contains(feature);
    }
}

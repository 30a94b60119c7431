package config;

/** The tracking client's optional features. ILRD: impression-level ad revenue data. */
public enum Feature {
    /**
     * The only feature; FeatureFlags turns on every constant added here.
     */
    ILRD
}

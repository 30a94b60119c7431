package provider;

import java.util.Map;

/** Adds its parameters to each request the tracking client sends. */
public interface ParamProvider {
    /**
     * Adds to the shared map; a key already there is replaced.
     */
    void addParams(Map<String, String> params);
}

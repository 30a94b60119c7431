package params;

import java.util.Map;

import provider.ParamProvider;

/** This launch's session: how many sessions the install has had and how long the startup took. */
public class SessionInfoProvider implements ParamProvider {

    /**
     * Fixed when the provider is made, so every request of this launch reports the same count and
     * startup time.
     */
    private final int sessionCount;
    private final long startupMs;

    public SessionInfoProvider(int sessionCount, long startupMs) {
        this.sessionCount = sessionCount;
        this.startupMs = startupMs;
    }

    @Override
    public void addParams(Map<String, String> params) {
        params.put("session_count", String.valueOf(sessionCount));
        params.put("startup_ms", String.valueOf(startupMs));
    }
}

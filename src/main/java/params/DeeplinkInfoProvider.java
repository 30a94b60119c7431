package params;

import java.util.Map;

import provider.ParamProvider;

/**
 * The install referrer that the store handed over at startup: the campaign link the install came
 * from, whose parameters the tracking server turns into attribution and deferred deep link data.
 */
public class DeeplinkInfoProvider implements ParamProvider {

    private final String referrer;
    private final long clickTimestamp;
    private final long installBeginTimestamp;

    public DeeplinkInfoProvider(String referrer, long clickTimestamp, long installBeginTimestamp) {
        this.referrer = referrer;
        this.clickTimestamp = clickTimestamp;
        this.installBeginTimestamp = installBeginTimestamp;
    }

    @Override
    public void addParams(Map<String, String> params) {
        // A null referrer is put as a null value, which HttpClient.get leaves out of the query.
        params.put("referrer", referrer);
        // The timestamps are sent as decimal strings, with the values unchanged.
        params.put("referrer_click_ts", String.valueOf(clickTimestamp));
        params.put("install_begin_ts", String.valueOf(installBeginTimestamp));
    }
}

/* Stand-in for Firebase Remote Config settings and their builder b_2 (d(..) the minimum fetch interval in seconds). */
package ba;

public class k_2 {
    final long minimumFetchIntervalSeconds;

    k_2(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static class b_2 {
        private long minimumFetchIntervalSeconds = 12 * 60 * 60;

        public b_2 d(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public k_2 c() {
            return new k_2(minimumFetchIntervalSeconds);
        }
    }
}

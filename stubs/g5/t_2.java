/* Stand-in for Google Mobile Ads' RequestConfiguration and its builder a_2 (test device ids). */
package g5;

import java.util.ArrayList;
import java.util.List;

public class t_2 {
    private final List<String> testDeviceIds;

    t_2(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class a_2 {
        private final List<String> testDeviceIds = new ArrayList<>();

        public a_2 b(List<String> ids) {
            testDeviceIds.clear();
            if (ids != null) testDeviceIds.addAll(ids);
            return this;
        }

        public t_2 a() {
            return new t_2(new ArrayList<>(testDeviceIds));
        }
    }
}

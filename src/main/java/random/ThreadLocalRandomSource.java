package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import yd.k_2;

public final class ThreadLocalRandomSource extends be.a_2 {
    @Override
    public int e(int startInclusive, int endExclusive) {
        // ThreadLocalRandom requires startInclusive < endExclusive and throws
        // IllegalArgumentException otherwise; the result never equals endExclusive.
        return ThreadLocalRandom.current().nextInt(startInclusive, endExclusive);
    }

    @Override
    public Random f() {
        ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
        k_2.d(threadLocalRandom, "current()");
        // Returns the calling thread's instance, so it should not be handed to or shared with
        // other threads.
        return threadLocalRandom;
    }
}

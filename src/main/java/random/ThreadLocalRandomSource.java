/*
 * Kotlin Random backed by the calling thread's ThreadLocalRandom, fetched anew on every call so
 * nothing thread-specific is cached.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

public final class ThreadLocalRandomSource extends AbstractPlatformRandom {
    @Override
    public int nextInt(int startInclusive, int endExclusive) {
        // Throws IllegalArgumentException unless startInclusive is less than endExclusive; for
        // example, (0, 3) returns 0, 1 or 2.
        return ThreadLocalRandom.current().nextInt(startInclusive, endExclusive);
    }

    @Override
    public Random getImpl() {
        ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(threadLocalRandom, "current()");
        return threadLocalRandom;
    }
}

package random;

import static org.junit.Assert.assertEquals;

import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The platform random source behind Kotlin's Random draws within its bounds. Under
 * Robolectric: kotlin.random.Random reads android.os.Build, which fails to load on a plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThreadLocalRandomSourceTest {

    @Test
    public void drawsEveryValueOfTheRangeAndNoneOutside() {
        ThreadLocalRandomSource random = new ThreadLocalRandomSource();
        TreeSet<Integer> seen = new TreeSet<>();
        // 300 rounds over three values each: the chance that a value never appears is (2/3)^300,
        // which is negligible.
        for (int i = 0; i < 300; i++) {
            // The upper bound is exclusive, so this draws 5, 6 or 7.
            seen.add(random.nextInt(5, 8));
            seen.add(random.nextInt(3) + 10); // through getImpl()
        }
        assertEquals(new TreeSet<>(java.util.List.of(5, 6, 7, 10, 11, 12)), seen);
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyRangeIsRefused() {
        // Equal bounds leave an empty range, which is refused with IllegalArgumentException.
        new ThreadLocalRandomSource().nextInt(4, 4);
    }
}

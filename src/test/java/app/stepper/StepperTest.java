/*
 * Walks MainActivity through the stepper with the paid flag on and an AdEvents listener added to
 * the event tracker. The first test starts the tool named "System_Id_String" and runs it out. It
 * then checks four features in order (cache, memory, battery, cpu), each with five result steps,
 * an intro screen between features and a last exit back to MainFragment. The second test starts
 * from a notification intent, runs "memory_Id_String" and checks three steps. Helpers read the
 * fragment in mainFragmentContainer, read texts by id, and click and then drain the main looper.
 */
package app.stepper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ads.AdEvents;
import app.core.TerraSdk;
import app.core2.FeatureFlags;
import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;
import cll.cellcleaner.app.fragments.MainFragment;

/** With the paid flag on, a tool run leads through the stepper's results and intros back home. */
@RunWith(RobolectricTestRunner.class)
public class StepperTest {
    private final AdEvents ads = new AdEvents();

    @Before
    public void setUp() {
        FeatureFlags.getInstance().setPaid(true);
        TerraSdk.getInstance().getEventTracker().addListener(ads);
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Runs the tool on screen to its end (9 s of progress and a second more). */
    private static void runTool(MainActivity main) {
        // Advances the looper clock by 11 seconds, past the 10 the run needs, so every delayed
        // step of the tool fires.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
    }

    private static void sleep() {
        try {
            // Gives other threads real time to work, since idling the looper advances only its own
            // clock.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Draining after the click runs the fragment transactions and posted work the click
        // queued, so the next read sees the new screen.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRunGoesThroughEveryFeatureAndEndsHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.navigateTo("System_Id_String", false, null);
        runTool(main);

        int[] features = {R.string.cache_stepper_result_title, R.string.memory_stepper_result_title,
                R.string.battery_stepper_result_title, R.string.cpu_stepper_result_title};
        for (int feature = 0; feature < features.length; feature++) {
            for (int step = 1; step <= 5; step++) {
                // The message prints the actual fragment when the check fails.
                assertTrue(String.valueOf(shown(main)), shown(main) instanceof StepperResultFragment);
                assertEquals(main.getString(features[feature]), text(main, R.id.resultStepTitle));
                assertEquals(step + " / 5", text(main, R.id.resultSteps));
                // No click at step 5 of feature 3: that button exits, and it is checked and
                // clicked after the loop.
                if (step < 5 || feature < 3) {
                    click(main, R.id.resultStepButton);
                }
            }
            if (feature < 3) {
                assertTrue(String.valueOf(shown(main)), shown(main) instanceof StepperIntroFragment);
                assertEquals(View.VISIBLE, main.findViewById(R.id.preStepText4).getVisibility());
                ImageView icon = main.findViewById(R.id.preStepImage);
                // Polls up to 50 times, each with 100 ms of looper time and 20 ms of real sleep,
                // until the intro image has a drawable.
                for (int wait = 0; wait < 50 && icon.getDrawable() == null; wait++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // Glide decodes on its own threads
                    sleep();
                }
                assertTrue(icon.getDrawable() != null);
                click(main, R.id.preStepButton);
                // Starting the next feature runs the tool again before the next five result steps
                // are checked.
                runTool(main);
            }
        }
        assertEquals(main.getString(R.string.cpu_stepper_finished), text(main, R.id.resultStepDescription));
        assertEquals(main.getString(R.string.exit), text(main, R.id.resultStepButton));
        click(main, R.id.resultStepButton);

        assertTrue(String.valueOf(shown(main)), shown(main) instanceof MainFragment);
        // Events from the first, second and last feature are required; the event list is printed
        // if one is missing.
        assertTrue(ads.events.toString(), ads.events.contains("aws_junk_stepper_5"));
        assertTrue(ads.events.toString(), ads.events.contains("aws_memory_stepper_1"));
        assertTrue(ads.events.toString(), ads.events.contains("aws_cpu_stepper_5"));
    }

    /** A run from a notification counts 3 steps ("n / 3", two rows hidden) and ends after its one feature. */
    @Test
    public void aNotificationRunHasThreeStepsAndOneFeature() {
        Intent tap = new Intent().putExtra("fromNotification", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        main.navigateTo("memory_Id_String", false, null);
        runTool(main);

        for (int step = 1; step <= 3; step++) {
            assertEquals(step + " / 3", text(main, R.id.resultSteps));
            // resultText5 must stay INVISIBLE on every one of the three steps.
            assertEquals(View.INVISIBLE, main.findViewById(R.id.resultText5).getVisibility());
            if (step < 3) {
                click(main, R.id.resultStepButton);
            }
        }
        assertEquals(main.getString(R.string.exit), text(main, R.id.resultStepButton));
        click(main, R.id.resultStepButton);

        assertTrue(String.valueOf(shown(main)), shown(main) instanceof MainFragment);
    }
}

/*
 * Drives a live MainActivity into its junk, memory and CPU pages by sending it new intents with
 * the actions Junk, Memory and Cpu, then checks what each page shows against the SDK's managers.
 * top() maps the tag of the navigator stack's last entry to a fragment. runUntil alternates short
 * real sleeps with simulated main-looper time, because scans and cleans report from other threads.
 * The SDK singleton lives on between tests, so start resets the memory booster and the paid flag
 * before building the activity.
 */
package cll.cellcleaner.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.clean.JunkCleaner;
import app.stepper.StepperResultFragment;
import app.cleaner.support.SizeFormatter;
import app.core.TerraSdk;
import app.core2.FeatureFlags;
import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;
import hub.CleanerServiceHub;
import security.scan.ManagerFactory;

/**
 * From the running MainActivity: the widget's Junk, Memory and Cpu open the
 * junk, memory and CPU pages; the junk page's messengers row opens the details, which clean what is
 * picked.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkDetailsTest {

    /**
     * The controller is kept, not just the activity, so new intents can be delivered to the same
     * running activity.
     */
    private ActivityController<MainActivity> main;
    private ManagerFactory tools;

    @Before
    public void start() throws Exception {
        // TerraSdk outlives a test in the shared sandbox.
        tools = TerraSdk.getInstance().getManagerFactory();
        // A reset booster lets the memory tests see memory freed and canBoost turn false.
        tools.getMemoryBooster().reset();
        FeatureFlags.getInstance().setPaid(false);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for home, so every test begins from the home screen.
        runUntil(() -> top() instanceof MainFragment);
    }

    private Fragment top() {
        // Null until the fragment manager holds a fragment with that tag; page.isInstance(null) is
        // false, so callers keep waiting.
        return main.get().getSupportFragmentManager()
                .findFragmentByTag(CleanerServiceHub.navigator(main.get()).getStack().last().tag());
    }

    private View open(String action, Class<?> page) throws Exception {
        // newIntent hands the action to the running activity, which opens the matching page; no
        // new activity is built.
        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(action));
        runUntil(() -> page.isInstance(top()));
        return top().requireView();
    }

    private static void runUntil(BooleanSupplier done) throws Exception {
        // At most 300 rounds of 10 ms real time and 50 ms simulated time, so about 3 s real and 15
        // s simulated before the timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop, so a condition that never came true fails with timed
        // out.
        assertTrue("timed out", done.getAsBoolean());
    }

    private void assertResult(int title) throws Exception {
        runUntil(() -> top() instanceof ResultFragment);
        assertEquals(main.get().getString(title), text(top().requireView(), R.id.resultTitle));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Writes a zero-filled file of the given size under external storage, creating any missing
     * parent folders first.
     */
    private static File lay(String path, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void detailsListSizesAndMessengersAndCleanThePickedOnes() throws Exception {
        // Two media files in two messenger folders, 3000 and 7000 bytes, which is why the details
        // list later waits for exactly two rows.
        File telegram = lay("Telegram/media/a.jpg", 3000);
        File viber = lay("viber/media/b.jpg", 7000);
        View page = open("Junk", SystemCleanFragment.class);
        // The junk manager counts megabytes, so the page's total is no "NN B".
        runUntil(() -> text(page, R.id.busySystemMemory).length() > 0);
        // A one-element array lets the lambda hand its value back to the test.
        int[] total = new int[1];
        tools.getJunkManager().addListener("test", stats -> total[0] = stats.getTotal());
        // The total is scaled by 1024 twice, so a total of 5 is formatted from 5,242,880 bytes.
        assertEquals(SizeFormatter.formatSizeSpanned(total[0] * 1024L * 1024L).toString(), text(page, R.id.busySystemMemory));
        page.findViewById(R.id.system_clean_messengers_group).performClick();
        runUntil(() -> top() instanceof SystemCleanDetailsFragment);
        View details = top().requireView();
        ViewGroup rows = details.findViewById(R.id.clean_details_messengers_group);
        // One row per messenger folder laid above.
        runUntil(() -> rows.getChildCount() == 2);
        runUntil(() -> text(details, R.id.clean_details_cache_size).length() > 0);
        JunkCleaner.JunkSizes[] stored = new JunkCleaner.JunkSizes[1];
        // A fresh JunkCleaner reports its stored sizes; its cache size must match the text the
        // page shows.
        new JunkCleaner(main.get()).addListener("test", sizes -> stored[0] = sizes);
        assertEquals(SizeFormatter.formatSizeSpanned((long) stored[0].getCacheSize()).toString(),
                text(details, R.id.clean_details_cache_size));
        // The messenger rows start collapsed, and the arrow click expands them.
        assertEquals(View.GONE, rows.getVisibility());
        details.findViewById(R.id.clean_details_messengers_arrow).performClick();
        assertEquals(View.VISIBLE, rows.getVisibility());

        // The temporary files stay; the other categories and both messengers go. (ButterKnife
        // takes one click per frame.)
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.clean_details_temp_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.clean_details_clear_button).performClick();
        assertResult(R.string.junk_cleared);
        // Both laid files must be gone from storage.
        assertFalse(telegram.exists() || viber.exists());
        new JunkCleaner(main.get()).addListener("test", sizes -> stored[0] = sizes);
        // Cache, junk and system sum to 0 while temp stays above 0, so only the unticked category
        // was kept.
        assertEquals(0, stored[0].getCacheSize() + stored[0].getJunkSize() + stored[0].getSystemSize());
        assertTrue(stored[0].getTempSize() > 0);
    }

    /** The junk page follows the junk manager beside the home screen, which goes on following it. */
    @Test
    public void homeStillFollowsTheJunkAfterTheJunkPageCloses() throws Exception {
        // Opens the junk page only to close it again, so home is the page that must react to the
        // refresh.
        open("Junk", SystemCleanFragment.class);
        main.get().onBackPressed();
        runUntil(() -> top() instanceof MainFragment);
        // The scan-complete flag is on only for this one refresh, then off again; home's cache
        // tile must then start with a 0 value.
        tools.getJunkManager().setScanComplete(true);
        tools.getJunkManager().refreshStats();
        tools.getJunkManager().setScanComplete(false);
        runUntil(() -> text(top().requireView(), R.id.cache_info).startsWith("0 "));
    }

    @Test
    public void memoryPageShowsTheUsedMemoryAndFreesIt() throws Exception {
        View page = open("Memory", MemoryCleanFragment.class);
        // The expected text is the booster's used megabytes, a space, then the total_mb string.
        assertEquals(tools.getMemoryBooster().getUsedMemoryMb() + " " + main.get().getString(R.string.total_mb),
                text(page, R.id.busyMemoryClean));
        String used = text(page, R.id.usedRamText);
        // A whole percentage such as 62%, with no fraction.
        assertTrue(used, used.matches("\\d+%"));
        page.findViewById(R.id.memoryStartButton).performClick();
        assertResult(R.string.memory_cleared);
        // After the clean, the booster reports nothing left to boost.
        assertFalse("boosted", tools.getMemoryBooster().canBoost());
    }

    /** For paid users the result offers the next tool, which runs as step 1 of the chain. */
    @Test
    public void memoryResultOffersTheJunkCleanAsTheNextStep() throws Exception {
        FeatureFlags.getInstance().setPaid(true);
        // The paid flag is set before the page opens, so the result is built for a paid user.
        open("Memory", MemoryCleanFragment.class).findViewById(R.id.memoryStartButton).performClick();
        assertResult(R.string.memory_cleared);
        TextView next = top().requireView().findViewById(R.id.resultActionButton);
        assertEquals(main.get().getString(R.string.system_clean_string), next.getText().toString());
        // Runs the next tool as the first step of the chain.
        next.performClick();
        // The junk clean runs; paid users then go on through the stepper's result.
        runUntil(() -> top() instanceof StepperResultFragment);
        assertEquals(main.get().getString(R.string.cache_stepper_result_title),
                text(top().requireView(), R.id.resultStepTitle));
    }

    @Test
    public void cpuPageListsProcessesAndCoolsWhenOverheated() throws Exception {
        View page = open("Cpu", FrostCpuFragment.class);
        // 0 gives 30 to 34 degrees: overheated
        tools.getCoolManager().setTemperature(0);
        assertTrue(text(page, R.id.temperature), text(page, R.id.temperature).startsWith("3"));
        // The process list has its adapter attached once the page is shown.
        assertTrue(((ListView) page.findViewById(R.id.frostList)).getAdapter() != null);
        View cool = page.findViewById(R.id.imageButtonCool);
        // The cool button must be showing at this reading, or the click below does nothing the
        // test can see.
        assertEquals(View.VISIBLE, cool.getVisibility());
        cool.performClick();
        assertResult(R.string.cooled_down);
    }
}

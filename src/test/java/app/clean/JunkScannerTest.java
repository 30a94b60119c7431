/*
 * Runs JunkScanner end to end on Robolectric's external storage. A single file is planted in a
 * messenger folder, startScan sizes each messenger and publishes the list through appsLive, and
 * cleanNext then deletes the chosen messenger's folder, reports progress to a ScanListener and
 * rescans. The test polls the main looper between steps because results arrive from background
 * work and are posted back to the main thread.
 */
package app.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cleaner.support.PermissionHelper;
import model.CleanRequest;
import model.Messenger;

/** The junk details' messenger clean: folders sized by the scan, the picked messenger's folders deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JunkScannerTest {

    /**
     * Looks through the list appsLive currently holds and returns the first entry of the given
     * type. If no entry matches, it throws an AssertionError that names the type, so a missing
     * entry fails the test with a clear message instead of a NullPointerException.
     */
    private static Messenger find(JunkScanner scanner, Messenger.Type type) {
        for (Messenger messenger : scanner.appsLive.getValue()) {
            if (messenger.type == type) {
                return messenger;
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void scanSizesTheMessengersFoldersAndCleanDeletesThePickedOnes() throws Exception {
        // A single 5000-byte file under Telegram/media is the only content the scan can find,
        // which is why exactly 5000 is expected for the TELEGRAM entry.
        File media = new File(Environment.getExternalStorageDirectory(), "Telegram/media");
        media.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(media, "photo.jpg"))) {
            out.write(new byte[5000]);
        }
        JunkScanner scanner = new JunkScanner(RuntimeEnvironment.getApplication(), new PermissionHelper());
        List<Object> seen = new ArrayList<>();
        scanner.appsLive.subscribe(seen::add);
        scanner.startScan();
        // Polls at most 50 times, sleeping 20 ms and then draining the main looper each time,
        // until the subscriber has seen two values. That caps the wait at about one second of
        // sleep.
        for (int i = 0; i < 50 && seen.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Messenger telegram = find(scanner, Messenger.Type.TELEGRAM);
        assertEquals(Long.valueOf(5000), telegram.size);
        // No folder was created for WHATSAPP, so its size stays null rather than becoming zero.
        assertNull(find(scanner, Messenger.Type.WHATSAPP).size);

        CleanRequest request = new CleanRequest();
        request.messengers.add(telegram);
        List<String> calls = new ArrayList<>();
        scanner.cleanNext(request, new JunkScanner.ScanListener() {
            @Override
            public void onFinished() {
                // once the rescan has published the fresh sizes
                calls.add("finished after " + seen.size());
            }

            @Override
            public void onStart(Messenger messenger) {
                calls.add("start " + messenger.name);
            }

            @Override
            public void onProgress(Messenger app, long size, long maxSize) {
            }
        });
        // Records how many values were published before the clean, so the finish message can show
        // that exactly one more value (the rescan) arrived before onFinished ran.
        int scanned = seen.size();
        for (int i = 0; i < 50 && calls.size() < 2; i++) {
            // Each pass advances the main looper clock by one second, so work posted with a delay
            // also gets to run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }

        // The expected order is one onStart for the picked messenger, followed by onFinished after
        // one new publication. onProgress records nothing, so it cannot change this list.
        assertEquals("[start Telegram, finished after " + (scanned + 1) + "]", calls.toString());
        // The whole Telegram directory is gone, not just its media subfolder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Telegram").exists());
        // After the clean, the same Messenger object has its size reset to null.
        assertNull(telegram.size);
    }
}

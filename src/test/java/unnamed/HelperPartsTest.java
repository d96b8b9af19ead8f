/*
 * Robolectric tests of small helpers: an adapter whose checked items start from a list of names, a
 * cursor whose moves return new cursors, a log roll-over task, a stopwatch that logs only at
 * VERBOSE, and a runnable that drops its thread to background priority. Each test builds its
 * subject directly, fills abstract parts with anonymous classes or the recording File fake, and
 * reads results through getters, ShadowLog, ShadowSystemClock or Process.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class HelperPartsTest {

    /**
     * NamedItem takes a lambda, so it has one abstract method, and items made from equal names are
     * still distinct objects.
     */
    public static NamedItem item(String name) {
        return () -> name;
    }

    @Test
    public void theCheckableAdapterStartsFromTheNamedSelection() {
        NamedItem red = item("red"), green = item("green"), blue = item("blue");
        // The selection is seeded by name: "blue" and "red" match items, while "pink" matches none
        // and must be skipped without error.
        CheckableListAdapter adapter = new CheckableListAdapter(Arrays.asList(red, green, blue), Arrays.asList("blue", "red", "pink")) {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return null;
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return getItems().size();
            }
        };
        assertTrue(adapter.isSelected(red));
        assertTrue(adapter.isSelected(blue));
        assertFalse(adapter.isSelected(green));
        assertTrue(ItemRegistry.getInstance().items.containsAll(Arrays.asList(red, blue)));
        // Each toggle flips one item, so green becomes checked and red unchecked.
        adapter.toggleSelection(green);
        adapter.toggleSelection(red);
        assertTrue(adapter.isSelected(green));
        assertFalse(adapter.isSelected(red));
    }

    @Test
    public void aCursorMovesWithoutChangingItself() {
        long[] positions = {40, 41, 45};
        SequenceCursor cursor = new SequenceCursor(index -> positions[index], new ItemHandler() {
        });
        // Two next calls reach index 2, position 45, yet the first cursor still reads 40, and
        // reset on the third returns to index 0.
        SequenceCursor third = cursor.next().next();
        assertEquals(45, third.getPosition());
        assertEquals(40, cursor.getPosition());
        assertEquals(40, third.reset().getPosition());
    }

    /**
     * Records each call; rollOver returns result, or throws IOException when result is null.
     */
    public static class File implements RollingFile {
        public final List<String> calls = new ArrayList<>();
        public Boolean result;

        public boolean rollOver() throws IOException {
            calls.add("roll");
            if (result == null) {
                throw new IOException("disk full");
            }
            return result;
        }

        public void cancelRollOver() {
            calls.add("cancel");
        }
    }

    @Test
    public void theRollOverStopsWhenRefusedAndSurvivesFailures() {
        File file = new File();
        LogRollOverTask task = new LogRollOverTask(RuntimeEnvironment.getApplication(), file);
        // Expected calls: true gives one roll; false gives a roll then a cancel; null makes
        // rollOver throw, which the task must catch and log under the package name, with no
        // cancel.
        file.result = true;
        task.run();
        file.result = false;
        task.run();
        file.result = null;
        task.run();
        assertEquals("[roll, roll, cancel, roll]", file.calls.toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("Failed to roll over file", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void theStopwatchLogsOnceAndOnlyWhenVerbose() {
        ShadowLog.setLoggable("timing", Log.VERBOSE);
        LogStopwatch watch = new LogStopwatch("upload", "timing");
        watch.start();
        // The shadow clock moves exactly 25 ms, so the message reads "upload: 25ms", and the
        // second stop must add no entry.
        ShadowSystemClock.advanceBy(Duration.ofMillis(25));
        watch.stop();
        watch.stop();
        assertEquals(1, ShadowLog.getLogsForTag("timing").size());
        assertEquals("upload: 25ms", ShadowLog.getLogsForTag("timing").get(0).msg);

        LogStopwatch quiet = new LogStopwatch("upload", "quiet");
        quiet.start();
        quiet.stop();
        assertTrue(ShadowLog.getLogsForTag("quiet").isEmpty());
    }

    @Test
    public void priorityWorkRunsInTheBackground() throws Exception {
        // The array carries the worker's priority out, and join makes that write visible before
        // the assertion.
        int[] priority = new int[1];
        Thread thread = new Thread(new PriorityRunnable() {
            public void runWork() {
                priority[0] = Process.getThreadPriority(Process.myTid());
            }
        });
        thread.start();
        thread.join();
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority[0]);
    }
}

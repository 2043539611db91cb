/*
 * Calls DataCleaner.cleanCommonUploadData twenty times, 100 ms apart. It counts live threads whose
 * names start with "RxIoScheduler-" before and after. Fewer than ten new ones shows that the
 * cleanups reuse io threads instead of each keeping one.
 */
package midavel.android.amstory.db;

import static org.junit.Assert.assertTrue;

import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.db.story.StoryPo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCleanerTest {
    private static long ioThreads() {
        // getAllStackTraces lists only live threads, so threads that have ended are not counted.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("RxIoScheduler-")).count();
    }

    @Test
    public void cleanupsAfterPublishReuseIoThreads() throws Exception {
        long before = ioThreads();
        for (int i = 0; i < 20; i++) {
            StoryPo storyPo = new StoryPo(1, 7, 0, 3, 0, 50);
            ESentencePo sentencePo = new ESentencePo(new SentencePo(1, 7, 0, 0, 3, "/sdcard/a.wav", 0, 1f, 1f, 0, 50, "0"));
            DataCleaner.cleanCommonUploadData(storyPo, sentencePo);
            // The pause gives each cleanup time to finish before the next call starts.
            Thread.sleep(100);
        }
        // One publish's cleanup finishes before the next starts, so its io thread is free again.
        assertTrue(ioThreads() - before < 10);
    }
}

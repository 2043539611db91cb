/*
 * Round-trips a draft through OriginStoryDraftDatabase's OriginStoryDao. It replaces the draft
 * with id 5, reads it back by id, and checks that the title, JSON content, cover path and cover
 * flag survive. It then checks that an id with no draft reads as null. Every query runs on one
 * single-thread executor.
 */
package midavel.android.amstory.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import midavel.android.amstory.db.dao.OriginStoryDao;
import midavel.android.amstory.db.entity.OriginStoryDbEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OriginStoryDraftDatabaseTest {
    @Test
    public void storedDraftReadsBack() throws Exception {
        OriginStoryDao dao = OriginStoryDraftDatabase.getInstance().originStoryDao();
        OriginStoryDbEntity draft = new OriginStoryDbEntity();
        draft.setId(5);
        draft.setTitle("月亮船");
        draft.setContent("[{\"isLocal\":false,\"content\":\"第一段\"}]");
        draft.setCoverUrl("/sdcard/cover.jpg");
        draft.setCoverLocal(true);

        // Room refuses queries on the main thread, so the draft is stored and read the way the app
        // does it: on a worker thread.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // Writing and reading in one task makes the read follow the write. get() blocks until the
        // task ends and rethrows any failure wrapped in an ExecutionException.
        OriginStoryDbEntity read = worker.submit(() -> {
            dao.replaceCurrentDraftOriginStory(draft);
            return dao.getCurrentDraftOriginStory(5);
        }).get();

        assertEquals("月亮船", read.getTitle());
        assertEquals(draft.getContent(), read.getContent());
        assertEquals("/sdcard/cover.jpg", read.getCoverUrl());
        assertEquals(true, read.isCoverLocal());
        // No draft with id 6 was stored, so the lookup must return null, not an empty entity.
        assertNull(worker.submit(() -> dao.getCurrentDraftOriginStory(6)).get());
        // Shuts down the executor so its worker thread can end once it has no more work.
        worker.shutdown();
    }
}

/*
 * Checks that the view model's stencil LiveData reads rows from the download database ordered by
 * position. Rows are written with raw SQL, and the first value delivered is awaited by pumping the
 * main looper.
 */
package app.download.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.download.model.CutoutStencil;

@RunWith(RobolectricTestRunner.class)
public class CutoutStickerViewModelTest {

    @After
    public void forgetHelper() {
        // Clearing the helper singleton makes the next test open its own database rather than
        // reuse this one.
        DownloadDatabaseHelper.instance = null;
    }

    /** Room computes the list on its own thread and posts it to the main looper. */
    private static Object firstValue(LiveData<?> live) throws InterruptedException {
        AtomicReference<Object> seen = new AtomicReference<>();
        live.observeForever(seen::set);
        // Up to 500 rounds of 10 ms, about 5 s; a value that never arrives leaves null.
        for (int i = 0; i < 500 && seen.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return seen.get();
    }

    @Test
    public void stencilListComesFromDownloadDbInPositionOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CutoutStickerViewModel viewModel = new CutoutStickerViewModel(app);
        // Called first so that DownloadDatabaseHelper.instance exists for the raw insert.
        viewModel.getDatabase();
        // Ids and positions run opposite ways (star has id 1 but position 2), so moon coming first
        // shows the order is by position, not id.
        DownloadDatabaseHelper.instance.database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO CutoutStencil (id, fileName, position, cutoutGroupName) VALUES"
                        + " (1, 'star.png', 2, 'shapes'), (2, 'moon.png', 1, 'shapes')");

        List<?> stencils = (List<?>) firstValue(viewModel.getCutoutStencils());

        assertNotNull(stencils);
        assertEquals(2, stencils.size());
        assertEquals("moon.png", ((CutoutStencil) stencils.get(0)).fileName);
        assertEquals("star.png", ((CutoutStencil) stencils.get(1)).fileName);
    }
}

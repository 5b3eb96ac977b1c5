/*
 * Calls WgUtils.showToast from a worker thread that has no looper, then checks that nothing was
 * thrown and that the toast appears once the main looper has run.
 */
package com.fenlaro.library.util;

import com.quavoria.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** WgUtils.showToast from a worker thread shows the toast on the main thread without throwing. */
public class WgUtilsToastTest extends AppTestCase {

    @Test
    public void showToastFromAWorkerThread() throws Exception {
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // Any throwable is caught and kept in the reference, because an exception on the worker
        // thread would not fail the test on its own.
        Thread worker = new Thread(() -> {
            try {
                WgUtils.showToast("来自后台");
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        worker.start();
        worker.join();
        assertNull(thrown.get());
        // The toast is posted to the main looper, and waitUntil runs that looper until the text
        // appears. Exactly one toast must result.
        waitUntil(() -> "来自后台".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}

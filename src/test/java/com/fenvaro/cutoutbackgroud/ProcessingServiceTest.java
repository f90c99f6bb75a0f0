/*
 * Robolectric test of the processing service's lifecycle. It creates the service and checks that
 * onBind returns the service's own binder field. It then gives the service a fresh worker,
 * destroys the service, and asserts that the worker's thread has ended and both of its handler
 * fields are null.
 */
package com.fenvaro.cutoutbackgroud;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import worker.ProcessingWorker;

@RunWith(RobolectricTestRunner.class)
public class ProcessingServiceTest {

    /** A bound client gets the service's binder; destroying the service stops its worker's thread and drops both handlers. */
    @Test
    public void bindGivesTheBinderAndDestroyStopsTheWorker() throws Exception {
        ServiceController<ProcessingService> controller = Robolectric.buildService(ProcessingService.class).create();
        ProcessingService service = controller.get();
        assertSame(service.mBinder, service.onBind(new Intent()));
        ProcessingWorker worker = new ProcessingWorker();
        // The worker is set after create, so destroy acts on this instance.
        service.worker = worker;
        controller.destroy();
        // The join has a timeout, so a thread that never ends fails the next assert instead of
        // blocking the run.
        worker.thread.join(2000);
        assertFalse(worker.thread.isAlive());
        assertNull(worker.threadHandler);
        assertNull(worker.mainHandler);
    }
}

/*
 * Checks work done while the Robolectric application is created, before the test body runs: there
 * must be exactly one service binding, it must use a CoreServiceConnection, the service must have
 * been started and ACRA must have an error reporter. It then sends the boot-completed broadcast
 * and waits for a second start of the same service.
 */
package com.fenriro.ipcallsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenriro.ipcallsc.service.PortSipService;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CoreServiceConnection;
import unnamed.TestSupport;

/** Start-up: the application binds its service and sets up crash reports; boot starts the service. */
@RunWith(RobolectricTestRunner.class)
public class MainAppTest {
	@Test
	public void startUpBindsServiceAndInitialisesAcra_bootStartsService() throws Exception {
		// getApplication returns the already created application, so its onCreate has run and no
		// setUp is needed.
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertTrue(shadowOf(app).getBoundServiceConnections().get(0) instanceof CoreServiceConnection);
		// getNextStartedService takes the start off Robolectric's queue, so the peek below only
		// turns non-null once the boot broadcast starts the service again.
		assertEquals(PortSipService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNotNull(ACRA.getErrorReporter());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Polls instead of asserting at once, so the boot start may arrive asynchronously.
		TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(PortSipService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}

/*
 * Checks, against a local backend that each test starts and closes, that the SDK's reports about
 * its own errors reach the event endpoint. ErrorReporter first stores the exception in AHStorage
 * under the given key. The key is removed once the backend has taken the event, kept while the
 * endpoint answers 500, and the stored exception is sent when the SDK is initialized again. Tests
 * poll with waitFor because delivery does not finish inside the calls.
 */
package p.haeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.appharbr.sdk.storage.AHStorage;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p.haeg.adnetwork.ErrorCategory;
import p.haeg.adnetwork.ErrorReporter;
import p.haeg.adnetwork.UncaughtExceptionRelay;
import p.haeg.backend.HaegBackend;

/** The SDK's reports about itself reach the backend's event endpoint; an exception is kept until it did. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anExceptionIsKeptUntilTheBackendHasIt() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(app);

            ErrorReporter.reportException(new IllegalStateException("boom"), "saved_exception", ErrorCategory.SDK_EXCEPTION, "exception", null);

            // Checked at once, before any answer, so the exception is stored before it is sent.
            assertTrue(AHStorage.getInstance().getString("saved_exception", "").contains("boom"));
            // Both conditions share one wait, because the key disappears only after the event has
            // arrived.
            HaegHost.waitFor(() -> HaegHost.event(backend, "SDK_EXCEPTION") != null && !AHStorage.getInstance().contains("saved_exception"));
            assertTrue(HaegHost.event(backend, "SDK_EXCEPTION").getString("message").contains("IllegalStateException: boom"));
            assertFalse(AHStorage.getInstance().contains("saved_exception"));
        }
    }

    @Test
    public void anExceptionTheBackendRefusedIsSentOnTheNextStart() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(app);
            // From here every send of the exception fails with 500.
            HaegHost.writeStatus(backend, "api/event", 500);

            ErrorReporter.reportException(new IllegalStateException("later"), "saved_exception", ErrorCategory.SDK_EXCEPTION, "exception", null);
            // the event is sent again after each delay, then given up
            HaegHost.waitFor(() -> backend.requests.stream().filter(r -> r.contains("later")).count() == 6);
            // After the last attempt, this leaves time for a late removal to show before the
            // check.
            Thread.sleep(200);
            assertTrue(AHStorage.getInstance().contains("saved_exception"));

            // Deleting the status file written by writeStatus ends the 500 answers.
            Files.delete(backend.files.resolve("api/event.status"));
            // Initializing again acts as the next start, which sends the stored exception.
            HaegHost.initialize(app);
            HaegHost.waitFor(() -> !AHStorage.getInstance().contains("saved_exception"));
            assertFalse(AHStorage.getInstance().contains("saved_exception"));
        }
    }

    @Test
    public void anUncaughtExceptionIsReportedAndHandedOn() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            Throwable[] appHandlerGot = new Throwable[1];
            // This is set before initialize, so the relay has this handler to pass crashes on to.
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> appHandlerGot[0] = throwable);
            HaegHost.initialize(app);
            HaegHost.waitFor(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionRelay);

            Thread crashing = new Thread(() -> {
                throw new IllegalArgumentException("crash in the app");
            });
            crashing.start();
            // The uncaught exception goes to the default handler on the crashing thread, so join
            // waits for that handler to finish.
            crashing.join();

            HaegHost.waitFor(() -> HaegHost.event(backend, "SDK_CRASH") != null);
            assertTrue(HaegHost.event(backend, "SDK_CRASH").getString("message").contains("crash in the app"));
            assertEquals("crash in the app", appHandlerGot[0].getMessage());
        }
    }
}

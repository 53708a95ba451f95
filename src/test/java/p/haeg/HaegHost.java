package p.haeg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.appharbr.sdk.configuration.AHSdkConfiguration;
import com.appharbr.sdk.engine.AppHarbr;

import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import p.haeg.adnetwork.EventBus;
import p.haeg.adnetwork.TaskExecutor;
import p.haeg.backend.HaegBackend;

/** The host app's part in the tests: the backend stand-in on a copy of the test files, and initialization. */
public final class HaegHost {
    public static final String API_KEY = "demo-app-key";

    private HaegHost() {
    }

    /** The stand-in backend on a fresh copy of src/test/resources/haeg/backend; the SDK is pointed at it. */
    public static HaegBackend startBackend() throws Exception {
        Path source = Paths.get(HaegHost.class.getResource("/haeg/backend").toURI());
        Path copy = Files.createTempDirectory("haeg-backend");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = copy.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target);
            }
        }
        HaegBackend backend = new HaegBackend(copy);
        System.setProperty(EventBus.SERVER_PROPERTY, backend.url());
        return backend;
    }

    /** Initializes the SDK as the host app does; true when the listener heard it succeed. */
    public static boolean initialize(Application app) {
        AtomicBoolean succeeded = new AtomicBoolean();
        AppHarbr.initialize(app, new AHSdkConfiguration(API_KEY, false), () -> succeeded.set(true));
        waitFor(succeeded::get);
        awaitTasks();
        return succeeded.get();
    }

    /** Waits until the SDK's background tasks queued so far (its start-up work) are done: both pool threads meet. */
    private static void awaitTasks() {
        CountDownLatch barrier = new CountDownLatch(2);
        for (int i = 0; i < 2; i++) {
            TaskExecutor.getInstance().execute(() -> {
                barrier.countDown();
                return barrier.await(10, TimeUnit.SECONDS);
            });
        }
        waitFor(() -> barrier.getCount() == 0);
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10_000);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the backend answer this path with this status from now on. */
    public static void writeStatus(HaegBackend backend, String path, int status) throws Exception {
        Files.writeString(backend.files.resolve(path + ".status"), String.valueOf(status));
    }

    /** The last event of this category (or with this event name) that the backend got, or null. */
    public static JSONObject event(HaegBackend backend, String categoryOrName) {
        try {
            JSONObject found = null;
            for (JSONObject event : backend.posted("/api/event")) {
                if (categoryOrName.equals(event.optString("category")) || categoryOrName.equals(event.optString("event"))) found = event;
            }
            return found;
        } catch (JSONException e) {
            return null;
        }
    }
}

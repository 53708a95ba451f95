package io.privonor.wave

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import example.wave.WaveBackend
import io.privonor.wave.sdk.PrivonorCMPListener
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.tcf.ui.TCFActivity
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The host app's part in the Wave consent example and tests: the stand-in backend on a copy of
 * src/test/resources/wave, PrivonorWave started once per process as an app starts it, the consent
 * screen opened from an activity of the app, and the views a user touches.
 */
internal object WaveConsentHost {
    const val SDK_HASH = "consentapp1"

    val backend: WaveBackend by lazy {
        val dir = Files.createTempDirectory("wave-backend").toFile()
        File(javaClass.getResource("/wave")!!.toURI()).copyRecursively(dir)
        WaveBackend(dir).also { backend ->
            // The app's config names its TCF config file on this server
            val config = File(dir, "config/$SDK_HASH.json")
            config.writeText(config.readText().replace("{server}", backend.url))
            System.setProperty(ServerEnvironment.SERVER_PROPERTY, backend.url)
        }
    }

    /** Starts the SDK (once) and waits until it holds the app's TCF model with its vendor list. */
    fun start(): TcfRepository {
        backend
        if (!ServiceContainer.isStarted()) {
            val app = RuntimeEnvironment.getApplication()
            // A device has an ANDROID_ID; a fresh Robolectric device has none
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5d1c0a7e9b3f2a64")
            PrivonorWave.initialize(app, SDK_HASH)
        }
        val tcf = ServiceContainer.settingsProvider
        waitFor("the vendor list") { tcf.getTcfModel()?.tcfConfig != null }
        return tcf
    }

    /** What the app's CMP listener heard. */
    class Listener : PrivonorCMPListener {
        val events: MutableList<String> = CopyOnWriteArrayList()
        override fun onPresented() { events += "presented" }
        override fun onFinished() { events += "finished" }
    }

    /** Opens the consent screen from an activity of the app as PrivonorWave does; Android then starts TCFActivity. */
    fun open(listener: Listener, forceUserInput: Boolean = false): ActivityController<TCFActivity> {
        val app = Robolectric.buildActivity(Activity::class.java).setup().get()
        PrivonorWave.openConsentScreen(app, listener, forceUserInput)
        var intent: android.content.Intent? = null
        waitFor("the consent screen") { intent = intent ?: shadowOf(app).nextStartedActivity; intent != null }
        return Robolectric.buildActivity(TCFActivity::class.java, intent).setup()
    }

    /** The row of [list] titled [title] once the list shows it. */
    fun row(list: RecyclerView, title: String): View {
        var row: View? = null
        var position = 0
        waitFor("the row $title") {
            row = (0 until list.childCount).map(list::getChildAt)
                .find { it.findViewById<TextView>(R.id.item_title)?.text?.toString() == title }
            // Rows below the dialog's edge are laid out once the list scrolls to them
            list.adapter?.itemCount?.takeIf { row == null && it > 0 }?.let { list.scrollToPosition(position++ % it) }
            row != null
        }
        return row!!
    }

    /** Taps the switch of the row titled [title]. */
    fun toggle(list: RecyclerView, title: String) {
        row(list, title).requireViewById<View>(R.id.item_switch).performClick()
    }

    /** Runs the main looper until [done] holds, as the app's main thread would. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}

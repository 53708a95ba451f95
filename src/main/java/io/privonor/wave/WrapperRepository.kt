/*
 * Keeps the name and version of the wrapper the SDK runs under and saves them in PreferenceStore.
 * Stored values are restored at construction, and each update writes only the half that changed.
 */
package io.privonor.wave

import io.privonor.wave.threading.cpuExecutor
import kotlin.properties.Delegates

class WrapperRepository(private val prefs: PreferenceStore) {

  /**
   * The observer runs after every assignment, including the one in init. Writes run on
   * cpuExecutor, so memory holds the new pair before the store does.
   */
  private var wrapper: Pair<String, String> by Delegates.observable(
    initialValue = "native" to "1.4.1"
  ) { _, old, new ->
    cpuExecutor {
      // After updateWrapper("native", "2.0") from the defaults, only the version is written.
      if (old.first != new.first) prefs.putString(WRAPPER_NAME, new.first)
      if (old.second != new.second) prefs.putString(WRAPPER_VERSION, new.second)
    }
  }

  /**
   * Stored values equal to the defaults cause no writes.
   */
  init {
    // Restore the stored wrapper, falling back to the native defaults
    wrapper = (prefs.getString(WRAPPER_NAME) ?: "native") to
            (prefs.getString(WRAPPER_VERSION) ?: "1.4.1")
  }

  val wrapperName: String
    get() = wrapper.first

  val wrapperVersion: String
    get() = wrapper.second

  fun updateWrapper(wrapper: String, version: String) {
    this.wrapper = wrapper to version
  }

  companion object {
    private const val WRAPPER_NAME = "io.privonor.wave.WRAPPER_NAME"
    private const val WRAPPER_VERSION = "io.privonor.wave.WRAPPER_VERSION"
  }
}

/*
 * MRAID container states; toJsString gives the lowercase name, for example EXPANDED becomes
 * "expanded".
 */
package io.privonor.wave

import java.util.Locale

enum class MraidState {
  LOADING,
  DEFAULT,
  RESIZED,
  EXPANDED,
  HIDDEN;

  fun toJsString(): String {
    // Locale.US keeps the lowercasing the same whatever the device locale.
    return this.toString().lowercase(Locale.US)
  }
}

package io.privonor.wave

import android.content.Context
import android.content.ContextWrapper

internal class AudioServiceContextWrapper(base: Context) : ContextWrapper(base) {
    override fun getSystemService(name: String): Any {
        return if (AUDIO_SERVICE == name) {
            // The audio service is taken from the application context
            applicationContext.getSystemService(name)!!
        } else {
            super.getSystemService(name)!!
        }
    }
}

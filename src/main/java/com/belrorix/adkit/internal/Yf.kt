package com.belrorix.adkit.internal

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

/** Where the chain runs: computation (one thread, in order), io (a thread each) and ui (the main thread). */
class Yf {
    private val computation = Executors.newSingleThreadExecutor(daemon("computation"))
    private val io = Executors.newCachedThreadPool(daemon("io"))
    private val main = Handler(Looper.getMainLooper())

    fun computation(tag: String): Executor = computation

    fun io(tag: String): Executor = io

    fun ui(tag: String): Executor = Executor { main.post(it) }

    private fun daemon(name: String) = ThreadFactory { Thread(it, "adkit-$name").apply { isDaemon = true } }
}

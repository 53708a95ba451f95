package p.haeg.adnetwork

internal interface ResultCallback2 {
    fun onResult(result: CallbackStatus?)
}

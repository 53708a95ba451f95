/*
 * Single-method callback that receives a possibly null CallbackStatus result.
 */
package p.haeg.adnetwork

interface ResultCallback2 {
    fun onResult(result: CallbackStatus?)
}

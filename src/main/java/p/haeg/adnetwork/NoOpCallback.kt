/*
 * Empty callback, passed by post when no completion action is needed.
 */
package p.haeg.adnetwork

object NoOpCallback: ()->Unit {
    override fun invoke() {
        //do nothing
    }
}

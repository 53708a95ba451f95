package p.haeg.adnetwork

/**
 * Pairs an ad event type with the callback registered for it.
 *
 * @property eventType The ad event type this callback is registered for
 * @param callback The callback to invoke for the event, or null once cleared
 */
class EventSubscription<T>(
    val eventType: AdEventType,
    var callback: ((T) -> Unit)?,
) {

    fun clearCallback(){
        callback = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EventSubscription<*>) {
            return false
        }
        if (eventType != other.eventType) {
            return false
        }
        if (callback != other.callback) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return eventType.hashCode() * 31 + (callback?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "EventBusParams(event=$eventType, callback=$callback)"
    }
}

package app.eventbus

import org.greenrobot.eventbus.EventBus

/**
 * Registration on the default EventBus that tolerates repeats: a screen may register in more than
 * one lifecycle callback, and EventBus itself refuses a second registration.
 */
object EventBusUtils {
    @JvmStatic
    fun register(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber)
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber)
        }
    }
}

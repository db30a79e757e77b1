package app.events

import app.configuration.AppContext
import app.configuration.eventManager
import de.meldalio.util.log.Logger

@Suppress("MemberVisibilityCanBePrivate")
open class EventManager<T : Any?> {
    /**
     * Map from a name to a list of listeners
     */

    private val listenersByName = mutableMapOf<String, MutableList<RegisterItem<T>>>()
    private var errorHandler: ((Throwable) -> Unit)? = null

    /**
     * Calls the listeners of name in registration order and stops at the first that returns true.
     * A throwing listener is reported, and the next listener still runs. An unknown name returns
     * false.
     */
    open fun dispatch(name: String, arg: T): Boolean {
        val listeners = listenersByName[name]?.toList() ?: listOf()

        for (item in listeners) {
            try {
                val handled = item.listener(arg)

                if (handled) {
                    return handled
                }
            } catch (t: Throwable) {
                // A set error handler replaces logging. Without one, the error reaches the error
                // sink only when ERROR level is enabled.
                if (errorHandler != null) {
                    errorHandler?.invoke(t)
                } else {
                    val tag = EventManager.TAG
                    val sink = Logger.errorSink
                    if (sink != null && Logger.minLevel <= Logger.Level.ERROR) {
                        sink(tag, "exception", t, null, null)
                    }
                }
            }
        }

        return false
    }

    /**
     * Add a Listener to a channel name
     * @param name - the channel name to listen to
     * @param id - the id given to the listener
     * @param listener - the function triggered on channel event
     * @return - a function used to remove the listener from the channel
     */
    open fun addListener(name: String, id: String, listener: (T) -> Boolean): () -> Unit {
        if (AppContext.eventManager.enabled) {
            val tag = EventManager.TAG
            val sink = Logger.verboseSink
            if (sink != null && Logger.minLevel <= Logger.Level.VERBOSE) {
                sink(tag, "call on, count: ${ChannelCounters.channelCount}", null, null, null)
            }
        }

        // The removal closure captures this list. The map entry stays even after its last listener
        // is removed.
        val list = listenersByName.getOrPut(name) { mutableListOf() }
        val item = RegisterItem(listener, id)

        list.add(item)

        ChannelCounters.channelCount++

        return {
            // remove returns false on repeated calls, so calling the closure twice decrements the
            // count only once.
            if (list.remove(item)) {
                ChannelCounters.channelCount--
            }
        }
    }

    companion object
}

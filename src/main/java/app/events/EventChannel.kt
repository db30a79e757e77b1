package app.events

import app.configuration.AppContext
import app.configuration.eventManager
import compose.router.ObservableState
import de.meldalio.util.log.Logger

/**
 * A class used to create an event listener
 * @param id a channel identifier with a default as [TAG] + "_" + [channelIdCounter]
 * @param priority the order the channel is executed in, higher first; defaults to 0
 */

@Suppress("MemberVisibilityCanBePrivate", "unused")
class EventChannel<T : Any?>(
    private val id: String = "${EventChannel.TAG}_${channelIdCounter++}",
    val priority: Int = 0
) {
    /** Can be used to prevent certain events from being processed through the pipeline. **/
    private var filter: ((ChannelItem<T>) -> Boolean)? = null

    /**
     * Sub-channels are sorted by descending priority. sortedWith is stable and builds a new list,
     * so equal priorities keep registration order.
     */
    private val listeners = ObservableState(mutableListOf<EventChannel<T>>(),
        map = { list ->
            list.sortedWith(Comparator { e1, e2 -> (-e1.priority).compareTo(-e2.priority) })
        })
    private val eventManager = EventManager<T>()

    private var beforeEnabled = false
    private var afterEnabled = false

    /**
     * Send data to all registered channels (and sub-channels) and their listeners
     * @param data - The data being sent through all registered channels (and sub-channels)
     */
    fun send(data: T) {
        // Each send gets a fresh item, so handled starts false.
        val item = ChannelItem(data)
        dispatch(item)
    }

    /**
     * Order: before listeners, then sub-channels by priority, then after listeners. The shared
     * item's handled flag stops every later step, including the parent's remaining sub-channels.
     */
    private fun dispatch(event: ChannelItem<T>) {
        if (event.handled) {
            return
        }

        // A missing filter or one returning true lets the event through. A rejected event skips
        // this channel, but its siblings still receive it.
        if (filter?.invoke(event) != false || filter == null) {
            // The flags turn on with the first listener and stay on after removal. An empty
            // listener list then just returns false.
            if (beforeEnabled) {
                if (AppContext.eventManager.enabled) {
                    val tag = EventChannel.TAG
                    val sink = Logger.verboseSink
                    if (sink != null && Logger.minLevel <= Logger.Level.VERBOSE) {
                        sink(tag, "cbBeforeProcessing, id: $id, data: ${event.data}", null, null, null)
                    }
                }

                val handledInBefore = eventManager.dispatch("onBefore", event.data)
                event.handled = event.handled || handledInBefore
            }

            val listeners = listeners.value

            for (c in listeners) {
                c.dispatch(event)

                if (event.handled) {
                    break
                }
            }

            // After listeners run only if no earlier step handled the event.
            if (afterEnabled && !event.handled) {
                if (AppContext.eventManager.enabled) {
                    val tag = EventChannel.TAG
                    val sink = Logger.verboseSink
                    if (sink != null && Logger.minLevel <= Logger.Level.VERBOSE) {
                        sink(tag, "cbAfterProcessing, id: $id, data: ${event.data}", null, null, null)
                    }
                }

                val handledInAfter = eventManager.dispatch("onAfter", event.data)
                event.handled = event.handled || handledInAfter
            }
        }
    }

    /**
     * Register a sub-channel on this channel
     * @return a function to deregister the channel
     */
    fun registerChannel(channel: EventChannel<T>): () -> Unit {
        if (AppContext.eventManager.enabled) {
            val tag = EventChannel.TAG
            val sink = Logger.verboseSink
            if (sink != null && Logger.minLevel <= Logger.Level.VERBOSE) {
                sink(tag, "call registerChannel, count: ${ChannelCounters.inflightCount}", null, null, null)
            }
        }

        // Adding the same channel twice makes it run twice per event. Each returned closure
        // removes one occurrence.
        listeners.update { it: MutableList<EventChannel<T>> ->
            it.add(channel)
            ChannelCounters.inflightCount++
        }

        return {
            listeners.update { it ->
                if (it.remove(channel)) {
                    ChannelCounters.inflightCount--
                }
            }
        }
    }

    /**
     * Adds a listener on the last step of this channel and potential subchannels
     *
     * @return a function to deregister the listener
     */
    fun addAfterListenerDefault(cb: ((T) -> Boolean)): () -> Unit {
        return addAfterListener(EventChannel.TAG, cb)
    }

    /**
     * Adds a listener on the last step of this channel and potential subchannels
     *
     * @param id - the id passed on to the eventManager.addListener.
     * @param cb - the callback added to the listener
     * @return a function to deregister the listener
     */
    fun addAfterListener(id: String, cb: (T) -> Boolean): () -> Unit {
        // Ids need not be unique. The default variant uses TAG for every listener.
        afterEnabled = true
        return eventManager.addListener("onAfter", id, cb)
    }

    /**
     * Adds a listener on the first step of this channel and potential subchannels
     *
     * @param id - the id passed on to the eventManager.addListener.
     * @param cb - the callback added to the listener
     * @return a function to deregister the listener
     */
    fun addBeforeListener(id: String, cb: ((T) -> Boolean)): () -> Unit {
        beforeEnabled = true
        return eventManager.addListener("onBefore", id, cb)
    }

    /** Sets the filter that decides which events are processed by this channel. */
    fun applyFilter(cb: (ChannelItem<T>) -> Boolean) {
        filter = cb
    }

    companion object {
        /**
         * Shared by all channels, so default ids increase across instances.
         */
        private var channelIdCounter: Int = 0
    }
}

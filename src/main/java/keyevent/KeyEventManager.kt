package keyevent

import app.events.EventChannel
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import kotlin.time.Duration

/**
 * Provides functionality for processing and managing virtual key events.
 *
 * This interface allows for sending virtual keys, registering event listeners,
 * configuring sample rates for individual keys, and adding event channels for further
 * processing of virtual key events.
 */
interface KeyEventManager {
    /**
     * Sends a virtual key event to simulate a key press and release with a delay.
     *
     * @param key The [KeyCodeConfig] representing the key to be triggered.
     *
     * Sequentially executes a key-down event followed by a 5-millisecond delay,
     * and then a key-up event, ensuring thread-safe execution of virtual key presses.
     */
    fun sendVirtualKey(key: KeyCodeConfig)

    /**
     * Sets the sample rate for the provided function and returns a function to remove it.
     *
     * @param sampleRate a function that defines the sample rate for each key.
     * @return a function that, when invoked, removes the registered sample rate.
     */
    fun setSampleRate(sampleRate: (KeyCodeConfig) -> Duration): () -> Unit

    /**
     * Registers an event listener for virtual key events under the given ID.
     *
     * @param id The [String] ID to identify the listener.
     * @param listener A callback lambda function that takes a [VirtualKeyEvent] as a parameter
     * and returns a [Boolean].
     * @return A lambda function that can be invoked to unregister the added listener.
     */
    fun addListener(id: String, listener: (VirtualKeyEvent) -> Boolean): () -> Unit

    /**
     * Adds a new event channel for processing virtual key events.
     *
     * @param channel The [EventChannel] of type [VirtualKeyEvent] to be registered.
     * @return A lambda function that can be invoked to unregister the registered event channel.
     */
    fun addChannel(channel: EventChannel<VirtualKeyEvent>): () -> Unit
}

package app.powermode

import android.content.Context
import java.io.Closeable

/*
 * Stand-ins for the set-top boxes' power-mode services (vendor firmware bound over AIDL on the
 * G6, G7 and G8 models), which no registry serves and the JVM host has not: a session reads no
 * power mode (PowerModeService gives UNKNOWN) and a write changes nothing.
 */

/** The G6 box's power-mode service. */
class QueueData(context: Context) : Closeable {
    fun getPowerMode(): Int? = null

    /** The adaptive framerate (match content) mode; none is read here. */
    fun currentMode(): Int? = null

    fun setPowerMode(value: Int) {}

    override fun close() {}
}

/** The G7 box's power-mode service. */
class Assets05Content(context: Context) : Closeable {
    fun getPowerMode(): Int? = null

    fun setPowerMode(value: Int) {}

    override fun close() {}
}

/** The G8 boxes' power-mode service. */
class ListProps(context: Context) : Closeable {
    fun getPowerMode(): Int? = null

    fun setPowerMode(value: Int) {}

    override fun close() {}
}

/** The G7 box's property service (the system-properties demo reads the remote's MAC from it). */
class PropertyServiceConnection(context: Context) : Closeable {
    fun getValue(): String? = null

    /** The remote's MAC address as the backlight settings read it (G7RemoteMacService there). */
    fun getRemoteMACAddress(): String? = getValue()

    val mac: String get() = getValue().orEmpty()

    override fun close() {}
}

/** The G8 boxes' power-mode service as the system-properties demo reads it (the remote's MAC). */
class PowerModeServiceConnection(context: Context) : Closeable {
    fun getValue(): String? = null

    /** The remote's MAC address as the backlight settings read it on the G8C (G8cRemoteMacService there). */
    fun getRemoteMACData(): String? = getValue()

    val mac: String get() = getValue().orEmpty()

    override fun close() {}
}

/** The G1 box's assist service (hardware version, boot reason); see assist.AssistCommand. */
class AssistManagerG1(context: android.content.Context) {
    suspend fun <R> withSession(block: suspend (assist.AssistSession) -> R): R = block(assist.AssistSession())
}

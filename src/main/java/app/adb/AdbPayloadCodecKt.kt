/*
 * Converts AdbPayloadMessage to and from JSON with JsonProvider; null input yields a message
 * wrapping EmptyMessage.
 */
package app.adb

import cts.model.JsonProvider
import messages.EmptyMessage

fun fromJson (message: String?): AdbPayloadMessage =
    message?.let { JsonProvider.json.decodeFromString<AdbPayloadMessage> (it) } ?: AdbPayloadMessage (EmptyMessage ())

fun AdbPayloadMessage.toJson (): String =
    JsonProvider.json.encodeToString (this)

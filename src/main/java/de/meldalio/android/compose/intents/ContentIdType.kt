/*
 * Lists six kinds of content identifier, from channel numbers to recording ids.
 */
package de.meldalio.android.compose.intents

enum class ContentIdType {
        BACKEND_CHANNEL_NUMBER,
        CHANNEL_SERVICE_ID,
        CHANNEL_NUMBER,
        INSTANT_RESTART_SERVICE_ID,
        LISTING_GUID,
        RECORDING_ID
}

/*
 * Holds the log tag for the streaming-services screen content.
 */
package app.taltafen

val StreamingServicesScreen.StreamingServicesContent.TAG get() = "StreamingServicesComponent"

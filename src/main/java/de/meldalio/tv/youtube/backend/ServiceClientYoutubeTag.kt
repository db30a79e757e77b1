/*
 * Gives the companion a fixed log tag, which invokeWithMetaInfo passes to tryCatchLog.
 */
package de.meldalio.tv.youtube.backend

fun ServiceClientYoutube.Companion.getTag() = "ServiceClientYoutube"

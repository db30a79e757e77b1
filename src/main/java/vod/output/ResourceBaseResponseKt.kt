/*
 * Gives the response companion a tag() function that returns the fixed string
 * "IResourceBaseResponse".
 */
package vod.output

fun ResourceBaseResponse.Companion.tag(): String = "IResourceBaseResponse"

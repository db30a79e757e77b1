/*
 * Gives ListTest08's companion a fixed tag string.
 */
package app.listtest

val ListTest08.Companion.TAG: String
	get() = "ListTest08"

/*
 * Gives ListTest06Page a fixed tag, the prefix of its container id.
 */
package app.listtest

val ListTest06Page.Companion.TAG: String
	get() = "ListTest06"

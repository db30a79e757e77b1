/*
 * Gives ListTest07's companion a fixed tag string.
 */
package app.listtest

val ListTest07.Companion.TAG: String
	get() = "ListTest07"

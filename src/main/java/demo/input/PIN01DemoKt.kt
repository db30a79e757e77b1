/*
 * Gives the PIN demo's companion a fixed tag string, used to prefix its container tag.
 */
package demo.input

val PIN01Demo.PIN01DemoContent.TAG : String
	get() = "PIN01Demo"

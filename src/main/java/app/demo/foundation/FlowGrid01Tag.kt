/*
 * Returns the fixed tag that FlowGrid01Content puts in front of its container id.
 */
package app.demo.foundation

fun FlowGrid01Screen.FlowGrid01Content.TAG() = "FlowGrid01Demo"

/*
 * Gives GlobalErrorHandlingDemo's companion a fixed tag string equal to its class name.
 */
package app.systemmonitoring.demo

fun GlobalErrorHandlingDemo.Companion.TAG(): String {
    return "GlobalErrorHandlingDemo"
}

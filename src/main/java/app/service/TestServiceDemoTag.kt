/*
 * Gives the demo's companion a fixed tag, used to build container keys.
 */
package app.service

val TestServiceDemo.Companion.TAG
    get() = "TestServiceDemo"

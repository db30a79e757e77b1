/*
 * Gives UpdaterRequestParameterService's companion a fixed tag string, which its debug log calls
 * use.
 */
package app.powermode

val UpdaterRequestParameterService.Companion.tag: String
    get() = "UpdaterRequestParameterService"

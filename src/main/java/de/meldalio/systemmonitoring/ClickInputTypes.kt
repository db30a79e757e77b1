/*
 * Enum of click input sources whose toString returns a spaced label.
 */
package de.meldalio.systemmonitoring

enum class ClickInputTypes(private val typeName: String) {
    RemoteControlArrowButton("RemoteControl Arrow Button"),
    RemoteControlOKButton("RemoteControl OK Button");

    override fun toString() = typeName
}

/*
 * Enum of UI item kinds; toString returns the label, not the constant name.
 */
package de.meldalio.systemmonitoring

enum class ItemTypes(private val typeName: String) {
    Button("Button"),
    CheckOptionItem("CheckOptionItem"),
    ListViewItem("ListViewItem"),
    FenveLorSpacer("FenveLorSpacer"),
    /**
     * Primary and secondary tiles print as Personal Bar labels, unlike their constant names.
     */
    PrimaryFenveLorTile("Primary Personal Bar Tile"),
    RadioOptionItem("RadioOptionItem"),
    SecondaryFenveLorTile("Secondary Personal Bar Tile"),
    StageContentTile("StageContentTile"),
    StageNoAction("StageNoAction");

    override fun toString() = typeName
}

/*
 * Enum of page kinds whose toString returns the stored label.
 */
package de.meldalio.systemmonitoring

enum class PageTypes(private val typeName: String) {
    /**
     * This and StructuredGrid print in lowercase.
     */
    AssetDetails("assetdetails"),
    ButtonsModule("Buttons Module"),
    CheckBoxesModule("Check-Boxes Module"),
    FTUPage("FTU Page"),
    RadioButtonsModule("Radio-Buttons Module"),
    StructuredGrid("structuredgrid");

    override fun toString() = typeName
}

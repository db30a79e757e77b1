/*
 * Gives the StructuredGridPageModel companion a fixed TAG string through an extension getter.
 */
package app.gridpage

val StructuredGridPageModel.Companion.TAG: String
    get() = "StructuredGridPageModel"

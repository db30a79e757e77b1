/*
 * Gives the structured page companion the TAG used to build its render tag.
 */
package app.gridpage

val StructuredGridPageHost.StructuredGridPageContent.TAG: String
    get() = "StructuredGridPage"

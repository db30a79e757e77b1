/*
 * Gives the unstructured page companion the TAG used to build its render tag.
 */
package app.gridpage

val UnstructuredGridPageHost.UnstructuredGridPageContent.TAG: String
    get() = "UnstructuredGridPage"

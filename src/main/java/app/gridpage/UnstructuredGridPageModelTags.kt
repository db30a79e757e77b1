/*
 * Gives the UnstructuredGridPageModel companion a fixed TAG string through a block getter.
 */
package app.gridpage

val UnstructuredGridPageModel.Companion.TAG: String
    get() {
        return "UnstructuredGridPageModel"
    }

package de.meldalio.annotation.identifier

/**
 * A type of the class
 */
enum class ClassIDType {
    /**
     * The class is being used as a data container.
     */
    Data,
    /**
     * The class represent the dialog
     */
    Dialog,
    /**
     * Option panel component
     */
    OptionPanel,
    /**
     * Class is a page
     */
    Page,
    /**
     * Other UI Component
     */
    UIComponent,
}

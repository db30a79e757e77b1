package uidesign.demo

/** The scrambled content holder SecondaryColorsDemo names: the secondary colors page's route content. */
object MappingIds {
    fun secondaryColors() = SecondaryColorsDemoPage.secondaryColorsContent
}

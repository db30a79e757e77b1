/*
 * Supplies the fixed tag string used by the colour key container.
 */
package backlight

val ColorKeysHolder.ColorKeysComponent.TAG: String
    get() {
        return "ColorKeysComponent"
    }

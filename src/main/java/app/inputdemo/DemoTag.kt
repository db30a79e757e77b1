package app.inputdemo

/**
 * Defines TAG as the fixed string used to build container ids.
 */
internal val TextFieldDemoScreens.Companion.TAG: String
    get() {
        return "TextFieldDemo"
    }

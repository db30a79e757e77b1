package app.inputdemo

/**
 * A getter that returns the same fixed tag on every call, with no stored field.
 */
val SearchInputFieldDemoContent.TAG: String
    get() = "SearchInputFieldDemo"

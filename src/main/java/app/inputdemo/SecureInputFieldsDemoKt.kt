package app.inputdemo

/**
 * The fixed tag for PasswordDemoPage, computed by a getter with no stored field.
 */
val PasswordDemoPage.TAG: String
    get() = "SecureInputFieldsDemo"

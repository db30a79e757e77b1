/*
 * Gives the password demo screen a fixed tag string.
 */
package app.inputdemo

@Suppress("unused")
fun PasswordDemoScreens.PasswordDemoScreen.tag() : String {
    return "SecureInputFieldsGeneralDemo"
}

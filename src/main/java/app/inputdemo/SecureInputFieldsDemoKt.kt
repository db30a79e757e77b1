/*
 * Adds a constant tag string to the PasswordDemo companion object.
 */
package app.inputdemo

val PasswordDemo.Companion.TAG: String
    get() = "SecureInputFieldsDemo"

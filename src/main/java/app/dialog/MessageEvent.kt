/*
 * Results whose message becomes the Closed text after DialogService's close delay.
 */
package app.dialog

interface MessageEvent : DialogResult {
    val message: String
}

/*
 * DialogMessage implementation with no state or behaviour of its own.
 */
package app.dialog.login

class DefaultDialogMessage : DialogMessage

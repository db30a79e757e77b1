/*
 * Results that pass DialogService without closing; onDismiss reacts to them.
 */
package app.dialog

interface DismissEvent : DialogResult

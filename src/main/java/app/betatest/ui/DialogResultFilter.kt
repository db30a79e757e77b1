/*
 * Keeps only confirm and dismiss dialog results, so any other result is dropped before the consent
 * is saved.
 */
package app.betatest.ui

import app.dialog.ConfirmMessage
import app.dialog.DismissMessage
import app.dialog.DialogResult
import io.reactivex.rxjava3.functions.Predicate

internal object DialogResultFilter : Predicate<DialogResult> {

	override fun test(
		it: DialogResult
	): Boolean =
		it is ConfirmMessage || it is DismissMessage

}

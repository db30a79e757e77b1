/*
 * Returns the confirm button's tag, used as the enable checkbox's right-hand navigation target.
 */
package app.betatest.ui

internal object ConfirmTagProvider : () -> String {

	override fun invoke(): String =
		"confirm"

}

/*
 * Supplies the constant label "btnOption" for the option button.
 */
package epg

object OptionButtonLabel : Function0<String> {
    override fun invoke(): String = "btnOption"
}

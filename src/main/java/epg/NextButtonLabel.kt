/*
 * Supplies the constant label "btnNext" for the next button.
 */
package epg

object NextButtonLabel : Function0<String> {
    override fun invoke(): String = "btnNext"
}

/*
 * Holds the immutable content for two kinds of onboarding page, plus two padding values in the
 * companion object. One kind has a back and a next action, and the other has a next and an
 * optional skip action. Each item class is a plain class with hand-written equals, hashCode and
 * toString. All three cover every constructor property in declaration order, so an item behaves
 * like a data class without copy or componentN. Click handlers count toward equality, so two items
 * match only when they also hold equal function objects.
 */
package ftu

import androidx.compose.ui.unit.dp
import valraren.UITaggingData

interface OnboardingItems {

    companion object Dimens {

        /**
         * Half of 1713 dp, which is 856.5 dp; verticalPadding below is likewise half of 625, which
         * is 312.5 dp.
         */
        val horizontalPadding = 1713.dp / 2
        val verticalPadding = 625.dp / 2
    }

    /**
     * Page with a back and a next button: backButtonText may be null, while nextButtonText is
     * required. infoUITaggingData is a factory, so the default value builds a new UITaggingData
     * each time it is invoked.
     */
    class MultiActionPageItem(
        val sectionTitle: String,
        val pageHeadline: String,
        val backButtonText: String?,
        val nextButtonText: String,
        val backButtonClick: () -> Unit = {},
        val nextButtonClick: () -> Unit = {},
        val text: String? = null,
        val infoText: String? = null,
        val backgroundImage: String? = null,
        val infoUITaggingData: () -> UITaggingData<*> = { UITaggingData<Any>() }
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MultiActionPageItem) return false

            if (sectionTitle != other.sectionTitle) return false
            if (pageHeadline != other.pageHeadline) return false
            if (backButtonText != other.backButtonText) return false
            if (nextButtonText != other.nextButtonText) return false
            // Lambdas are compared with their own equals, which for an ordinary lambda is
            // identity. Two items built with separately written but identical click handlers are
            // therefore not equal.
            if (backButtonClick != other.backButtonClick) return false
            if (nextButtonClick != other.nextButtonClick) return false
            if (text != other.text) return false
            if (infoText != other.infoText) return false
            if (backgroundImage != other.backgroundImage) return false
            if (infoUITaggingData != other.infoUITaggingData) return false

            return true
        }

        // Builds a 31-multiplier hash over the same properties equals checks, in the same order.
        // Null strings contribute 0, so equal items always give equal hashes.
        override fun hashCode(): Int {
            var result = sectionTitle.hashCode()
            result = 31 * result + pageHeadline.hashCode()
            result = 31 * result + (backButtonText?.hashCode() ?: 0)
            result = 31 * result + nextButtonText.hashCode()
            result = 31 * result + backButtonClick.hashCode()
            result = 31 * result + nextButtonClick.hashCode()
            result = 31 * result + (text?.hashCode() ?: 0)
            result = 31 * result + (infoText?.hashCode() ?: 0)
            result = 31 * result + (backgroundImage?.hashCode() ?: 0)
            result = 31 * result + infoUITaggingData.hashCode()
            return result
        }

        // Lambdas print with their default toString, so the output names the function objects
        // rather than describing what they do.
        override fun toString(): String {
            return "MultiActionPageItem(sectionTitle=$sectionTitle, pageHeadline=$pageHeadline, " +
                "backButtonText=$backButtonText, nextButtonText=$nextButtonText, " +
                "backButtonClick=$backButtonClick, nextButtonClick=$nextButtonClick, text=$text, " +
                "infoText=$infoText, backgroundImage=$backgroundImage, infoUITaggingData=$infoUITaggingData)"
        }
    }

    /**
     * Page whose body text is required, while both button labels are optional and both click
     * handlers default to doing nothing.
     */
    class SingleActionPageItem(
        val sectionTitle: String,
        val pageHeadline: String,
        val text: String,
        val nextButtonText: String? = null,
        val nextButtonClick: () -> Unit = {},
        val skipButtonText: String? = null,
        val skipButtonClick: () -> Unit = {},
        val backgroundImage: String? = null
    ) {

        // Follows the same field-by-field rule as MultiActionPageItem, including identity-style
        // comparison of the two click lambdas.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SingleActionPageItem) return false

            if (sectionTitle != other.sectionTitle) return false
            if (pageHeadline != other.pageHeadline) return false
            if (text != other.text) return false
            if (nextButtonText != other.nextButtonText) return false
            if (nextButtonClick != other.nextButtonClick) return false
            if (skipButtonText != other.skipButtonText) return false
            if (skipButtonClick != other.skipButtonClick) return false
            if (backgroundImage != other.backgroundImage) return false

            return true
        }

        override fun hashCode(): Int {
            var result = sectionTitle.hashCode()
            result = 31 * result + pageHeadline.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + (nextButtonText?.hashCode() ?: 0)
            result = 31 * result + nextButtonClick.hashCode()
            result = 31 * result + (skipButtonText?.hashCode() ?: 0)
            result = 31 * result + skipButtonClick.hashCode()
            result = 31 * result + (backgroundImage?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SingleActionPageItem(sectionTitle=$sectionTitle, pageHeadline=$pageHeadline, text=$text, " +
                "nextButtonText=$nextButtonText, nextButtonClick=$nextButtonClick, " +
                "skipButtonText=$skipButtonText, skipButtonClick=$skipButtonClick, " +
                "backgroundImage=$backgroundImage)"
        }
    }
}

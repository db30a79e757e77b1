package de.meldalio.android.testing

/**
 * Different test tag types for different purposes
 */
enum class TestTagType {
    /**
     * Verification Only - The test tag has been added for test verification purposes only and is not intended to be used as a Selector
     */
    VERIFICATION_ONLY,

    /**
     * Button Clickable - The test tag has the purpose of clicking on the button element.
     */
    BUTTON_CLICKABLE,

    /**
     * Prefix - The test tag has the purpose of a prefix for another test tag
     */
    PREFIX
}

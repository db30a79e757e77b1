package amazonlogin

/**
 * A tag for logging purposes within the [AmazonLoginScreen] component.
 */
public val AmazonLoginScreen.Companion.TAG: String
    get() = "AmazonLogin"

package app.login2

/**
 * Fixed identifier for the federate Amazon screen, distinct from LoginWizardCodePage.
 */
val FederateAmazonScreen.FederateAmazonContent.TAG: String
    get() = "LoginWizardFederateAmazon"

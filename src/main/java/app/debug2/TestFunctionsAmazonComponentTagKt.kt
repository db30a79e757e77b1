package app.debug2

/**
 * Returns the fixed key that TestFunctionsAmazonComponent.show passes to its container.
 */
fun TestFunctionsAmazonComponent.Companion.tag(): String {
    return "TestFunctionsAmazonComponent"
}

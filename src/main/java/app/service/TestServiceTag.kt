package app.service

/**
 * Fixed identifier for TestService, kept next to the service class.
 */
val TestService.Companion.TAG
    get() = "TestService"

package app.service

/**
 * Fixed identifier for DemoService (the test service), kept next to the service class.
 */
val DemoService.Companion.TAG
    get() = "TestService"

package app.sam.context

/** The registered sign-in session, in the call form `ServiceClientContext()` of the specialized dialogs demo. */
fun ServiceClientContext(): ServiceClientContext = ServiceClientContext.instance

package app.security

// Log tag used by SecurityGuard.
val SecurityGuard.Checker.TAG: String get() = "BinderSecurity"

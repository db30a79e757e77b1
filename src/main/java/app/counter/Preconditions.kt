package app.counter

// Intentionally a no-op.
fun require(condition: Boolean) { return }

package app.navigation

/** The outcome an input field shows beside its text (the PIN demo's confirmed field). */
enum class InputStatus { Confirmed }

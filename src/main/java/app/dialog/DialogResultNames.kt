package app.dialog

/** A dialog's accepting answer under the name the dialog contents and the detail page give it. */
typealias PositiveResult = ConfirmMessage

/** A dialog's declining answer under the name the dialog contents give it. */
typealias NegativeResult = AbortMessage

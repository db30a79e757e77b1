package autofill

/**
 * What hosts the autofill of a view (AutofillDelegate: the view, its autofill tree and the system's
 * AutofillManager); no file calls a member of it.
 */
interface AutofillHost

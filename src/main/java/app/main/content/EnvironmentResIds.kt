package app.main.content

import app.main.R

/**
 * The bootstrap bundled with the app for each environment: production has its own, T0 and PreProd
 * share the test one.
 */
object EnvironmentResIds {
    val prodBootstrap: Int get() = R.raw.bootstrap_prod
    val testBootstrap: Int get() = R.raw.bootstrap_test
}

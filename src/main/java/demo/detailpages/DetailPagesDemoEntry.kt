package demo.detailpages

import app.base.BaseModule

/**
 * Module entry for the Detail Pages demo, wrapping [DetailPagesDemoRegistrar].
 */
class DetailPagesDemoEntry : BaseModule(
    subscriber = DetailPagesDemoRegistrar()
)

/*
 * Builds a BaseModule around a newly created IxdaDexRegistrar.
 */
package ixdadex

import app.base.BaseModule

class IxdaDexActivity : BaseModule(IxdaDexRegistrar())

package app.pritaza

import app.base.BaseModule

/**
 * Adds no install step itself and only passes PritaZaModule to BaseModule.
 */
class PritaZaBootstrap : BaseModule(PritaZaModule())

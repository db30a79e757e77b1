package de.meldalio.tv.cmp.backend

import lanmetra.LanmeTraService

/**
 * Service client of the consent (CMP) settings service; ApplicationClient answers requests with
 * the default settings.
 */
class ServiceClientCMP : LanmeTraService

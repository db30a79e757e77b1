package lanmetra

/**
 * The consent (CMP) settings service that ApplicationClient holds.
 */
interface LanmeTraService

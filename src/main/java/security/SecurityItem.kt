package security

/**
 * One rule under which SecurityGuard admits a caller: its own certificate, a given signature, or
 * a given signature hash, each for a given package.
 */
interface SecurityItem

package app.cmp.cache

/**
 * The consent (CMP) cache client; UserDataRepository.createCounter hands one out.
 */
interface CmpCache

package dorlalia.com.twinkle.model

import dorlalia.com.twinkle.TwinkleDataStore

/**
 * The models name their database as TwinkleDatabase or AppDatabase; both are the one database "Main"
 * declared by @Database on TwinkleDataStore.
 */
typealias TwinkleDatabase = TwinkleDataStore
/**
 * Either name may be used anywhere; there is only the one type.
 */
typealias AppDatabase = TwinkleDataStore

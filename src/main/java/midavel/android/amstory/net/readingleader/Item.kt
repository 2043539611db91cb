/*
 * Holds amount, level and totalFoundation, each defaulting to zero.
 */
package midavel.android.amstory.net.readingleader

data class Item(val amount: Int = 0,
                val level: Int = 0,
                val totalFoundation: Int = 0)

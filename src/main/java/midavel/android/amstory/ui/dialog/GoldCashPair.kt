/*
 * Pairs a charge option's id with its gold amount and cash price; every field defaults to zero.
 */
package midavel.android.amstory.ui.dialog

data class GoldCashPair(val id: Int = 0, val gold: Int = 0, val cash: Float = 0f)

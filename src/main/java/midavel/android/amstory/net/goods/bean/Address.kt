/*
 * Holds a city and an address detail, both defaulting to empty strings.
 */
package midavel.android.amstory.net.goods.bean

data class Address(val city: String = "", val detail: String = "")

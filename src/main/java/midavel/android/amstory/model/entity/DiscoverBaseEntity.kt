/*
 * Common base for discover list rows; each subclass reports its row type as an integer.
 */
package midavel.android.amstory.model.entity

abstract class DiscoverBaseEntity {
    abstract fun getItemType(): Int
}

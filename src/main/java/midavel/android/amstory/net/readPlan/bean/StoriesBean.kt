/*
 * Describes a story by id, title, cover URL and status code, with numbers defaulting to 0.
 */
package midavel.android.amstory.net.readplan.bean

data class StoriesBean(
    var coverUrl: String? = null,
    var id: Int = 0,
    var title: String? = null,
    var status: Int = 0
)

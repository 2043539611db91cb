/*
 * Serializable record of one role in a story; every field has a default, so StoryRole() with no
 * arguments is valid.
 */
package midavel.android.amstory.net.role.bean

import java.io.Serializable

/**
 * AmStory Project.
 */
data class StoryRole(
        val storyId: Int = 0,
        val id: Int = 0,
        val name: String = "",
        val icon: String = "",
        val audio: String? = null,
        val extra: String? = null,
        val roleReadGuide: String? = null,
        val readTime: String? = null): Serializable {

    companion object {
        @JvmField
        val TAG = StoryRole::class.java.simpleName
        /**
         * Equals the default id of 0, so a default-built StoryRole matches NoRole.
         */
        const val NoRole = 0
        const val RoleId = "roleId"
    }
}

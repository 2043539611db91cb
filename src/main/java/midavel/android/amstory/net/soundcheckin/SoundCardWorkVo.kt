/*
 * Holds one sound card returned by getSoundCards together with its works. worksList may be null.
 * expand is the only mutable field and defaults to false, so it can be toggled locally after
 * parsing.
 */
package midavel.android.amstory.net.soundcheckin

import midavel.android.amstory.net.work.bean.Works

data class SoundCardWorkVo(val content: String,
                           val createTime: String,
                           val icon: String,
                           val id: Int,
                           val title: String,
                           val topValue: Int,
                           val updateTime: String,
                           val worksList: List<Works>?,
                           val openType: Int,
                           val storyTagId: Int,
                           var expand: Boolean = false)

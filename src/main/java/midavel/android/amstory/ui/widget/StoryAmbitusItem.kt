/*
 * Yaksa list item that also exposes its StoryAmbitus through getItem.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.net.ambitus.bean.StoryAmbitus
import zlc.season.yaksa.YaksaItem

interface StoryAmbitusItem : YaksaItem {
  fun getItem(): StoryAmbitus
}

/*
 * Fills one invited-user row with name, avatar, level badge, level progress and a label naming the
 * next level, then makes the row open that user's point details. Level names and progress come
 * from the shared LevelExtends.instance, whose levelList may be missing, in which case the row
 * uses a fallback size of 2.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.net.readingleader.LevelExtends
import midavel.android.amstory.net.readingleader.UserBaseWithLevelVo

import android.app.Activity
import android.view.View

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_my_invite_user.view.*

class IAmSparkInnerHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

   fun bind(user: UserBaseWithLevelVo) {

      itemView.userName.text = user.userBase.nickname

      // Only levels 1 to 4 have a badge; any other level gives resource 0, which leaves the image
      // empty.
      val rankRes = when(user.level){
         1 -> R.drawable.icon_rank_l1_round
         2 -> R.drawable.icon_rank_l2_round
         3 -> R.drawable.icon_rank_l3_round
         4 -> R.drawable.icon_rank_l4_round
         else -> 0
      }
      itemView.stubRankBg.setImageResource(rankRes)
      itemView.progress.progress = LevelExtends.instance.getCurrentLevelProgress(user.level,user.pointCount)

      val currentLevel = user.level
      // Example with no level info: size is 2, so level 0 shows the label with an empty name and
      // level 1 or higher hides it.
      val size = LevelExtends.instance.levelInfo?.levelList?.size ?: 2
      // A negative level, or the last level of the list (no next one), hides the next-rank label.
      if (currentLevel < 0 || size - 1 <= currentLevel) {
         itemView.nextRank.changeVisibility(false)
      } else {
         // The check above keeps user.level + 1 below size, so this index stays inside the list
         // when the list exists.
         val nextRankName = LevelExtends.instance.levelInfo?.levelList?.get(user.level + 1)?.name ?: ""
         itemView.nextRank.text = "${nextRankName}养成中"
         itemView.nextRank.changeVisibility(true)
      }

      itemView.userAvatar.loadUrl(user.userBase.headImgUrl)

      itemView.setOnClickListener {
         Router.newIntent(itemView.context as Activity)
            .to(PointDetailActivity::class.java)
            .data(bundleOf(UserBaseWithLevelVo.TAG to user.userBase.id))
            .launch()
      }
   }
}

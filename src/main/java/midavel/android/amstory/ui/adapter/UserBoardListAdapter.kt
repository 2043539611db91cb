/*
 * Binds a ranked user list: rows 0 to 2 show a rank image, later rows show a text rank, and each
 * row carries a name, an avatar and a follow button styled from the user's follow status. Taps on
 * the button and on the whole row both go to the inherited recItemClick, told apart by the
 * FUNC_FOLLOW and FUNC_ITEM codes.
 */
package midavel.android.amstory.ui.adapter

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.net.follow.bean.UserBaseFollowBabyVo

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import org.jetbrains.anko.textColor

class UserBoardListAdapter(context: Context?) :
    RecyclerAdapter<UserBaseFollowBabyVo, UserBoardListHolder>(context) {
    /**
     * Passed as the third argument of onItemClick to tell a follow-button tap from a row tap.
     */
    companion object {
        const val FUNC_ITEM = 4
        const val FUNC_FOLLOW = 8
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserBoardListHolder {
        return UserBoardListHolder(inflate(R.layout.item_user_board_list, parent, false))
    }

    override fun onBindViewHolder(holder: UserBoardListHolder, position: Int) {
        val user = data[position]
        // The first three positions use rank images; from the fourth row on the rank is shown as
        // text counted from one, so position 3 shows "4".
        if (position < 3) {
            holder.topRank.changeVisibility(true)
            holder.topRank.setImageResource(when(position){
                0 -> R.drawable.ic_board_rank_1
                1 -> R.drawable.ic_board_rank_2
                else -> R.drawable.ic_board_rank_3
            })
            holder.groupOtherRank.changeVisibility(false, false)
        } else {
            holder.topRank.changeVisibility(false, false)
            holder.groupOtherRank.changeVisibility(true)
            holder.otherRank.text = (position + 1).toString()
        }
        holder.username.text = user.nickname
        holder.avatar.loadUrl(user.headImgUrl)
        setFunctionDisplay(user.status,holder.funcFollow)
        // Both listeners capture the position and user of this bind.
        holder.funcFollow.setOnClickListener { recItemClick?.onItemClick(position, user, FUNC_FOLLOW, null) }
        holder.itemView.setOnClickListener { recItemClick?.onItemClick(position, user, FUNC_ITEM, null) }
    }

    /**
     * Sets the button's text, colour and background from the status code: 0 and 2 share one style,
     * 1 and 3 share the other, and 4 hides the button. A code outside 0 to 4 leaves the button
     * visible with the text and style the recycled view last had.
     */
    private fun setFunctionDisplay(
        status: Int,
        textView: TextView
    ) {
        // 复用的item可能已被隐藏
        textView.changeVisibility(true)
        when (status) {
            0 -> {
                textView.text = "关注"
                textView.textColor = -1
                textView.setBackgroundResource(R.drawable.button_bg_v4)
            }
            // followed
            1 -> {
                textView.text = "已关注"
                textView.textColor = context.getColorCompat(R.color.normal_text_less_dark)
                textView.setBackgroundResource(R.drawable.shape_roud_corner_less_dark)
            }
            // unfollow
            2 -> {
                textView.text = "关注"
                textView.textColor = -1
                textView.setBackgroundResource(R.drawable.button_bg_v4)
            }
            // bi-follow
            3 -> {
                textView.text = "已关注"
                textView.textColor = context.getColorCompat(R.color.normal_text_less_dark)
                textView.setBackgroundResource(R.drawable.shape_roud_corner_less_dark)
            }
            4 -> {
                textView.changeVisibility(false)
            }
        }
    }
}

/*
 * Binds each invited user in the base adapter's dataSource to a holder inflated from
 * item_my_invite_user; IAmSparkActivity fills that list with setData for page 0 and addData for
 * later pages.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.net.readingleader.UserBaseWithLevelVo

import android.content.Context
import android.view.ViewGroup

class IAmSparkInnerAdapter(context: Context) : RecyclerAdapter<UserBaseWithLevelVo,IAmSparkInnerHolder>(context) {

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IAmSparkInnerHolder {
      return IAmSparkInnerHolder(parent.inflate(R.layout.item_my_invite_user))
   }

   override fun onBindViewHolder(holder: IAmSparkInnerHolder, position: Int) {
      holder.bind(dataSource[position])
   }
}

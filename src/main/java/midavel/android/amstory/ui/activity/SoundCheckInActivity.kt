/*
 * Shows a list of sound check-in cards fetched from the network and lets the user open, record or
 * browse each one. initData sets up the back button and starts loadData, which passes a valid
 * result to fillInData. fillInData renders one row per card plus a single footer. A row's tap on
 * the record icon goes through record, which may show a gold payment dialog and then pay before
 * routerToRecord opens the recorder. Each card's expand flag is the shared state that
 * toggleSecondaryContainer reads and flips to show or hide the card's list of works.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.dialog.SimpleGoldCheckDialog
import midavel.android.amstory.enums.GoldBillItemType
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.gold.NetGoldHandler
import midavel.android.amstory.net.soundcheckin.NetSoundCheckInHandler
import midavel.android.amstory.net.soundcheckin.SoundCardWorkVo
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.task.ComposeService
import midavel.android.amstory.utils.DensityUtil
import midavel.android.amstory.utils.GoldDialogMessageKit
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.view.TitleBar
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import zlc.season.yaksa.linear

class SoundCheckInActivity : BaseActivity() {
  /**
   * Rows appear only after the asynchronous request in loadData returns; until then the list is
   * empty.
   */
  override fun initData(savedInstanceState: Bundle?) {
    findViewById<TitleBar>(R.id.titleContent).addLeftClickListener { finish() }
    loadData()
  }

  private fun fillInData(data: List<SoundCardWorkVo>) {
    // Builds the list in vertical linear mode; each card gets its own row layout, and the footer
    // is added after all card rows.
    findViewById<RecyclerView>(R.id.listContent).linear {
      orientation(RecyclerView.VERTICAL)
      renderItemsByDsl(data) { item ->
        xml(R.layout.item_sound_check_in)
        render { rootView ->
          rootView.findViewById<TextView>(R.id.checkInName).text = item.title

          rootView.findViewById<ImageView>(R.id.checkInIcon).loadUrl(item.icon)

          val record = rootView.findViewById<ImageView>(R.id.checkInFuncRecord)
          record.setOnClickListener {
            // openType 0 records, 1 searches by story tag and 2 opens recommendations; any other
            // value makes the icon do nothing. The works count is passed as 0 when worksList is
            // null so record treats the card as never recorded.
            when (item.openType) {
              0 -> record(item.worksList?.size ?: 0, item.id, item.title)
              1 -> search(item.storyTagId, item.title)
              2 -> recommendStory()
            }
          }

          val stubRecord = item.worksList
          if (stubRecord != null && stubRecord.isNotEmpty()) {
            rootView.findViewById<View>(R.id.checkInRecordMark).changeVisibility(true)

            rootView.findViewById<ImageView>(R.id.stubCheckInState).changeVisibility(true)

            // Cleared before adding so that rendering the same row again does not stack duplicate
            // work entries.
            rootView.findViewById<FlexboxLayout>(R.id.checkInSecondaryContainer).removeAllViews()

            stubRecord.forEachIndexed { index, works ->
              val secondaryView = layoutInflater.inflate(R.layout.item_sound_check_in_secondary, rootView as ViewGroup, false)
              val secondaryBg = secondaryView.findViewById<ConstraintLayout>(R.id.checkInSecondaryBg)
              // Background colours cycle through four colours
              val bgColor = when (index % 4) {
                1 -> R.color.gold_item_red
                2 -> R.color.gold_item_blue
                3 -> R.color.gold_item_yellow
                else -> R.color.gold_item_green
              }
              // Worked example: index 0 gives green, 1 red, 2 blue, 3 yellow, and index 5 gives
              // red again.
              secondaryBg.setBackgroundColor(getColorCompat(bgColor))

              secondaryView.findViewById<TextView>(R.id.checkInSecondaryName).text = works.storyTitle

              val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
              // Every entry except the last gets a 5dp bottom gap; with three works, indices 0 and
              // 1 get it and index 2 does not.
              if (index < stubRecord.size - 1) {
                params.setMargins(0, 0, 0, DensityUtil.dip2px(5f))
              }
              secondaryView.setOnClickListener {
                // For openType 0 a tapped work opens the player with that work; every other type
                // opens the playlist screen with id -1.
                when (item.openType) {
                  0 -> Router.newIntent(context)
                    .to(MPlayerActivity::class.java)
                    .data(bundleOf(Works.TAG to works))
                    .launch()

                  else -> Router.newIntent(context)
                    .putInt("id", -1).to(PlayListActivity::class.java).launch()
                }
              }

              rootView.findViewById<FlexboxLayout>(R.id.checkInSecondaryContainer).addView(secondaryView, params)
            }

            // The row toggles its work list only when the card has works.
            rootView.setOnClickListener {
              toggleSecondaryContainer(item, rootView)
            }
          } else {
            // A RecyclerView reuses row views, so this branch resets the marker, arrow, children
            // and click listener left by a card that had works.
            rootView.findViewById<View>(R.id.checkInRecordMark).changeVisibility(false)
            rootView.findViewById<ImageView>(R.id.stubCheckInState).changeVisibility(false)
            rootView.findViewById<FlexboxLayout>(R.id.checkInSecondaryContainer).removeAllViews()
            rootView.setOnClickListener(null)
          }
        }
      }

      // A one-element list yields exactly one footer; the value 0 itself is never read.
      renderFootersByDsl(listOf(0)) {
        xml(R.layout.foot_sound_check_in)
        render {
          it.findViewById<TextView>(R.id.funcMixAsSoundAlbum).setOnClickListener { customToast("功能正在开发中，敬请期待~") }
        }
      }
    }
  }

  private fun loadData() {
    NetSoundCheckInHandler.getInstance()
      .getSoundCards()
      .standardNetRequestThreadTransfer({
        // Only valid results are rendered; on a network error the trace is printed and the screen
        // stays empty.
        if (it.checkResultValid()) {
          fillInData(it.obj)
        }
      }, {
        it.printStackTrace()
      })
  }

  fun search(storyTagId: Int, title: String) {
    Router.newIntent(context)
      .to(MoreStoryListActivity::class.java)
      .putInt("type", MoreStoryListActivity.TYPE_TAG)
      .putInt("tagId", storyTagId)
      .putString("title", title)
      .launch()
  }

  fun recommendStory() {
    Router.newIntent(context)
      .to(MoreStoryListActivity::class.java)
      .putInt("type", MoreStoryListActivity.TYPE_RECOMMEND_STORY)
      .putString("title", "今日推荐")
      .launch()
  }

  // Recording again after the first time costs gold
  fun record(size: Int, id: Int, title: String) {
    // With no prior works the recorder opens at once; with, say, three works a 2-gold confirmation
    // dialog appears first.
    if (size > 0) {
      SimpleGoldCheckDialog.Builder(supportFragmentManager)
        .setGold(2)
        .setMessage(GoldDialogMessageKit.getText(GoldBillItemType.NOT_FIRST_SOUND_CARD, 2, null))
        .setPayCallback(object : SimpleGoldCheckDialog.PayCallback {
          override fun onPay(dialog: SimpleGoldCheckDialog, total: Int) {
            // The total comes from the dialog and is forwarded unchanged to the consume request.
            pay(dialog, total, id, title)
          }
        })
        .show()
    } else {
      routerToRecord(id, title)
    }
  }

  /**
   * The dialog is dismissed only after a valid consume result, so on failure it stays open and the
   * user sees a toast.
   */
  private fun pay(dialog: SimpleGoldCheckDialog, total: Int, i: Int, title: String) {
    NetGoldHandler.getInstance()
      .consume(total, GoldBillItemType.NOT_FIRST_SOUND_CARD, i)
      .standardNetRequestThreadTransfer({
        if (it.checkResultValid()) {
          dialog.dismiss()
          routerToRecord(i, title)
        } else {
          ToastUtils.showToast("支付失败")
        }
      }, {
        it.printStackTrace()
        ToastUtils.showToast("支付失败")
      })
  }

  private fun routerToRecord(i: Int, title: String) {
    // The recorder receives the card id and its title as the text to display.
    Router.newIntent(context)
      .to(FreeRecordActivity::class.java)
      .putInt(ComposeService.TAG, 3)
      .putInt("sound_check_in_id", i)
      .putSerializable("display_text", title)
      .launch()
  }

  fun toggleSecondaryContainer(item: SoundCardWorkVo, root: View) {
    // The flag lives on the data item and is changed only in the end actions, once the container
    // animation completes.
    if (item.expand) {
      root.findViewById<ImageView>(R.id.stubCheckInState).animate()
        .rotation(0f)
        .duration = 200

      // Collapsing fades the container out and hides it only when the fade ends.
      root.findViewById<FlexboxLayout>(R.id.checkInSecondaryContainer).animate()
        .alpha(0f)
        .translationY(0f)
        .setDuration(500)
        .withEndAction {
          root.findViewById<FlexboxLayout>(R.id.checkInSecondaryContainer).changeVisibility(false)
          item.expand = false
        }
    } else {
      root.findViewById<ImageView>(R.id.stubCheckInState).animate()
        .rotation(-180f)
        .duration = 200

      // Expanding makes the container visible at the start so the fade-in can be seen.
      root.findViewById<FlexboxLayout>(R.id.checkInSecondaryContainer).animate()
        .alpha(1f)
        .scaleY(1f)
        .setDuration(500)
        .withStartAction {
          root.findViewById<FlexboxLayout>(R.id.checkInSecondaryContainer).changeVisibility(true)
        }
        .withEndAction {
          item.expand = true
        }
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_sound_check_in
  }
}

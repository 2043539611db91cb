/*
 * Shows a paged list of foundation bills requested from NetReadLeaderHandler, with LIMIT items per
 * page. The first load and pull-to-refresh both request page 0, which clears the adapter before
 * the new rows go in, while load-more appends the page it is given. After each valid response, the
 * recycler view gets the current page and the total page count worked out from the response count.
 * Null, invalid or failed responses leave the list as it was and only print the error.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler
import midavel.android.amstory.utils.DataPageUtil

import android.os.Bundle

import kotlinx.android.synthetic.main.activity_history_point_bill_list.*

class HistoryPointBillListActivity : BaseActivity() {

   private val innerAdapter: HistoryBillPointInnerAdapter by lazy {
      HistoryBillPointInnerAdapter(context)
   }

   companion object {
      const val LIMIT = 10
   }

   override fun getLayoutId(): Int {
      return R.layout.activity_history_point_bill_list
   }

   override fun initData(savedInstanceState: Bundle?) {
      titleContent.addLeftClickListener { finish() }

      billList.recyclerView.run {
         verticalLayoutManager(context)
         adapter = innerAdapter
         setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh() {
               loadData(0)
            }

            override fun onLoadMore(page: Int) {
               loadData(page)
            }

         })
      }

      loadData(0)
   }


   private fun loadData(page: Int) {
      NetReadLeaderHandler.instance
         .getFoundationBills(page, LIMIT)
         .standardNetRequestThreadTransfer({
            if (it != null && it.checkResultValid()) {
               // Clearing only on page 0 lets a refresh replace the list instead of stacking its
               // rows on top of the old ones.
               if (page == 0) {
                  innerAdapter.clearData()
               }

               innerAdapter.addData(it.obj)
               billList.recyclerView.setPage(page, DataPageUtil.getTotalPage(it.count,LIMIT))
            }
         }, { it.printStackTrace() })
   }
}

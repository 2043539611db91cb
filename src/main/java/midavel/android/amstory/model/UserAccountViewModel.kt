/*
 * Holds the user's gold balance, cash amount and full cash account as observable values, each
 * refreshed by a network request. A valid result updates the LiveData, and for gold and cash also
 * a plain cache field. A failed request only prints its stack trace and leaves the old values in
 * place.
 */
package midavel.android.amstory.model

import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.gold.NetGoldHandler
import midavel.android.amstory.net.gold.UserCashAccount

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import java.math.BigDecimal

class UserAccountViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Gold and cash start at zero, so observers get a value before any request returns.
     */
    val gold = MutableLiveData<Int>().apply { this.value = 0 }
    val cash = MutableLiveData<BigDecimal>().apply { this.value = BigDecimal.valueOf(0L) }
    val cashInfo = MutableLiveData<UserCashAccount>()
    /**
     * Plain copies of the last valid gold and cash values, readable without observing; cacheCash
     * falls back to "0" when the server's cash is null.
     */
    var cacheGold: Int = 0
    var cacheCash: String = "0"

    /**
     * Requests only cash info and gold, so the cash LiveData stays at zero until updateCash is
     * called separately.
     */
    fun init() {
        updateCashInfo()
        updateGold()
    }

    fun updateCashInfo() {
        standardNetRequestThreadTransfer(NetGoldHandler.instance.userCashAccount, { res ->
            if (res.checkResultValid()) {
                cashInfo.value = res.obj
            }
        }, {
            it.printStackTrace()
        })
    }

    /**
     * Sends the same account request as updateCashInfo but keeps only its cash field; a null cash
     * sets cash.value to null while cacheCash becomes "0".
     */
    fun updateCash() {
        standardNetRequestThreadTransfer(NetGoldHandler.instance.userCashAccount, { res ->
            if (res.checkResultValid()) {
                cash.value = res.obj!!.cash
                cacheCash = res.obj!!.cash?.toString() ?: "0"
            }

        }, {
            it.printStackTrace()
        })
    }

    fun updateGold() {
        standardNetRequestThreadTransfer(NetGoldHandler.instance.userGoldBalance, { res ->
            if (res.checkResultValid()) {
                gold.value = res.obj
                cacheGold = res.obj!!
            }
        }, {
            it.printStackTrace()
        })
    }
}

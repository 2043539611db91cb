/*
 * Shows up to three top users on the home screen and opens the full board list when tapped. Lists
 * arrive through updateUserList into a LiveData observed with the hosting BaseActivity as
 * lifecycle owner, so updates are delivered only while that activity is started. Each list hides
 * the whole view when empty. Otherwise it shows one, two or all three rank groups to match its
 * size, then fills the avatar and nickname for each shown rank. The view must be created with a
 * BaseActivity context, since the constructor casts to it.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.net.readingleader.UserBase
import midavel.android.amstory.ui.activity.UserBoardListActivity

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.IntRange
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import de.hdodenhof.circleimageview.CircleImageView

/*
 * 首页显示小故事王的用户
 */

class MainUserBoardView : ConstraintLayout{

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Kept for launching the board list; the cast throws if the context is not a BaseActivity.
        this.activity = context as BaseActivity
        initView(context!!)
    }

    private val userList = MutableLiveData<List<UserBase>>()

    private lateinit var activity: BaseActivity

    private fun initView(context: Context) {
        inflate(context, R.layout.view_main_user_board, this)
        initObserver()
        initClick()
        // The initial empty list makes the first delivered value take the empty branch of
        // reloadView.
        userList.value = arrayListOf()
    }

    private fun initClick() {
        findViewById<TextView>(R.id.funcMore)!!.rxClickWrapper {
            routeToUserBoardList()
        }
        // Tapping anywhere on the board, not only the more label, opens the list.
        this@MainUserBoardView.rxClickWrapper {
            routeToUserBoardList()
        }
    }

    private fun initObserver() {
        userList.observe(context as BaseActivity, Observer {
            // updateUserList may post null; a null list is ignored, leaving the previous rendering
            // in place.
            it ?: return@Observer
            reloadView(it)
        })
    }

    private fun reloadView(users: List<UserBase>) {
        if (users.isEmpty()) {
            changeVisibility(false)
            return
        }
        changeVisibility(true)
        // Example: two users show the first and second groups and hide the third; three or more
        // show all three groups.
        when (users.size) {
            1 -> {
                changeVisibility(listOf(
                    findViewById(R.id.groupBoardSecond),
                    findViewById(R.id.groupBoardThird)
                ), false)
                findViewById<Group>(R.id.groupBoardFirst)!!.changeVisibility(true)
            }
            2 -> {
                findViewById<Group>(R.id.groupBoardThird)!!.changeVisibility(  false)
                changeVisibility(listOf(
                    findViewById(R.id.groupBoardSecond),
                    findViewById(R.id.groupBoardFirst)
                ), true)
            }
            else -> {
                changeVisibility(listOf(
                    findViewById(R.id.groupBoardFirst),
                    findViewById(R.id.groupBoardSecond),
                    findViewById(R.id.groupBoardThird)
                ), true)
            }
        }
        // Renders at most three users: for size 5, min(2, 4) gives indices 0 to 2, and for size 1
        // only index 0.
        for (i in 0..kotlin.math.min(2, users.size - 1)) {
            renderUserView(users[i], i)
        }
    }

    /**
     * Maps rank 0, 1 and 2 to the first, second and third slot views; any other rank changes
     * nothing.
     */
    private fun renderUserView(user: UserBase, @IntRange(from = 0, to = 2) rank: Int) {
        when (rank) {
            0 -> {
                findViewById<CircleImageView>(R.id.boardFirstAvatar)!!.loadUrl(user.headImgUrl)
                findViewById<TextView>(R.id.boardFirstUsername)!!.text = user.nickname
            }
            1 -> {
                findViewById<CircleImageView>(R.id.boardSecondAvatar)!!.loadUrl(user.headImgUrl)
                findViewById<TextView>(R.id.boardSecondUsername)!!.text = user.nickname
            }
            2 -> {
                findViewById<CircleImageView>(R.id.boardThirdAvatar)!!.loadUrl(user.headImgUrl)
                findViewById<TextView>(R.id.boardThirdUsername)!!.text = user.nickname
            }
        }
    }

    fun updateUserList(list: List<UserBase>?) {
        userList.value = list
    }

    /**
     * Uses the activity saved in the constructor as the launching context.
     */
    private fun routeToUserBoardList(){
        Router.newIntent(activity)
            .to(UserBoardListActivity::class.java)
            .launch()
    }

}

/*
 * Runs a read plan questionnaire: it loads the plan's questions by the id passed in the intent,
 * shows one question at a time in a replaceable fragment, and uploads every collected answer as
 * JSON after the last one before opening the main screen. Two LiveData values drive the screen:
 * readPlanBean holds the loaded plan, and each change of currentPage rebuilds the fragment and the
 * counter and next-button labels. Answers are stored in currentAnswer when the next button is
 * pressed, so they stay in the map when the user steps back.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.log.XLog
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.clickable
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.readplan.ReadPlanNewHandler
import midavel.android.amstory.net.readplan.bean.QuestionsBean
import midavel.android.amstory.net.readplan.bean.ReadPlanBean
import midavel.android.amstory.ui.fragment.ReadPlanQuestionFragment
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.trello.rxlifecycle3.android.ActivityEvent
import java.util.HashMap

/**
 * 阅读计划问题页面
 */
class ReadPlanQuestionActivity : BaseActivity() {

    companion object {
        val STATIC_TAG:String = ReadPlanQuestionActivity::class.java.simpleName
    }

    /**
     * Stays 0 when the intent has no "ReadPlanBean_id" extra.
     */
    private var readPlanId = 0
    private val readPlanBean = MutableLiveData<ReadPlanBean?>()
    /**
     * Stays null until the plan loads, so the page observer shows nothing and back leaves the
     * screen.
     */
    private var currentPage = MutableLiveData<Int?>()
    // key: question number starting at 1
    private val currentAnswer = HashMap<Int, String>()
    /**
     * Set each time a question fragment is built; collectCurrentAnswer reads the answer from it.
     */
    private lateinit var currentFragment: ReadPlanQuestionFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_read_plan_question
    }

    override fun initData(savedInstanceState: Bundle?) {
        initArgs()
        initClick()
        initObserver()
        loadData()
    }

    private fun initArgs() {
        readPlanId = intent.getIntExtra("ReadPlanBean_id", 0)
    }

    private fun loadData() {
        val request = ReadPlanNewHandler.instance
            .getPlanQuestionAndPic(readPlanId)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
        standardNetRequestThreadTransfer(request, { bean: HttpBean<ReadPlanBean?> ->
            if (bean.checkResultValid()) {
                // The plan is set before the page, because the page observer returns early while
                // readPlanBean is null; in the other order the first question would never be
                // shown.
                readPlanBean.value = bean.obj
                currentPage.value = 0
            } else {
                // The bean observer ignores null, so a failed load leaves the total and the
                // question area empty.
                readPlanBean.value = null
            }
        }, { it.printStackTrace() })
    }

    private fun initObserver() {

        currentPage.observe(this, object : Observer<Int?> {
            override fun onChanged(position: Int?) {
                if (position == null) {
                    return
                }
                if (readPlanBean.value == null) {
                    return
                }
                // initFragment disables the next button for the new question, and changeOthers
                // then relabels that button and binds its click.
                initFragment(position)
                changeOthers(position)
            }
        })

        readPlanBean.observe(this, object : Observer<ReadPlanBean?> {
            override fun onChanged(bean: ReadPlanBean?) {
                if (bean == null) {
                    return
                }
                findViewById<TextView>(R.id.totalQuestionCount).text =
                    "/${bean.questions?.size ?: 0}"
            }
        })
    }

    private fun changeOthers(position: Int) {
        val readPlanBean = readPlanBean.value ?: return
        val questions = readPlanBean.questions ?: return
        findViewById<TextView>(R.id.currentQuestionCount).text = "${position + 1}"
        // With 5 questions, position 4 shows "5" and its button uploads the answers; positions 0
        // to 3 move to the next question.
        if (position == questions.size - 1) {
            findViewById<TextView>(R.id.funcNext).text = "获取推荐计划"
            rxClickWrapper(findViewById<TextView>(R.id.funcNext)) {
                collectCurrentAnswer()
                uploadAnswer()
            }
        } else {
            findViewById<TextView>(R.id.funcNext).text = "下一步"
            rxClickWrapper(findViewById<TextView>(R.id.funcNext)) {
                collectCurrentAnswer()
                nextQuestion()
            }
        }
    }

    private fun uploadAnswer() {
        val answerJson = generateAnswerJson()
        XLog.json(answerJson)
        val request = ReadPlanNewHandler.instance
            .offerAnswer(readPlanId,answerJson)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
        standardNetRequestThreadTransfer(request, {
            obtainResultBean: HttpBean<Int?> ->
            if (obtainResultBean.checkResultValid(false)) {
                if (null != obtainResultBean.obj){
                    routeToMain()
                } else {
                    customToast(getErrorMessage(obtainResultBean,"服务器没有命中选项"))
                }
            } else {
                customToast("上传答案失败")
            }
        }, {
            it.printStackTrace()
            customToast("上传答案异常")
        })
    }

    private fun generateAnswerJson(): String {
        // Returns an empty string when the plan or its questions are missing.
        val readPlanBean = readPlanBean.value ?: return ""
        val questions = readPlanBean.questions ?: return ""
        // Entry i pairs questions[i] with the answer stored under key i + 1. For example, answers
        // under keys 1 to 3 go with questions[0] to questions[2]. This relies on the keys running
        // from 1 without gaps, which holds because a page can only be passed by collecting its
        // answer.
        val beans = List(currentAnswer.size) {
            UploadAnswerBean(questions[it].id,
                currentAnswer[it + 1].toString(),
                it + 1,
                questions[it].questionType)
        }
        return Gson().toJson(beans)
    }

    private fun collectCurrentAnswer() {
        // Page 0 is stored under key 1, and revisiting a page overwrites its earlier answer.
        currentAnswer[(currentPage.value ?: 0) + 1] = currentFragment.getChosenAnswer()
    }

    private fun routeToMain() {
        Router.newIntent(context)
            .to(MainActivity::class.java)
            .putString(MainActivity.MAIN_TAG,"0")
            .anim(android.R.anim.fade_in,android.R.anim.fade_out)
            .launch()

    }

    private fun nextQuestion() {
        // A null page stays null, so nothing is shown.
        currentPage.value = if(currentPage.value != null) currentPage.value!!+1 else null
    }

    private fun initFragment(position: Int) {
        val readPlanBean = readPlanBean.value ?: return
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.questionContainer, getNewQuestionFragment(readPlanBean, position))
            .commit()
    }

    private fun getNewQuestionFragment(
        planBean: ReadPlanBean, position: Int
    ): ReadPlanQuestionFragment {
        // Every new question starts with the next button disabled; the fragment enables or
        // disables it through needShowNextFunction.
        val needShowNextView = findViewById<TextView>(R.id.funcNext)
        return ReadPlanQuestionFragment()
            .apply {
                this.arguments = bundleOf(
                    QuestionsBean.TAG to planBean.questions?.get(position)
                )
                this.needShowNextFunction = {needShowNext ->
                    clickable(needShowNextView,needShowNext)
                }
            }.also {
                clickable(needShowNextView,false)
                currentFragment = it
            }
    }

    private fun initClick() {
        rxClickWrapper(findViewById<ImageView>(R.id.funcBack)) { onBackPressed() }
    }

    override fun onBackPressed() {
        // The first page, or no page when the plan did not load, leaves the screen; any other
        // page steps back one question.
        if (currentPage.value == null || currentPage.value == 0) {
            super.onBackPressed()
        } else {
            // Lowering the page makes the observer rebuild the previous question's fragment; the
            // answer stored for that question stays in currentAnswer.
            currentPage.value = if(currentPage.value != null) currentPage.value!!-1 else null
        }
    }
}

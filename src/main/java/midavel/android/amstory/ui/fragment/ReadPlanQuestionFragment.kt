/*
 * Shows one reading-plan question with its answers as a list, and tracks which answers are picked.
 * The question comes from the fragment arguments, and its answer string is split into entries held
 * in answerList, whose observer re-renders the list each time the value is set. Taps go through
 * clickContent to single or multiple choice, which flip entries in place and update
 * currentChooseCount. That count's observer tells needShowNextFunction whether anything is picked,
 * and getChosenAnswer turns the picked positions into letters.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.net.readplan.bean.QuestionsBean

import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import zlc.season.yaksa.linear

class ReadPlanQuestionFragment : BaseFragment() {
    /**
     * Receives true while at least one answer is picked and false when the count is 0, including
     * the initial 0 set in initData.
     */
    var needShowNextFunction: ((Boolean) -> Unit)? = null

    private val questionsBean = MutableLiveData<QuestionsBean>()
    internal val answerList = MutableLiveData<MutableList<InnerPair<String, Boolean>>>()
    /**
     * Number of picked entries; multipleChoose reads it with !!, so it must hold a value before
     * any tap, which initData sets first.
     */
    private var currentChooseCount = MutableLiveData<Int>()

    /**
     * Order matters: initArgs fills questionsBean before initView and initAnswer read it, and the
     * list observer is registered before initAnswer fills answerList.
     */
    override fun initData(savedInstanceState: Bundle?) {
        currentChooseCount.value = 0
        initArgs()
        initObserver()
        initView()
        initAnswer()
    }

    private fun initObserver() {
        currentChooseCount.observe(this, Observer { chooseCount ->
            if (chooseCount == null) return@Observer
            needShowNextFunction?.invoke(chooseCount > 0)
        })
    }

    private fun initArgs() {
        questionsBean.value = arguments?.getParcelable(QuestionsBean.TAG)
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.questionContent).text = questionsBean.value?.questionName
        view!!.findViewById<RecyclerView>(R.id.questionAnswerContainer).linear {
            answerList.observe(this@ReadPlanQuestionFragment, Observer {
                if (it == null) return@Observer

                renderItems(it, true) { innerPair ->
                    QuestionItem(innerPair, it.size) {
                        clickContent(it)
                    }
                }
            })
        }
    }

    internal fun clickContent(content: String) {
        // question type 1 is single choice, anything else allows multiple answers
        if (questionsBean.value?.questionType == 1) {
            singleChoose(content)
        } else {
            multipleChoose(content)
        }
    }

    private fun singleChoose(content: String) {
        answerList.value?.forEach {
            // Only entries whose text equals content end up picked, so any earlier pick is
            // cleared.
            it.second = content == it.first
        }
        // Entries were changed in place, so setting the same list again is what makes the observer
        // re-render.
        answerList.value = answerList.value
        // Single choice leaves the count at 1 even when the tapped entry was already picked.
        currentChooseCount.value = 1
    }

    private fun multipleChoose(content: String) {
        answerList.value?.forEach {
            // Every entry with matching text is toggled, so duplicate answer texts flip together.
            if (content == it.first) {
                if (it.second) {
                    // uncheck
                    currentChooseCount.value = currentChooseCount.value?.minus(1)
                    it.second = false
                } else {
                    // The cap is MAX_CHOOSE: with 3 picked, tapping a fourth entry shows a toast
                    // and leaves it unpicked.
                    if (currentChooseCount.value!! < MAX_CHOOSE) {
                        currentChooseCount.value = currentChooseCount.value?.plus(1)
                        it.second = true
                    } else {
                        customToast("已经选到上限啦~")
                    }
                }
            }
        }
        answerList.value = answerList.value
    }

    private fun initAnswer() {
        // For "a|b|c" this yields three unpicked entries; with no question or no answer string the
        // list is empty.
        val array = questionsBean.value?.answerName?.split("|")
        answerList.value = arrayListOf<InnerPair<String, Boolean>>().apply {
            array?.forEach {
                add(it toInner false)
            }
        }
    }

    fun getChosenAnswer(): String {
        val builder = StringBuilder()
        // Picked positions 0 and 2 give codes 65 and 67, so the result is "AC"; nothing picked
        // gives an empty string.
        answerList.value?.forEachIndexed { index, pair ->
            if (pair.second) {
                // answers are labelled 'A', 'B', 'C', ...
                builder.append((65 + index).toChar())
            }
        }
        return builder.toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_read_plan_question
    }

    companion object {
        const val MAX_CHOOSE = 3
    }
}

/*
 * Walks the user through a list of questions one at a time. initData requests the question list,
 * and nextQuestion moves the index forward. For each question, nextQuestion shows the title, cover
 * image and answer choices in an AnswerFragment and updates the page counter. The next and final
 * buttons both call nextStep. nextStep submits the chosen answers for the current baby and moves
 * on only when the server returns status 1. Once the index passes the last question,
 * TestResultActivity opens and this activity finishes.
 */
package midavel.android.amstory.test;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.question.NetQuestionHandler;
import midavel.android.amstory.net.question.bean.Answer;
import midavel.android.amstory.net.question.bean.Question;
import midavel.android.amstory.ui.activity.TestResultActivity;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestActivity extends BaseActivity {

    /**
     * Filled once by loadQuestion's callback; nextQuestion and showBottomButton compare the index
     * against its size.
     */
    private List<Question> questions;

    /**
     * Starts at -1 so the first nextQuestion call lands on 0; it reaches questions.size() only
     * when the test ends.
     */
    private int questionIndex;

    @BindView(com.cjj.R.id.title)
    TextView mTitle;

    @BindView(R.id.funcNextStep)
    ImageView mFuncNextStep;

    @BindView(R.id.pageNumber)
    TextView mPageNumber;

    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;

    @BindView(R.id.funcFinalStep)
    TextView mFuncFinalStep;

    @BindView(R.id.func_close)
    ImageView mFuncClose;

    @BindView(R.id.cover)
    ImageView mCover;

    /**
     * initData creates a placeholder so the field is not null before the first question loads;
     * replaceFragment swaps in a new one per question.
     */
    private AnswerFragment answerFragment;


    /**
     * True only when the current question's quesType is 0; every other type is handled as multiple
     * choice.
     */
    private boolean modeRadio = false;

    /**
     * 下一题
     */
    private void nextQuestion() {
        questionIndex++;
        // With 5 questions, the call after index 4 makes it 5 and opens the results. An empty list
        // gives -1 to 0, which equals size 0, so the results open at once.
        if (questionIndex == questions.size()) {
            Router.newIntent(context).to(TestResultActivity.class).launch();
            finish();
            return;
        }
        final Question question = questions.get(questionIndex);

        modeRadio = question.getQuesType() == 0 ? true : false;
        PictureLoadKit.loadImage(context, question.getPic(), mCover, true);


        String name = question.getName();
        SpannableStringBuilder spb = new SpannableStringBuilder(name);
        String content = modeRadio ? "(单选)" : "(多选)";
        // setSpan acts on the same builder that append returns; only the name, 0 to name.length(),
        // is bold, and the label after the newline stays plain.
        spb.append("\n").append(content).setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(spb);
        try {
            replaceFragment(question);
            // Show then hide: on the last question the final-step button stays visible, and
            // otherwise the next-step button ends hidden until the fragment callback calls
            // showBottomButton.
            showBottomButton();
            hideBottomButton();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // finally keeps the counter matching the index even when building the fragment throws
            // JSONException.
            setPage();
        }
    }

    private void replaceFragment(Question question) throws JSONException {
        answerFragment = new AnswerFragment(true, 0, question.getAnswers());
        answerFragment.setModeRadio(modeRadio);
        answerFragment.setDisplayMode(question.getStyle());
        answerFragment.setCallback(() -> showBottomButton());
        // Uses manager, so initData must assign it before any question is shown.
        manager.beginTransaction().replace(R.id.frameLayout, answerFragment, AnswerFragment.TAG).commit();
    }

    private void hideBottomButton() {
        mFuncNextStep.setVisibility(View.GONE);
    }

    private void showBottomButton() {
        // The last question gets the final-step button instead of the next-step button; both still
        // route to nextStep.
        if (questionIndex == questions.size() - 1) {
            mFuncFinalStep.setVisibility(View.VISIBLE);
        } else {
            mFuncNextStep.setVisibility(View.VISIBLE);
        }
    }

    private FragmentManager manager;

    public void nextStep() {
        List<Answer> userAnswer = answerFragment.getAnswer();
        // Only single-choice questions require a selection; a multiple-choice question may be
        // submitted with an empty list.
        if (modeRadio == true && userAnswer.size() == 0) {
            ToastUtils.showToast("此题为单选~需要选择一个答案~");
            return;
        }
        int id = questions.get(questionIndex).getId();
        // The request runs on the io scheduler and its result is handled on the main thread,
        // because nextQuestion changes views.
        NetQuestionHandler.getInstance().submitIndividuationAnswer(id, SpUtils.getInstance().getCurrentBabyId(), userAnswer).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(item -> {
                    // Any status other than 1 keeps the user on the same question so the submit
                    // can be retried.
                    if (item.getStatus() == 1) {
                        nextQuestion();
                    } else {
                        ToastUtils.showToast("请检查您的网络连接");
                    }
                }, Throwable::printStackTrace);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: questions, questionIndex and manager must be set before loadQuestion,
        // whose callback calls nextQuestion and then replaceFragment.
        initView();
        showLoading();
        questions = new ArrayList<>();
        questionIndex = -1;
        answerFragment = new AnswerFragment(true, 0, null);
        manager = getSupportFragmentManager();
        loadQuestion();
        initClick();
    }

    private void initClick() {
        mFuncClose.setOnClickListener(v -> finish());
    }

    private void setPage() {
        // Shows a 1-based position: for example, index 2 of 10 questions displays 3/10.
        mPageNumber.setText(String.format(Locale.CHINA, "%d/%d", questionIndex + 1, questions.size()));
    }

    private void initView() {
        // throttleFirst keeps only the first click in each 600 ms window, so a double tap submits
        // once, and bindToLifecycle ties the subscription to the activity lifecycle.
        RxView.clicks(mFuncNextStep).throttleFirst(600, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(item -> nextStep(), Throwable::printStackTrace);
        RxView.clicks(mFuncFinalStep).throttleFirst(600, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(item -> nextStep(), Throwable::printStackTrace);
    }


    private void loadQuestion() {
        // Passes 0 and 100. The callback treats currPage == 1 as success: it appends the items and
        // shows the first question. Any other value only shows a toast, and loading stops in both
        // cases.
        NetQuestionHandler.getInstance().getQuestionListByPage((currPage, it) -> {
            if (currPage == 1) {
                questions.addAll(it);
                nextQuestion();
            } else {
                ToastUtils.showToast("请检查您的网络连接");
            }
            stopLoading();
            return false;
        }, 0, 100);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }
}

/*
 * Wraps IQuestionService calls for the question list, answers to a question, individuation answer
 * submission and the test stories and result, through one lazily created shared handler. Callback
 * forms subscribe on the io scheduler, deliver on the Android main thread after
 * NetPreCheckFilter(false), report status and obj, and hand errors to ErrorAction. Observable
 * forms return the filtered stream without schedulers. The two submitIndividuationAnswer overloads
 * serialize the answer list in different ways before sending it as the content field.
 */
package midavel.android.amstory.net.question;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.question.bean.Answer;
import midavel.android.amstory.net.question.bean.Question;
import midavel.android.amstory.net.question.bean.TestResult;
import midavel.android.amstory.net.story.bean.Story;

import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 问答网络请求服务
 * <p>
 */

public class NetQuestionHandler {
    public static final String TAG = "NetQuestionHandler";

    private static NetQuestionHandler instance;
    private IQuestionService questionService;

    private NetQuestionHandler() {
        questionService = RetrofitFactory.createAuthedRetrofit().create(IQuestionService.class);
    }

    /**
     * Creates the handler on first call; later calls get the same instance.
     */
    public static NetQuestionHandler getInstance() {
        if (instance == null) {
            instance = new NetQuestionHandler();
        }
        return instance;
    }

    public Subscription submitIndividuationAnswer(int questionId,int babyId, List<Answer> answerList, BaseCallback<Answer> callback) {
        // Content is built from each Answer's toJson, which carries only answerName, icon and
        // tagId; an empty list sends an empty array, and a null list throws before any request is
        // made.
        JSONArray array = new JSONArray();
        for (Answer answer : answerList) {
            array.put(answer.toJson());
        }
        Log.i(TAG, "submitIndividuationAnswer: \r\n" + array.toString());
        return questionService.submitIndividuationAnswer(questionId,babyId,array.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(bean -> callback.result(bean.getStatus(), bean.getObj()),
                        new ErrorAction(callback));
    }

    public Observable<HttpBean<Answer>> submitIndividuationAnswer(int questionId, int babyId, List<Answer> answerList) {
        Gson gson = new Gson();
        // Gson serializes every non-static field of each Answer, including id, isChosen and
        // isEmpty, and keeps tagId as a JSON array, so this content differs from the one sent by
        // the callback overload.
        String s = gson.toJson(answerList);
        Log.i(TAG, "submitIndividuationAnswer: \r\n" + s);
        return questionService.submitIndividuationAnswer(questionId,babyId,s)
                .map(new NetPreCheckFilter<>(false));
    }

    /**
     * 拉取问答列表
     *
     * @param callback 回调函数
     * @return 请求
     */
    public Subscription getQuestionListByPage(BaseCallback<List<Question>> callback, int page, int pageSize) {
        // The callback is delivered on the main thread; unsubscribing the returned Subscription
        // stops delivery.
        return questionService.getQuestionListByPage(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(bean -> callback.result(bean.getStatus(), bean.getObj()),
                        new ErrorAction(callback));
    }

    /**
     * 根据问题获取回答
     *
     * @param questionId 问题id
     * @return 请求
     */
    public Subscription getAnswersByQuest(int questionId, BaseCallback<List<Answer>> callback) {
        return questionService.getAnswersByQuest(questionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(bean -> callback.result(bean.getStatus(), bean.getObj()),
                        new ErrorAction(callback));
    }

    /**
     * 获取测试中的随机故事
     *
     * @return Observable
     */
    public Observable<HttpBean<List<Story>>> getRandomStoryListOnTest() {
        // Passes true to NetPreCheckFilter, unlike the false used by the submission and callback
        // calls above; no schedulers are set.
        return questionService.getRandomStoryListOnTest()
                .map(new NetPreCheckFilter<>(true));
    }

    /**
     * 获取测试结果
     *
     * @return Observable
     */
    public Observable<HttpBean<TestResult>> getTestResult() {
        // Same filter flag and caller-chosen threading as getRandomStoryListOnTest.
        return questionService.getTestResult()
                .map(new NetPreCheckFilter<>(true));
    }
}

/*
 * Declares the Retrofit endpoints for the question and test flow: paging questions, fetching the
 * answers to a question, submitting answers, and reading the random test stories and the test
 * result. Each method returns an RxJava 1 Observable of an HttpBean. Most are GETs with query
 * parameters; the individuation submission is the only form-encoded POST.
 */
package midavel.android.amstory.net.question;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.question.bean.Answer;
import midavel.android.amstory.net.question.bean.Question;
import midavel.android.amstory.net.question.bean.TestResult;
import midavel.android.amstory.net.story.bean.Story;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 在retrofit中声明，实现其中http协议网络请求
 *
 */
public interface IQuestionService {

    /**
     * 分页拉取问题列表
     *
     * @param page     页码
     * @param pageSize 当前页大小
     * @return Observable
     */
    @GET("/user/getQuestionListByPage")
    Observable<HttpBean<List<Question>>> getQuestionListByPage(@Query("page") int page,
                                                               @Query("pageSize") int pageSize);

    /**
     * 根据问题获取回答
     *
     * @param questionId 问题id
     * @return Observable
     */
    @GET("/user/getAnswersByQuest")
    Observable<HttpBean<List<Answer>>> getAnswersByQuest(@Query("id") int questionId);

    /**
     * 提交问答
     *
     * @param questionId 问题id
     * @param content    所选答案
     * @return Observable
     */
    @GET("/user/submitAnswer")
    Observable<HttpBean<Answer>> submitAnswer(@Query("questionId") int questionId, @Query("content") String content);

    /**
     * Sends questionId, babyId and content as form fields in the body; content is the answer list
     * that NetQuestionHandler has already serialized to a JSON string.
     */
    @FormUrlEncoded
    @POST("/user/submitIndividuationAnswer")
    Observable<HttpBean<Answer>> submitIndividuationAnswer(@Field("questionId") int questionId,@Field("babyId") int babyId, @Field("content") String content);

    /**
     * Takes no parameters, so the set of stories is chosen by the server alone.
     */
    @GET("/user/getRandomStoryListOnTest")
    Observable<HttpBean<List<Story>>> getRandomStoryListOnTest();

    /**
     * Also takes no parameters; desc and worksList are filled from the server response.
     */
    @GET("/user/getTestResult")
    Observable<HttpBean<TestResult>> getTestResult();
}

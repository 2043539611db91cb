/*
 * Builds mock review data: top-level reviews with users, replies and a WorkReview, all derived
 * from the loop index so that items differ in a predictable way.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.net.review.bean.MainWorkReview;
import midavel.android.amstory.net.review.bean.UserDisplay;
import midavel.android.amstory.net.review.bean.WorkReview;
import midavel.android.amstory.net.review.bean.WorkReviewVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 只是一些模拟数据
 */
public class WorkReviewFactory {

    /**
     * 获取mock的评论数据
     *
     * @param i      评论id的偏移量，也就是第几条评论
     * @return 一条评论的数据结构
     */
    public static MainWorkReview generateMockMainReview(int i) {
        // Review i uses user ids 1682+i and 1683+i and has i replies, so the first review (i = 0)
        // has none, and review 2 has users 1684 and 1685 with two replies.
        return new MainWorkReview(generateMockUser(1682 + i),
                generateSubComment(i),
                generateMockUser(1683 + i),
                generateMockWorkReview("outer", i), true);
    }

    /**
     * A negative itemNumber makes the ArrayList constructor throw IllegalArgumentException; zero
     * gives an empty list.
     */
    public static List<MainWorkReview> generateMockList(int itemNumber) {
        List<MainWorkReview> mainWorkReviewList = new ArrayList<>(itemNumber);
        for (int i = 0; i < itemNumber; i++)
            mainWorkReviewList.add(generateMockMainReview(i));
        return mainWorkReviewList;
    }

    /**
     * 获取mock user，也就是评论的相关用户
     * @param id 用户的id
     * @return 用户数据结构
     */
    public static UserDisplay generateMockUser(int id) {
       // The third field is "id:" plus the id, and gender alternates by parity: 1684 gives 男 and
       // 1685 gives 女.
       return new UserDisplay(null,
               id,
               "id:"+id,
               null,
               id % 2 == 0 ? "男" : "女",
               1);
    }
    public static WorkReview generateMockWorkReview(String scope, int i) {
        return new WorkReview(scope,
                2,
                2000,
                20,
                20,
                0,
                i,
                3,
                "2018-01-01",
                "2018-01-01");
    }

    public static List<WorkReviewVo> generateSubComment(int maxSize) {
        List<WorkReviewVo> workReviewVoList = new ArrayList<>(maxSize);

        for (int i = 0; i < maxSize; i++) {
            // The first reply has no second user; each later reply k pairs user k+1 with user k+2,
            // so reply 1 uses users 2 and 3. Every reply gets an inner WorkReview built with index
            // 0.
            workReviewVoList.add(i==0?
                    new WorkReviewVo(generateMockUser(i + 1),
                            null,
                            generateMockWorkReview("inner", 0)):
                    new WorkReviewVo(generateMockUser(i + 1),
                            generateMockUser(i + 2),
                            generateMockWorkReview("inner", 0)));
        }
        return workReviewVoList;
    }
}

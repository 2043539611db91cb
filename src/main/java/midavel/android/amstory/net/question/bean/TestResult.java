/*
 * Result of the personality test: a description text and a list of WorksWithStoryCollection
 * entries, read from the server.
 */
package midavel.android.amstory.net.question.bean;

import midavel.android.amstory.net.work.bean.WorksWithStoryCollection;

import java.util.List;

import lombok.Data;

/**
 * 提交问答后获取个性化判断结果
 * <p>
 * 使用lombok自动生成标准Java实体类的setter getter等方法
 */
@Data
public class TestResult {
    private String desc;
    private List<WorksWithStoryCollection> worksList;
}

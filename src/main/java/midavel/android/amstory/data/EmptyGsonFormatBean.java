package midavel.android.amstory.data;

/**
 * 空实体类
 */
public class EmptyGsonFormatBean {

}

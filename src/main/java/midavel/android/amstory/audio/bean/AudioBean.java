package midavel.android.amstory.audio.bean;

/**
 * A playable or recordable audio item: its wav file and its place in the list.
 */
public interface AudioBean {
    String getPath();

    int getOrder();
}

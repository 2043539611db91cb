/*
 * Holds one audio clip's order and URL; Lombok's @Data generates the accessors, and create fills
 * both fields through them.
 */
package midavel.android.amstory.net.role.bean;

import lombok.Data;

@Data
public class AudioItem {
    int order;
    String url;
    public static AudioItem create(int order, String url) {
        AudioItem audioItem = new AudioItem();
        audioItem.setOrder(order);
        audioItem.setUrl(url);
        return audioItem;
    }
}

/*
 * Bus event carrying a list of sentence records; Lombok supplies accessors, a builder and an
 * all-args constructor, and getTag always returns 0.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.base.xdroid.event.IBus;
import midavel.android.amstory.db.sentence.ESentencePo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class LoadGroupRecordDataEvent implements IBus.IEvent{

    private List<ESentencePo> sentencePoList;

    @Override
    public int getTag() {
        return 0;
    }
}

/*
 * Throwable carrying the SentencePo it concerns, given to its only constructor with no message.
 */
package midavel.android.amstory.exception;

import midavel.android.amstory.db.sentence.SentencePo;
import lombok.Data;

@Data
public class OriginLackException extends Throwable {
    public OriginLackException(SentencePo sentencePo) {
        this.sentencePo = sentencePo;
    }

    SentencePo sentencePo;
}

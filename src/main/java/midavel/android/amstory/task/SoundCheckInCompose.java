package midavel.android.amstory.task;

import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.story.StoryPo;
import midavel.android.amstory.net.story.bean.Story;

/**
 * Composes a sound check-in: one recording of the check-in story, made like a free recording
 * (refresh, optional background music, MP3) and, like it, without a lyric file.
 */
public class SoundCheckInCompose extends FreeCompose {

    public SoundCheckInCompose(Story story, StoryPo storyPo, ESentencePo firstSentence) {
        super(storyPo, firstSentence);
    }
}

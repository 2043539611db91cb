/*
 * Writes a one-second 440 Hz WAV recording and runs it through SoundCheckInCompose with no voice
 * change, effect or background music. It then checks the sequence of progress callbacks, the MP3
 * signature of the output file and the absence of a lyric path. The progress listener collects
 * each (step, value) pair into a list. The test blocks on the compose observable's first emitted
 * path before reading that list and the file.
 */
package midavel.android.amstory.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import midavel.android.amstory.audio.MAudioUtil;
import midavel.android.amstory.audio.WavOutputStream;
import midavel.android.amstory.base.AppConfig;
import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.db.story.StoryPo;
import midavel.android.amstory.net.story.bean.Story;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundCheckInComposeTest {

    /**
     * Gives the recording a scratch file that JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void composeReportsEachStepAndEncodesTheRecordingToMp3() throws Exception {
        // Ensures the directory named by AppConfig.PATH_TEMP exists before composing; mkdirs just
        // returns false when it already does.
        new File(AppConfig.PATH_TEMP).mkdirs();
        File recording = folder.newFile("recording.wav");
        // 44100 samples make one second at the 44100 Hz rate the sine formula assumes; each sample
        // is scaled to amplitude 8000, well inside the short range of ±32767, so the cast never
        // wraps.
        short[] samples = new short[44100];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (Math.sin(2 * Math.PI * 440 * i / 44100) * 8000);
        }
        // try-with-resources closes the stream, so the WAV is complete on disk before compose
        // reads it.
        try (WavOutputStream out = new WavOutputStream(recording)) {
            // The header is written from the sample count before the PCM bytes converted from the
            // shorts follow it.
            out.initHead(samples.length);
            out.write(MAudioUtil.shortToByte(samples));
        }
        // No voice change, no effect and no background music: the recording goes straight to MP3.
        SentencePo sentence = new SentencePo(1, 7, 0, 0, 3, recording.getPath(), 0, 1f, 1f, 0, 50, "0");
        StoryPo storyPo = new StoryPo(1, 7, 0, 3, 0, 50);

        // Each callback is stored as a two-element array of step id and value, in call order.
        List<int[]> steps = new ArrayList<>();
        BaseCompose compose = new SoundCheckInCompose(new Story(), storyPo, new ESentencePo(sentence))
                .setComposeProgress((step, value) -> steps.add(new int[]{step, value}));
        // toBlocking().first() holds the test thread until compose emits its first value, the path
        // of the encoded file.
        String mp3 = compose.compose().toBlocking().first();

        // The steps must come in exactly this order and number (sentence, linked, background mix,
        // encode, uploading); any missing, extra or reordered callback fails the array comparison.
        assertArrayEquals(new int[]{BaseCompose.PROGRESS_SENTENCE, BaseCompose.PROGRESS_LINKED,
                        BaseCompose.PROGRESS_MIXBGM, BaseCompose.PROGRESS_ENCODE, BaseCompose.PROGRESS_UPLOADING},
                steps.stream().mapToInt(s -> s[0]).toArray());
        // The last callback must carry VALUE_UPLOADING as its value.
        assertEquals(BaseCompose.VALUE_UPLOADING, steps.get(steps.size() - 1)[1]);
        assertTrue(mp3.endsWith(".mp3"));
        // The whole output is read so its first bytes can be tested for a frame sync or an ID3
        // tag.
        byte[] bytes = Files.readAllBytes(new File(mp3).toPath());
        // An MP3 frame starts with eleven set bits, unless an ID3 tag comes first.
        assertTrue((bytes[0] & 0xff) == 0xff && (bytes[1] & 0xe0) == 0xe0
                || new String(bytes, 0, 3).equals("ID3"));
        // In this setup compose reports no lyric output path.
        assertNull(compose.getLyricOutputPath());
    }
}

/*
 * Parses a Story from server-shaped JSON with Gson and checks how its content field, a JSON string
 * of ordered sentences, becomes sentences, indented text and a display introduction, including
 * content that is not JSON.
 */
package midavel.android.amstory.net.story.bean;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    private static Story read(String json) {
        return new Gson().fromJson(json, Story.class);
    }

    @Test
    public void storyFromServerJsonGivesItsSentencesInOrder() {
        // The order-2 sentence comes first in the content, yet the text begins with "Hello.", so
        // sentences are sorted by order; the '*' becomes a line break.
        Story story = read("{\"id\":7,\"title\":\"Moon\",\"content\":"
                + "\"[{\\\"order\\\":2,\\\"content\\\":\\\"Good night*moon.\\\"},{\\\"order\\\":1,\\\"content\\\":\\\"Hello.\\\"}]\"}");

        assertEquals(7, story.getId());
        assertEquals(2, story.getSentences().length);
        assertEquals("        Hello.\r\n        Good night\r\nmoon.\r\n", story.getText());
        // Here the introduction equals the text without its leading indent and its final line
        // break.
        assertEquals("Hello.\r\n        Good night\r\nmoon.", story.getDisplayIntroduction());
    }

    @Test
    public void introductionWinsOverTextAndBrokenContentGivesNoSentences() {
        // Content that is not JSON gives an empty sentence array instead of an exception, and the
        // introduction's \n becomes \r\n plus an eight-space indent.
        Story story = read("{\"content\":\"not json\",\"introduction\":\"a\\nb\"}");

        assertEquals(0, story.getSentences().length);
        assertEquals("a\r\n        b", story.getDisplayIntroduction());
    }
}

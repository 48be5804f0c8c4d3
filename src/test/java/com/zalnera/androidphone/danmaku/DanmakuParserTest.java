/*
 * Checks that DanmakuParser reads a room's header and its comments from the data object, dividing
 * the raw times by ten. It also checks that one bad comment fails the whole parse with a
 * JSONException.
 */
package com.zalnera.androidphone.danmaku;

import static org.junit.Assert.assertEquals;

import org.json.JSONException;
import org.junit.Test;

public class DanmakuParserTest {

    @Test
    public void parsesHeaderAndCommentsInTenthsOfTheRawTimes() throws JSONException {
        DanmakuList list = DanmakuParser.parse("{\"data\":{\"name\":\"room\",\"start\":12345,\"end\":20000,\"ts\":99,"
                + "\"infos\":[{\"id\":7,\"content\":\"hi\",\"play_point\":55,\"facePic\":\"f.png\",\"character\":2}]}}");
        assertEquals("room", list.name);
        // Integer division drops the remainder: 12345 gives 1234, 99 gives 9, and a play_point of
        // 55 gives 5.
        assertEquals(1234, list.start);
        assertEquals(2000, list.end);
        assertEquals(9, list.timestamp);
        assertEquals(1, list.items.size());
        DanmakuComment comment = list.items.get(0);
        assertEquals(7, comment.id);
        assertEquals("hi", comment.content);
        assertEquals(5, comment.playPoint);
        assertEquals("f.png", comment.facePic);
        assertEquals(2, comment.character);
    }

    @Test(expected = JSONException.class)
    public void oneCommentWithoutContentDiscardsTheList() throws JSONException {
        // The second entry has no content, so parse throws rather than returning the first entry
        // alone.
        DanmakuParser.parse("{\"data\":{\"infos\":[{\"id\":1,\"content\":\"a\",\"play_point\":1},{\"id\":2,\"play_point\":1}]}}");
    }
}

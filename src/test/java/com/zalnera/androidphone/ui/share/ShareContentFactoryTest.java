/*
 * Checks under Robolectric the links, descriptions and shared vids that ShareContentFactory builds
 * from a feed, a video and a live program.
 */
package com.zalnera.androidphone.ui.share;

import static org.junit.Assert.assertEquals;

import com.zalnera.android.data.finance.detail.model.VideoItem;
import com.zalnera.android.data.finance.live.model.ContentDetail;
import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareContentFactoryTest {

    @Test
    public void feedSharesItsH5PageAndVideoItsEncodedHtmlName() {
        ContentDetail feed = new ContentDetail();
        feed.id = 42;
        feed.title = "Gold";
        VideoItem first = new VideoItem();
        first.vid = 7;
        feed.items.add(first);
        // The feed's url carries its id, 42, and its shared vid comes from its first item, 7.
        ShareData fromFeed = ShareContentFactory.createFromFeed(feed);
        assertEquals("http://finance.example/finance_app/share/pg_h5?id=42", fromFeed.getUrl());
        assertEquals(7, fromFeed.getShareContent().vid);

        Video video = new Video();
        video.setVid(258);
        video.setTitle("Bonds");
        video.setSlotUrl("http://img.example/s.jpg");
        ShareData fromVideo = ShareContentFactory.createFromVideo(new ChannelListInfo(), video);
        // vid bytes 02 01 00.., each xor-chained onto the one before, in base64 without '='
        assertEquals("AgMDAwMDAwMDAwM.html", fromVideo.getUrl());
        // A video and a live program with only a title and image url both fall back to
        // ShareTarget.defaultDescription().
        assertEquals(ShareTarget.defaultDescription(), fromVideo.getDescription());
        // The shared vid is the video's own 258, whatever form the url takes.
        assertEquals(258, fromVideo.getShareContent().vid);

        LiveProgram program = new LiveProgram(2001);
        program.setTitle("Opening Bell");
        program.setSlotUrl("http://img.example/p.jpg");
        assertEquals(ShareTarget.defaultDescription(), ShareContentFactory.createFromAlbum(program).getDescription());
    }
}

/*
 * Checks the tag recommendation screen against the stub server. Cards for a tag load into a pager,
 * the heart keeps a card as a pending favorite, and the broken heart moves through the stack. The
 * setup saves the login first, so favorites are stored under that user. It then launches the
 * screen with the tag extra and settles so the card request has completed. Tests read the current
 * card through the fragment of the pager adapter at stackView's current index.
 */
package com.zalnera.androidphone.ui.usercenter.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.database.FavoritesDatabase;
import com.zalnera.android.data.model.ChannelItem;
import com.zalnera.android.data.model.FavoriteItem;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import stubserver.PassportApi;
import stubserver.StubServer;

/**
 * No screen of the program opens the recommendations (only OpenRecommendListener, of a profile
 * template nothing creates), so the screen is started by the intent that listener builds.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRecommendActivityTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));
    private UserRecommendActivity screen;

    @Before
    public void openTag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountUtils.saveUserInfo(app, AccountUtils.parseLoginResult(app,
                PassportApi.loginAnswer("investor", "Investor")));
        // The extra_tag_name extra picks the cards, and the stub returns three for this tag.
        screen = (UserRecommendActivity) Device.launch(new Intent(app, UserRecommendActivity.class)
                .putExtra("extra_tag_name", "价值投资")).get();
        Device.settle(1000);
    }

    @After
    public void tearDown() throws Exception {
        Device.settle(500);
    }

    private RecommendInfo current() {
        // The cast holds only while every page of the adapter is a RecommendItemFragment.
        return ((RecommendItemFragment) screen.pagerAdapter.getItem(screen.stackView.getCurrentItem())).getInfo();
    }

    @Test
    public void cardsOfTheTagAreShownFromTheServer() throws Exception {
        assertEquals(3, screen.pagerAdapter.getCount());
        assertEquals("价值投资入门", current().title);
        // Page 0's view exists because the settle let the pager attach it.
        TextView title = (TextView) screen.pagerAdapter.getItem(0).getView().findViewById(R.id.recommend_tv);
        assertEquals("价值投资入门", title.getText().toString());
    }

    @Test
    public void heartStoresTheCardAsAFavorite() throws Exception {
        screen.stackView.setCurrentItem(1);
        screen.findViewById(R.id.recommend_heart).performClick();
        // Favorites are looked up by user name, which is why the setup saves the login before
        // launching.
        List<FavoriteItem> favorites = FavoritesDatabase.getInstance(screen).getFavorites("investor");
        assertEquals(1, favorites.size());
        assertEquals("4102", favorites.get(0).id);
        assertEquals("巴菲特的护城河", favorites.get(0).title);
        // The card is only stored locally, marked PENDING_ADD for a later sync with the server.
        assertEquals(FavoritesDatabase.PENDING_ADD, FavoritesDatabase.getInstance(screen).getSyncState("4102"));
    }

    @Test
    public void brokenHeartGoesBackAndInfoOpensTheImpressionPage() throws Exception {
        screen.stackView.setCurrentItem(2);
        // The broken heart steps back one card. From 2 it goes to 1, and from 0 it wraps to the
        // last card, 2.
        screen.findViewById(R.id.recommend_heart_broken).performClick();
        assertEquals(1, screen.stackView.getCurrentItem());
        screen.stackView.setCurrentItem(0);
        screen.findViewById(R.id.recommend_heart_broken).performClick();
        assertEquals(2, screen.stackView.getCurrentItem());

        screen.findViewById(R.id.info_iv).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(CategoryWebActivity.class.getName(), page.getComponent().getClassName());
        // The info button opens the impression web page, whose address travels in a ChannelItem
        // under the _type extra.
        assertEquals("http://h5.example/h5/impression/", ((ChannelItem) page.getSerializableExtra("_type")).url);
    }
}

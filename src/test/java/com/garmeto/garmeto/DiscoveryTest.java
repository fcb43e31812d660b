/*
 * Drives the discovery tab of the main screen against the stub server. After logging in it
 * switches to the tab, then waits until there are two topic tabs and the topic-1 page holds four
 * articles. It checks the tab labels and the first title, toggles the favorite state of the first
 * two cards, and reads the server's articleFavorites to confirm each change. It then taps the
 * third card and follows the captured intent into the article screen. The helper page walks the
 * fragment tree to reach a topic's list, and articles reads the data list behind that list's
 * adapter.
 */
package com.garmeto.garmeto;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmeto.garmeto.activity.DiscoveryArticleDetailsActivity;
import com.garmeto.garmeto.activity.MainActivity;
import com.garmeto.garmeto.domain.entity.DiscoveryArticleData;
import com.garmeto.garmeto.fragment.FindFragment;
import com.garmeto.garmeto.tab_find.DiscoveryListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discovery tab: topics, articles, favorites, the article screen. */
public class DiscoveryTest extends AppTestBase {

    /**
     * Keeps the last FindFragment found, then returns the recyclerview of the child
     * DiscoveryListFragment whose "topic" argument matches; it returns null while that page is not
     * attached yet.
     */
    private RecyclerView page(MainActivity main, int topic) {
        FindFragment find = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) find = (FindFragment) f;
        }
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            if (f instanceof DiscoveryListFragment && f.getArguments().getInt("topic") == topic) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<DiscoveryArticleData> articles(RecyclerView list) {
        // The cast assumes the adapter is a BaseQuickAdapter of DiscoveryArticleData; getData
        // returns the adapter's own list, so its size tracks what the page has loaded.
        return ((BaseQuickAdapter<DiscoveryArticleData, ?>) list.getAdapter()).getData();
    }

    @Test
    public void topicsArticlesFavoritesAndTheArticleScreen() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_find);
        TabLayout tabs = main.findViewById(R.id.tab_find);
        // The && short-circuits, so articles is read only once page has returned a list; without
        // that, the early polls would throw on a null list.
        idleUntil(() -> tabs.getTabCount() == 2 && page(main, 1) != null && articles(page(main, 1)).size() == 4);
        assertEquals("美食", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        assertEquals("生活", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        RecyclerView list = page(main, 1);
        assertEquals("零食搭配指南", articles(list).get(0).getTitle());

        // article 1 is not a favorite: the card offers it, a tap makes it one on the server
        TextView favorite = row(list, 0).findViewById(R.id.tv_isFavorite);
        assertEquals("点击收藏", favorite.getText().toString());
        request(favorite::performClick);
        // The server state decides whether the toggle happened, so this wait covers the reply as
        // well as the tap.
        idleUntil(() -> server.state().articleFavorites.stream().anyMatch(f -> f.articleId == 1));
        // The card is fetched again through page and row instead of reusing favorite, so the text
        // is read from whatever view is bound to row 0 after the reply.
        idleUntil(() -> "已收藏".equals(((TextView) row(page(main, 1), 0).findViewById(R.id.tv_isFavorite)).getText().toString()));
        // article 2 is one: a tap removes it
        TextView second = row(page(main, 1), 1).findViewById(R.id.tv_isFavorite);
        assertEquals("已收藏", second.getText().toString());
        request(second::performClick);
        idleUntil(() -> server.state().articleFavorites.stream().noneMatch(f -> f.articleId == 2));

        // a row opens the article screen with its id and url
        row(page(main, 1), 2).performClick();
        // Robolectric records the intent instead of launching it, so the extras can be checked and
        // the screen built from the very same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoveryArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("articleId", 0));
        assertTrue(next.getStringExtra("url").endsWith("/static/article/3.html"));
        DiscoveryArticleDetailsActivity details = Robolectric.buildActivity(DiscoveryArticleDetailsActivity.class, next).setup().get();
        // The WebView shadow keeps the last URL given to it, which must equal the url extra
        // unchanged.
        assertEquals(next.getStringExtra("url"), shadowOf((android.webkit.WebView) details.findViewById(R.id.wv_article)).getLastLoadedUrl());
    }
}

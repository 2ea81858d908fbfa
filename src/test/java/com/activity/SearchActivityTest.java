/*
 * Exercises SearchActivity against the stub server: searching by typed word, hot word, history row
 * and sort tab, and starting it preset from a class icon's extras or a couponlist link. The types
 * helper reads the item types of the result RecyclerView's adapter as a comma list. results waits
 * until that list ends with the load-done footer, then reads the coupon goods GoodsListLoader
 * holds for the content fragment's load parameters. The tests thus check both the order of the
 * shown rows and the loaded data.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.view.tools.LoadRVAdapter;
import com.lf.app.App;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.coupon.logic.goods.SearchHotWordsLoader;
import com.lf.coupon.logic.search.SearchHistory;
import com.lf.view.tools.WordsFlowLayout;
import com.my.coupon.ServerTest;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SearchActivityTest extends ServerTest {

    /** The item types of the result list, e.g. "4,4,7,6" (coupon, affiliate, load-done footer) */
    static String types(SearchActivity search) {
        LoadRVAdapter list = (LoadRVAdapter) ((RecyclerView) search.findViewById(App.id("layout_fragment_loadmore_contentview"))).getAdapter();
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list.getItemCount(); i++) {
            types.append(i > 0 ? "," : "").append(list.getItem(i).getItemType());
        }
        return types.toString();
    }

    /** Waits for a search to end with the load-done footer, and gives the coupon goods it found */
    List<GoodsBean> results(final SearchActivity search) throws Exception {
        // The leading comma means at least one row precedes the footer, so an empty list never
        // ends the wait.
        waitUntil(() -> types(search).endsWith(",6"));
        SearchContentFragment content = (SearchContentFragment) search.getSupportFragmentManager().findFragmentById(App.id("search_layout_coupons"));
        // Goods are looked up by the fragment's current load parameters, so after a new word or
        // sort this gives that search's list.
        return GoodsListLoader.getInstance(search).get(content.getLoadParam());
    }

    @Test
    public void typedWordHotWordAndHistorySearchAndSortTabsSearchAgain() throws Exception {
        // Ten words are stored before the activity starts, so the history list opens full.
        SearchHistory earlier = new SearchHistory();
        for (int i = 1; i <= 10; i++) {
            earlier.addHistory(app, "旧词" + i);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hot words are loaded first, so the flow layout read later in the test is filled.
        waitUntil(() -> SearchHotWordsLoader.getInstance(app).getResult() != null);
        main.findViewById(App.id("home_layout_search")).performClick();
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListAdapter history = ((ListView) search.findViewById(App.id("search_list_history_list"))).getAdapter();
        // ten words and the clear footer, the latest first
        assertEquals(11, history.getCount());
        assertEquals("旧词10", history.getItem(0));

        EditText edit = (EditText) search.findViewById(App.id("edit_edit"));
        // Searching with an empty box leaves the result area hidden.
        search.findViewById(App.id("search_button_search")).performClick();
        assertEquals(View.GONE, search.findViewById(App.id("search_layout_coupons")).getVisibility());

        edit.setText("连衣裙");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<GoodsBean> goods = results(search);
        // a short page of coupon goods goes on with the affiliate goods
        assertEquals("4,4,4,4,4,4,4,4,7,7,6", types(search));
        for (GoodsBean g : goods) {
            assertTrue(g.getGoods_name().contains("连衣裙"));
        }
        // The new word goes to the top and the oldest drops out: from 旧词10..旧词1 the list becomes
        // 连衣裙, 旧词10..旧词2, still ten words plus the clear footer.
        assertEquals("连衣裙", history.getItem(0));
        assertEquals("旧词2", history.getItem(9));
        assertEquals(11, history.getCount());

        GridView tabs = (GridView) search.findViewById(App.id("search_grid_tab"));
        // Tab 1 sorts by sales: the loop below checks that sales never increase down the list of 8
        // goods.
        tabs.performItemClick(null, 1, 1);
        goods = results(search);
        assertEquals(1, tabs.getCheckedItemPosition());
        assertEquals(8, goods.size());
        for (int i = 1; i < goods.size(); i++) {
            assertTrue(goods.get(i - 1).getGoods_sales() >= goods.get(i).getGoods_sales());
        }

        // Child 1 of the flow layout is the second hot word.
        TextView hotWord = (TextView) ((WordsFlowLayout) search.findViewById(App.id("layout_flow"))).getChildAt(1);
        assertEquals("T恤", hotWord.getText().toString());
        hotWord.performClick();
        assertTrue(results(search).get(0).getGoods_name().contains("T恤"));
        assertEquals("T恤", history.getItem(0));

        ListView historyList = (ListView) search.findViewById(App.id("search_list_history_list"));
        // After the hot word search the history reads T恤, 连衣裙, ..., so row 1 is 连衣裙; searching it
        // moves it back to the top.
        historyList.performItemClick(null, 1, 1);
        assertTrue(results(search).get(0).getGoods_name().contains("连衣裙"));
        assertEquals("连衣裙", history.getItem(0));

        historyList.findViewById(App.id("search_history_layout_clear")).performClick();
        // Clearing leaves only the footer row and empties the stored history too.
        assertEquals(1, history.getCount());
        assertEquals(0, new SearchHistory().getHistory(app).size());
    }

    @Test
    public void classIconExtrasAndListLinkPresetTheSearch() throws Exception {
        // as ClassModule starts it: the class name as hint, its description as the word
        Intent classIcon = new Intent(app, SearchActivity.class).putExtra("title", "女装").putExtra("word", "连衣裙");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, classIcon).setup();
        SearchActivity search = controller.get();
        assertEquals("女装", ((EditText) search.findViewById(App.id("edit_edit"))).getHint().toString());
        assertTrue(results(search).get(0).getGoods_name().contains("连衣裙"));
        controller.pause().stop();

        // The link's host part is JSON whose first data entry gives the word and the sort;
        // resolveActivity proves the scheme is routed to SearchActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("androidcouponlist://{\"data\":[{\"word\":\"耳机\",\"sort\":\"sale\"}]}"));
        assertEquals(SearchActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        search = Robolectric.buildActivity(SearchActivity.class, link).setup().get();
        List<GoodsBean> goods = results(search);
        // sort "sale" selects tab 1, the same sales tab as in the first test.
        assertEquals(1, ((GridView) search.findViewById(App.id("search_grid_tab"))).getCheckedItemPosition());
        // The word reaches the load parameters URL-encoded as UTF-8.
        assertEquals(URLEncoder.encode("耳机", "UTF-8"), ((SearchContentFragment) search.getSupportFragmentManager()
                .findFragmentById(App.id("search_layout_coupons"))).getLoadParam().getParams().get("word"));
        assertTrue(goods.size() > 1 && goods.get(0).getGoods_sales() >= goods.get(1).getGoods_sales());
    }
}

/*
 * Exercises smart picking: ChooseIntelligenceActivity collects theme, age and number conditions,
 * and ResultActivity shows the books suggested for them. Each test first chooses a station and
 * logs the demo user in. The second test stores conditions through HomeBo.intelChoice, so a
 * ResultActivity started with no extras loads their suggestions. It then checks that swapping one
 * row or the whole list clears ticks, and that ticked books go to the bookcase. The last test
 * opens the suggestions offline and checks that a failed load leaves nothing to swap.
 */
package com.eldetec.huiben.control.home;

import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.GridView;

import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.HomeBo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Smart picking: the conditions, the suggestions and what is done with them. */
public class SmartPickTest extends BookTest {

    @Test
    public void pickingConditionsShowsTheSuggestions() throws Exception {
        chooseStation();
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        // reset without the conditions has nothing to reset
        offline(() -> Robolectric.buildActivity(ChooseIntelligenceActivity.class).setup().get().findViewById(R.id.reset).performClick());
        ChooseIntelligenceActivity choose = Robolectric.buildActivity(ChooseIntelligenceActivity.class).setup().get();
        GridLayout themes = choose.findViewById(R.id.theme_layout);
        waitFor(() -> themes.getChildCount() == 6);
        // Six taps go one past the limit. The sixth raises the limit dialog and leaves five themes
        // ticked, which is why the summary lists five.
        for (int i = 0; i < 6; i++) {
            click(themes, i);
        }
        assertEquals("最多只能选5个", dialogText());
        click(choose.findViewById(R.id.age_layout), 0);
        click(choose.findViewById(R.id.number_layout), 0);
        choose.findViewById(R.id.ok).performClick();

        ResultActivity result = nextAfterAnswer(choose, ResultActivity.class);
        GridView books = result.findViewById(R.id.gridview);
        assertEquals(3, books.getAdapter().getCount());
        // The summary joins the ticked themes, the age range and the count, and the count of 3
        // matches the three books in the grid.
        assertEquals("认知 情绪 自然 科普 童话  0-3岁  3本", text(result, R.id.number));
    }

    @Test
    public void theSuggestionsAreSwappedAndAddedToTheBookcase() {
        chooseStation();
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        call(back -> HomeBo.intelChoice("t1,t2", "a1", "3", null, back));
        // the home screen opens the suggestions of the saved conditions
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        GridView books = result.findViewById(R.id.gridview);
        // getChildCount counts rows actually laid out, so this wait covers the suggestions
        // arriving asynchronously.
        waitFor(() -> books.getChildCount() == 3);
        assertEquals("好饿的毛毛虫", text(books.getChildAt(2), R.id.book_describe));
        result.findViewById(R.id.ok).performClick();
        // With nothing ticked, OK only toasts and adds nothing.
        assertEquals("请选择绘本", toast());
        // a ticked book that is swapped, or a whole list swapped, is no longer chosen
        CheckBox third = books.getChildAt(2).findViewById(R.id.select);
        third.performClick();
        // Swapping the ticked third row replaces its book and unticks its box, so OK still has
        // nothing to add.
        books.getChildAt(2).findViewById(R.id.change).performClick();
        waitFor(() -> !"好饿的毛毛虫".equals(text(books.getChildAt(2), R.id.book_describe)));
        assertTrue(text(books.getChildAt(2), R.id.book_describe).startsWith("小熊宝宝"));
        assertFalse(third.isChecked());
        assertEquals("请选择绘本", clickForToast(result, R.id.ok));
        books.getChildAt(0).findViewById(R.id.select).performClick();
        // The bar's change button swaps the whole list. A wait dialog shows while it loads, so its
        // closing marks the new list being in place; the assert then checks that the books have
        // moved between rows.
        result.findViewById(R.id.button_layout).findViewById(R.id.change).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(books.getChildAt(0), R.id.book_describe).startsWith("小熊宝宝") && !text(books.getChildAt(2), R.id.book_describe).startsWith("小熊宝宝"));
        assertEquals("请选择绘本", clickForToast(result, R.id.ok));
        books.getChildAt(0).findViewById(R.id.select).performClick();
        books.getChildAt(1).findViewById(R.id.select).performClick();
        // With two rows ticked, OK adds them and the dialog confirms it.
        result.findViewById(R.id.ok).performClick();
        assertEquals("绘本已加入借书架！", dialogText());
        result.findViewById(R.id.reelect).performClick();
        next(result, ChooseIntelligenceActivity.class);
    }

    @Test
    public void noSuggestionsToSwapWhenTheyCouldNotBeHad() throws Exception {
        chooseStation();
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        offline(() -> {
            ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
            assertEquals("网络连接失败", toast());
            result.findViewById(R.id.button_layout).findViewById(R.id.change).performClick();
            // The first load failed, so the bar's change button does nothing: no wait dialog is
            // shown.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }

    /**
     * Ticks the checkbox inside cell i of a condition grid.
     */
    private static void click(GridLayout items, int i) {
        items.getChildAt(i).findViewById(R.id.checkbox).performClick();
    }
}

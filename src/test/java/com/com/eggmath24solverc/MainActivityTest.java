/*
 * Robolectric tests of MainActivity's two modes. In the game, four number squares are merged
 * pairwise through operator taps until one value remains, which is judged against 24. In the
 * solver, four typed numbers are either answered or refused with a dialog. Helpers reach into
 * MainActivity's fields to stage puzzles and read outcomes, and the last test checks how
 * AdState.showCount and interstitialReady time the interstitial.
 */
package com.com.eggmath24solverc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.support.AdState;
import app.ui.support.InterstitialListener;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // AdState is static, so its counter and flag are reset before each test.
        AdState.enabled = false;
        AdState.showCount = 0;
    }

    /** Opens MainActivity as the splash does. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Game mode with the given four numbers, through the reset button. */
    private void puzzle(Integer... numbers) {
        // The reset button rebuilds the game from main.numbers, so replacing them first stages a
        // chosen puzzle.
        main.numbers.clear();
        main.numbers.addAll(Arrays.asList(numbers));
        click(R.id.m2_main_reset_btn);
    }

    private TextView operator(String symbol) {
        for (TextView view : main.viewsMap.keySet()) {
            // viewsMap keys include the number squares; excluding main.views leaves only the
            // operator buttons.
            if (symbol.equals(view.getText().toString()) && !main.views.contains(view)) return view;
        }
        throw new AssertionError(symbol);
    }

    private void merge(int first, String symbol, int second) {
        // One merge is a number, an operator and a number; the result lands in the first square,
        // which is why later merges use index 0.
        main.views.get(first).performClick();
        operator(symbol).performClick();
        main.views.get(second).performClick();
    }

    private List<String> solve(String... boxes) {
        for (int i = 0; i < boxes.length; i++) main.inputButtons.get(i).setText(boxes[i]);
        click(R.id.m2_main_answer_btn);
        return results();
    }

    private List<String> results() {
        LinearLayout layout = main.findViewById(R.id.sp_fill_rlt_ly);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((TextView) layout.getChildAt(i)).getText().toString().trim());
        }
        return texts;
    }

    private static void assertDialogAndClose(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void gameShowsAnAnsweredPuzzleAndJudgesTheMerges() {
        open();
        assertFalse(main.solutions.isEmpty());
        // Random puzzles keep to 1 through 13 and always have at least one solution, whose count
        // the label shows.
        for (int n : main.numbers) assertTrue(n >= 1 && n <= 13);
        assertEquals(main.getString(R.string.ans_num_txt) + " " + main.solutions.size(),
                ((TextView) main.findViewById(R.id.sp_fill_count_tv)).getText().toString());

        puzzle(5, 7, 8, 4);
        // 5÷7 leaves a remainder, so the merge is refused: all squares stay visible, the selection
        // empties and the first square returns to the unselected shape.
        merge(0, "÷", 1);
        for (TextView view : main.views) assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(main.selectedViews.isEmpty());
        assertEquals(R.drawable.word_shape, drawableOf(main.views.get(0)));

        merge(0, "+", 1);
        merge(0, "+", 2);
        assertEquals(View.GONE, main.resultImage.getVisibility());
        merge(0, "+", 3);
        assertEquals("24", main.views.get(0).getText().toString());
        assertEquals(R.drawable.pright, shadowOf(main.resultImage.getDrawable()).getCreatedFromResId());
        // The answer text records the nesting of each merge, ((5+7)+8)+4.
        assertEquals(main.getString(R.string.your_ans_txt) + " ((5+7)+8)+4", main.answerText.getText().toString());

        puzzle(5, 7, 8, 4);
        merge(0, "x", 1);
        // Squares 2 and 3 merge into square 2, then 35-4 = 31 is judged wrong.
        merge(2, "-", 3);
        merge(0, "-", 2);
        assertEquals(R.drawable.pwrong, shadowOf(main.resultImage.getDrawable()).getCreatedFromResId());
        assertTrue(main.answerText.getText().toString().contains("(5x7)-(8-4)"));
    }

    @Test
    public void operatorCountsOnlyAfterANumber() {
        open();
        puzzle(1, 2, 3, 4);
        // An operator tapped with no number selected is ignored.
        operator("+").performClick();
        assertTrue(main.selectedViews.isEmpty());

        main.views.get(0).performClick();
        // A second number replaces the first instead of pairing with it.
        main.views.get(1).performClick();
        assertEquals(Arrays.asList(main.views.get(1)), main.selectedViews);

        operator("+").performClick();
        // A later operator replaces the earlier one and takes over the selected shape.
        operator("x").performClick();
        assertEquals(Arrays.asList(main.views.get(1), operator("x")), main.selectedViews);
        assertEquals(R.drawable.word_shape, drawableOf(operator("+")));
        assertEquals(R.drawable.word_shape_selected, drawableOf(operator("x")));

        // Tapping the selected number again as the second operand does not merge it with itself;
        // the selection stays at two.
        main.views.get(1).performClick();
        assertEquals(2, main.selectedViews.size());
    }

    @Test
    public void solverListsAnswersOrExplains() {
        open();
        click(R.id.m2_main_solver_btn);
        assertEquals(4, main.inputButtons.size());
        // Answers are numbered and written with x and ÷; 3 3 8 8 has only a fractional answer,
        // which the solver still gives.
        assertTrue(solve("1", "2", "3", "4").contains("1.   ((1+2)+3)x4=24"));
        assertEquals(Arrays.asList("1.   8÷(3-8/3)=24"), solve("3", "3", "8", "8"));

        // An empty box, a value over 13 and a value too long for an int all get the same range
        // message.
        solve("1", "", "3", "4");
        assertDialogAndClose("数字范围:1~13.");
        solve("1", "14", "3", "4");
        assertDialogAndClose("数字范围:1~13.");
        solve("1", "99999999999", "3", "4");
        assertDialogAndClose("数字范围:1~13.");
        solve("1", "1", "1", "1");
        assertDialogAndClose("此题无解.");
        assertTrue(results().isEmpty());
    }

    @Test
    public void tableKeyIsTheNumbersSortedByValue() {
        open();
        click(R.id.m2_main_solver_btn);
        // Typed order does not matter: 10 5 2 5 and 6 4 1 5 find their stored answers, and the
        // second case has one row holding two answers.
        assertEquals(Arrays.asList("1.   (5-2/10)x5=24"), solve("10", "5", "2", "5"));
        assertEquals(Arrays.asList("1.   4÷(1-5/6)=24\n 2. 6÷(5/4-1)=24"), solve("6", "4", "1", "5"));
    }

    @Test
    public void calculateRefusesDivisionByZeroOrWithARemainder() {
        open();
        // 999 marks a refused operation: a remainder, a zero divisor or an unknown operator;
        // negative differences are allowed.
        assertEquals(999, main.calculate(8, 3, "/"));
        assertEquals(999, main.calculate(8, 0, "/"));
        assertEquals(4, main.calculate(8, 2, "/"));
        assertEquals(-5, main.calculate(3, 8, "-"));
        assertEquals(999, main.calculate(3, 8, "%"));
    }

    @Test
    public void searchFindsOnlyWholeNumberAnswers() {
        open();
        // findSolutions appends to solutions, so the list is cleared first; it takes the values
        // together with their labels.
        main.solutions.clear();
        // 3 3 8 8 needs 8/3, so the whole-number search finds nothing, unlike the solver above.
        main.findSolutions(new ArrayList<>(Arrays.asList(3, 3, 8, 8)), new ArrayList<>(Arrays.asList("3", "3", "8", "8")));
        assertTrue(main.solutions.isEmpty());
        main.findSolutions(new ArrayList<>(Arrays.asList(4, 6, 1, 1)), new ArrayList<>(Arrays.asList("4", "6", "1", "1")));
        assertTrue(main.solutions.contains("((4x6)x1)x1=24"));
        assertTrue(main.solutions.contains("((4x6)÷1)÷1=24"));
    }

    @Test
    public void resetAndAnswerInBothModes() {
        open();
        puzzle(5, 7, 8, 4);
        // In game mode the answer button lists every solution.
        click(R.id.m2_main_answer_btn);
        assertEquals(main.solutions.size(), results().size());
        merge(0, "+", 1);
        // Reset after a merge restores the same four numbers rather than a new puzzle, and clears
        // the results.
        click(R.id.m2_main_reset_btn);
        String[] shown = new String[4];
        for (int i = 0; i < 4; i++) shown[i] = main.views.get(i).getText().toString();
        assertEquals(Arrays.asList("5", "7", "8", "4"), Arrays.asList(shown));
        assertTrue(results().isEmpty());

        click(R.id.m2_main_solver_btn);
        solve("1", "2", "3", "4");
        click(R.id.m2_main_reset_btn);
        for (TextView box : main.inputButtons) assertEquals("", box.getText().toString());
        assertTrue(results().isEmpty());
    }

    @Test
    public void laterDayAddsTheBannerAndShowsTheInterstitialOnTheFifthRefresh() {
        AdState.enabled = true;
        // open counts as the first refresh, so showCount is already 1 before any tap on the game
        // button.
        open();
        ViewGroup adLayout = main.findViewById(R.id.adLayout_pm_gdt);
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof UnifiedBannerView);

        new InterstitialListener(main).onADReceive();
        for (int i = 0; i < 3; i++) click(R.id.m2_main_game_btn);
        assertTrue(main.interstitialReady);
        // The fourth tap brings showCount to 5 and shows the ready interstitial, which clears the
        // flag; refreshing does not add a second banner.
        click(R.id.m2_main_game_btn);
        assertEquals(5, AdState.showCount);
        assertFalse(main.interstitialReady);
        assertEquals(1, adLayout.getChildCount());
    }
}

/*
 * Drives the calculator activity under Robolectric the way a user would: it finds keys by their
 * visible label, clicks them, and then reads the main display, the expression line and the memory
 * indicator. key, press, text and assertScreens all go through the activity held by the
 * controller, so after recreate() they see the new instance. Each test starts from a freshly
 * set-up activity and states its expected results as traced key sequences.
 */
package calculatorapp.prasheelgupta.com.simplecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Presses the layout's own keys on the running activity and reads its displays. */
@RunWith(RobolectricTestRunner.class)
public class MainCalculatorTest {
    /**
     * setup() takes the activity through create, start and resume, and JUnit builds a new test
     * instance per method, so no state is shared between tests.
     */
    private final ActivityController<MainCalculator> controller =
            Robolectric.buildActivity(MainCalculator.class).setup();

    /**
     * Scans only the direct children of R.id.keys and casts each one to Button, so the first key
     * whose label matches wins; an unknown label fails the test instead of returning null.
     */
    private Button key(String label) {
        ViewGroup keys = controller.get().findViewById(R.id.keys);
        for (int i = 0; i < keys.getChildCount(); i++) {
            Button key = (Button) keys.getChildAt(i);
            if (key.getText().toString().equals(label)) return key;
        }
        throw new AssertionError("no key " + label);
    }

    private void press(String... labels) {
        // Clicks happen in order, and a bad label stops the sequence partway through.
        for (String label : labels) key(label).performClick();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private void assertScreens(String main, String expression) {
        assertEquals(main, text(R.id.textView));
        assertEquals(expression, text(R.id.textView2));
    }

    @Test
    public void startShowsZeroBlankExpressionAndAssetFont() {
        MainCalculator a = controller.get();
        assertScreens("0", "");
        Typeface font = Typeface.createFromAsset(a.getAssets(), "digitalfont.ttf");
        assertEquals(font, a.Scr.getTypeface());
        assertEquals(font, a.SmallScr.getTypeface());
        assertNotEquals(Typeface.DEFAULT, a.Scr.getTypeface());
    }

    @Test
    public void digitsOperatorsAndEquals() {
        press("1", "2", "+", "3", "=");
        // 12 + 3 gives 15. A second = changes neither display, so the last operation is not
        // repeated.
        assertScreens("15", "12 + 3");
        assertNotNull(controller.get().Scr.getAnimation());
        press("=");
        assertScreens("15", "12 + 3");
    }

    @Test
    public void operatorsAreReplacedOrChained() {
        // A second operator replaces the first. X after "2 + 3" evaluates the pending sum, so 5
        // becomes the left operand of 5 X 4.
        press("2", "+", "-");
        assertScreens("2", "2 -");
        press("CE", "2", "+", "3", "X");
        assertScreens("5", "2 + 3");
        press("4", "=");
        assertScreens("20", "5 X 4");
    }

    @Test
    public void decimalPointOncePerNumber() {
        press("7", ".", "5", "+", "2", ".", "5", "=");
        assertScreens("10", "7.5 + 2.5");
        // The second point in "1.2." is ignored. After =, typing ".5 =" reuses the last operator /
        // with the result 0.3 as the left operand, which gives 0.6.
        press("CE", "1", ".", "2", ".", "/", "4", "=");
        assertScreens("0.3", "1.2 / 4");
        press(".", "5", "=");
        assertScreens("0.6", "0.3 / 0.5");
        // After CE the expression line holds a single space, not the empty string seen at startup.
        press("CE", ".", "5");
        assertScreens("0.5", " ");
    }

    @Test
    public void plusMinusChangesTheSign() {
        press("5", "+/-");
        assertScreens("-5", "");
        press("+", "2", ".", "5", "+/-", "=");
        assertScreens("-7.5", "-5 + -2.5");
        press("+/-", "=");
        assertScreens("7.5", "-5 + -2.5");
    }

    @Test
    public void squareRootAndImaginaryNumber() {
        // The key is labelled with the square-root sign. Its result, 3, then becomes the left
        // operand of 3 + 1.
        press("9", "\u221a");
        assertScreens("3", "\u221a9");
        press("+", "1", "=");
        assertScreens("4", "3 + 1");
        press("CE", "4", "+/-", "\u221a");
        assertScreens("imaginary number", " ");
        // Once "imaginary number" is shown, digits, operators, DEL, = and M+ leave both displays
        // unchanged; only CE recovers.
        press("7", "+", "DEL", ".", "=", "M+");
        assertScreens("imaginary number", " ");
        press("CE", "7");
        assertScreens("7", " ");
    }

    @Test
    public void percentEvaluatesPendingExpressionFirst() {
        // A lone 0.25 is multiplied by 100. With a pending 1 + 0.5, the sum 1.5 is evaluated first
        // and then scaled to 150.
        press(".", "2", "5", "%");
        assertScreens("25", "(0.25) %");
        press("CE", "1", "+", "0", ".", "5", "%");
        assertScreens("150", "(1 + 0.5)%");
        press("+", "1", "=");
        assertScreens("151", "150 + 1");
        press("CE", "5", "/", "0", "%");
        assertScreens("Error : Division by zero", "(5 / 0)%");
    }

    @Test
    public void backDeletesDownToThePlaceholder() {
        // DEL strips the trailing point. Deleting every digit leaves the "0" placeholder, which
        // the next digit replaces.
        press("1", "2", ".", "DEL");
        assertScreens("12", "");
        press(".", "5", "DEL", "DEL", "DEL", "DEL");
        assertScreens("0", "");
        press("DEL", "4");
        assertScreens("4", "");
        press("+", "9", "DEL", "6", "=");
        assertScreens("10", "4 + 6");
        press("CE", "5", "+/-", "DEL");
        assertScreens("0", " ");
        // After DEL is applied to the quotient and = is pressed, the main display reads "1.0"
        // while the expression keeps the division.
        press("1", "/", "1", "0", "0", "0", "0", "0", "=", "DEL", "=");
        assertScreens("1.0", "1 / 100000");
    }

    @Test
    public void ceClearsAllButMemory() {
        // CE drops the pending "+ 2" but keeps memory, so 3 = finds no operator and MR still
        // returns 6.
        press("6", "M+", "+", "2", "CE");
        assertScreens("0", " ");
        assertEquals("M", text(R.id.textView3));
        press("3", "=");
        assertScreens("3", " ");
        press("MR");
        assertScreens("6", " ");
    }

    @Test
    public void memoryAddSubtractRecallClear() {
        press("5", "M+");
        assertEquals("M", text(R.id.textView3));
        // 5 M+ and then 2 M- leave 3. Adding 4 and 0.5 brings memory to 7.5, and the final point
        // is ignored because 7.5 already has one.
        press("CE", "2", "M-", "CE", "MR");
        assertScreens("3", " ");
        press("+", "1", "=", "M+", "CE", ".", "5", "M+", "CE", "MR", ".");
        assertScreens("7.5", " ");
        press("MC", "MR");
        assertScreens("0", " ");
        assertEquals(" ", text(R.id.textView3));
    }

    @Test
    public void divisionByZeroBlocksInputUntilCe() {
        press("5", "/", "0", "=");
        assertScreens("Error : Division by zero", "5 / 0");
        // While the error is shown, digits, operators and = are ignored until CE.
        press("7", "+", "=");
        assertScreens("Error : Division by zero", "5 / 0");
        press("CE", "8", "/", "2", "=");
        assertScreens("4", "8 / 2");
    }

    @Test
    public void rotationKeepsDisplaysOperandsOperatorAndMemory() {
        press("8", "M+", "CE", "1", "2", "+", "3", ".");
        // The pending 12 + and the partial "3." survive recreation. The extra point typed
        // afterwards is ignored, so 3.5 is added.
        controller.recreate();
        assertScreens("3.", "12 +");
        assertEquals("M", text(R.id.textView3));
        press(".", "5", "=");
        assertScreens("15.5", "12 + 3.5");
        press("MR");
        assertScreens("8", " ");
    }

    @Test
    public void keyHighlightsWhilePressedAndStillClicks() {
        Button seven = key("7");
        long now = SystemClock.uptimeMillis();
        // The events are a touch down and a touch up at (1,1). The key turns blue while pressed
        // and returns to #e1e1e1 on release.
        seven.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(Color.BLUE, ((ColorDrawable) seven.getBackground()).getColor());
        seven.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(Color.parseColor("#e1e1e1"), ((ColorDrawable) seven.getBackground()).getColor());
        // The display is checked only after the main looper runs its queued tasks, which lets the
        // click from the touch sequence reach the calculator.
        shadowOf(Looper.getMainLooper()).idle();
        assertScreens("7", "");
    }
}

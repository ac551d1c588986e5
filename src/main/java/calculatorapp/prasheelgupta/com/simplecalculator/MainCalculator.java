/*
 * An Android activity that runs a four-function calculator with memory keys, square root, percent
 * and sign change, driven by handler methods that each take the clicked View. The operands are
 * kept as typed text: num1_string holds the first operand, and num2_string fills only after an
 * operator sets operation and op_string. Opn and Equal pass both operands to calculate, which
 * writes the result back into num1_string, so further operators chain onto it. The error flag
 * blocks every handler except CE. Screen text and this state are written to the Bundle on save and
 * read back on restore, under matching keys.
 */
package calculatorapp.prasheelgupta.com.simplecalculator;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

public class MainCalculator extends AppCompatActivity {
    /**
     * dot blocks a second decimal point in the operand being typed; operation is true once an
     * operator is pending; error locks input until CE clears it.
     */
    public boolean dot= false, operation =false, error=false;
    public int temp_int;
    /**
     * An empty operand string means that operand has not been typed yet. op_string, memory_string
     * and temp_string start as null, not "".
     */
    public String num1_string="",num2_string="",ans_string="", memory_string, op_string, temp_string;
    /**
     * memory_num is the running M+ / M- total and is kept across CE.
     */
    public float num1_float,num2_float,ans_float, temp_float, memory_num=0;
    public TextView Scr,SmallScr, memoryScreen;
    public Button button;
    public View v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_calculator);
        // Every child of the keys layout is cast to Button and given the press highlight, so that
        // layout may hold only buttons.
        ViewGroup keys = findViewById(R.id.keys);
        for (int i = 0; i < keys.getChildCount(); i++)
            getAnimation((Button) keys.getChildAt(i));

        Scr = findViewById(R.id.textView);
        SmallScr = findViewById(R.id.textView2);
        memoryScreen= findViewById(R.id.textView3);
        // The font asset is applied to the main and expression screens only; memoryScreen keeps
        // the default typeface.
        Typeface myFont=Typeface.createFromAsset(getAssets(),"digitalfont.ttf");
        Scr.setTypeface(myFont);
        SmallScr.setTypeface(myFont);
        SmallScr.setText("");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Each key here must match the key read in onRestoreInstanceState. The num1_float,
        // num2_float and ans_float fields are not stored, because calculate resets them after
        // every successful result.
        outState.putString("screen",Scr.getText().toString());
        outState.putString("smallscreen",SmallScr.getText().toString());
        outState.putString("num1_string",num1_string);
        outState.putString("num2_string",num2_string);
        outState.putString("temp_string",temp_string);
        outState.putString("op_string",op_string);
        outState.putFloat("temp_float",temp_float);
        outState.putInt("temp_int",temp_int);
        outState.putBoolean("operation",operation);
        outState.putBoolean("dot",dot);
        outState.putBoolean("error",error);
        outState.putFloat("memorynumber",memory_num);
        outState.putString("memorystring",memory_string);
        outState.putString("memoryscreen",memoryScreen.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState)
    {
        super.onRestoreInstanceState(savedState);
        // This runs after onCreate, so the TextViews are already bound when their text is
        // restored.
        Scr.setText(savedState.getString("screen"));
        SmallScr.setText(savedState.getString("smallscreen"));
        num1_string=savedState.getString("num1_string");
        num2_string=savedState.getString("num2_string");
        temp_string=savedState.getString("temp_string");
        op_string=savedState.getString("op_string");
        temp_float=savedState.getFloat("temp_float");
        temp_int=savedState.getInt("temp_int");
        operation=savedState.getBoolean("operation");
        dot=savedState.getBoolean("dot");
        error=savedState.getBoolean("error");
        memory_num=savedState.getFloat("memorynumber");
        memory_string=savedState.getString("memorystring");
        memoryScreen.setText(savedState.getString("memoryscreen"));
    }

    public  void onButtonClick(View v)
    {
        if(!error) {

            // The "0" placeholder is cleared so that the first digit replaces it: after CE,
            // pressing 7 shows "7", not "07".
            if (Scr.getText().toString().equals("0")) {
                Scr.setText("");
            }

            if (!operation) {
                // The digit is appended to the operand's text. After Equal, operation stays true,
                // so the next digits build a new second operand against the result: 3 + 9 = shows
                // 12, then 5 = gives 17.
                num1_string = num1_string + ((Button) v).getText().toString();
                Scr.setText(num1_string);
            }

            else {
                if (num2_string.equals("")) {
                    // A fresh second operand must be allowed its own point even if the first
                    // operand already had one.
                    dot = false;
                }
                num2_string = num2_string + ((Button) v).getText().toString();
                Scr.setText(num2_string);
            }
        }
    }

    public void btnDot(View v)
    {
        //implement dot button (.)
        if(!error) {
            // A second operand not yet started takes its own point and starts from the "0"
            // placeholder, not from the first operand still on the screen.
            if (operation && num2_string.equals("")) {
                dot = false;
                Scr.setText("0");
            }
            if (!dot) {
                dot = true;
                // The point is appended to the screen text, so after CE the "0" placeholder
                // becomes "0." and the next digit makes "0.5".
                temp_string = Scr.getText().toString();
                temp_string = temp_string + ".";
                if (!operation)
                num1_string = temp_string;

                else {
                    num2_string = temp_string;
                }
                Scr.setText(temp_string);


            }
        }
    }

    public void plusminus(View v)
    {
        //implement plus minus button (+/-)
        if(!error) {
            temp_string = Scr.getText().toString();
            // The screen is parsed and negated, then shown without ".0" when whole: "4" becomes
            // "-4" and "2.5" becomes "-2.5". The placeholder "0" gives -0.0, which equals (int) 0,
            // so it stays "0".
            temp_float = Float.parseFloat(temp_string);
            temp_float = -1 * temp_float;
            temp_int = (int) temp_float;
            if (temp_int == temp_float)
                temp_string = String.valueOf(temp_int);
            else
                temp_string = String.valueOf(temp_float);

            // Until the second operand is started, the screen shows the first one.
            if (!operation || num2_string.equals("")) {
                num1_string = temp_string;
            } else {
                num2_string = temp_string;


            }
            Scr.setText(temp_string);

        }
    }

    public void squareroot(View v)
    {
        //implement square root button
        if(!error) {
            temp_string = Scr.getText().toString();
            // A screen of exactly "0" is left as it is, since its root is 0.
            if (!temp_string.equals("0")) {
                temp_float = Float.parseFloat(temp_string);
                if (temp_float < 0) {
                    error = true;
                    endanimation(Scr, "imaginary numbar");
                    Scr.setText("imaginary number");
                }

                else {
                    // The root is of the operand on the screen, which the label shows.
                    if (!num2_string.equals(""))
                        num1_string = num2_string;
                    // The root is taken in double and narrowed to float: 9 gives "3", while 2
                    // gives "1.4142135" and sets dot.
                    temp_float = (float) Math.sqrt(temp_float);
                    temp_int = (int) temp_float;
                    if (temp_int == temp_float)
                        temp_string = String.valueOf(temp_int);
                    else
                        temp_string = String.valueOf(temp_float);

                    if (temp_int != temp_float)
                        dot = true;


                    endanimation(Scr, temp_string);
                    endanimation(SmallScr, num1_string);
                    Scr.setText(temp_string);
                    // num1_string still holds the operand here, so the label shows its root sign
                    // before the result replaces it on the next line. The pending operator is then
                    // dropped.
                    SmallScr.setText("\u221a"+num1_string);
                    num1_string = temp_string;
                    num2_string="";
                    operation=false;
                    op_string="";
                }
            }
        }
    }

    public void percent(View v)
    {
        if(!error) {
            // A complete pending expression is evaluated first, and its result is then scaled: for
            // 1 / 4, calculate shows 0.25, which becomes 25.
            if(!num2_string.equals("") && operation)
            {
                SmallScr.setText("(" + num1_string + " " + op_string + " " + num2_string + ")%");
                calculate(num1_string, num2_string, op_string);
            }

            else
                SmallScr.setText("("+num1_string+") %");

            temp_string = Scr.getText().toString();
            // An error from the pending expression stays on the screen.
            if (error || temp_string.equals("0"))
                ;

            else {
                temp_float = Float.parseFloat(temp_string);
                // The screen value is multiplied by 100 rather than divided: 0.5 becomes "50", and
                // 0.125 becomes "12.5" with dot set.
                temp_float = temp_float * 100;
                temp_int = (int) temp_float;

                if (temp_int == temp_float)
                    temp_string = String.valueOf(temp_int);
                else
                    temp_string = String.valueOf(temp_float);
                if (temp_int != temp_float)
                    dot = true;

                Scr.setText(temp_string);
                num1_string = temp_string;
                num2_string="";
                operation=false;
                op_string="";

            }
        }
    }

    public void back(View v)
    {
        if(!error) {
            temp_string = Scr.getText().toString();
            // This removes the last character, and an exponent left with no digits. When only one
            // character besides a minus sign remains, the screen falls back to the "0" placeholder
            // and the operand is emptied, so the next digit replaces it.
            if (temp_string.replace("-", "").length() > 1) {
                // The regex strips a trailing "E" or "E-" that is left without digits: "1.5E-7"
                // loses the 7 to give "1.5E-", which becomes "1.5".
                temp_string = temp_string.substring(0, temp_string.length() - 1).replaceAll("E-?$", "");

                if (!operation || num2_string.equals("")) {
                    num1_string = temp_string;
                } else {
                    num2_string = temp_string;
                }
                Scr.setText(temp_string);
            } else if (temp_string.replace("-", "").length() == 1) {
                temp_string = "0";
                if (!operation || num2_string.equals(""))
                    num1_string = "";
                else
                    num2_string = "";
                Scr.setText(temp_string);
            }

            // dot is recomputed from what remains, so deleting the point allows a new one.
            if (!temp_string.contains("."))
                dot = false;
        }
    }

    /**
     * CE is the only handler that ignores error, so it is the way out of an error state. It leaves
     * memory_num and the memory indicator untouched.
     */
    public void CE(View v)
    {
        endanimation(Scr,"0");
        num1_string = "";
        num2_string = "";
        temp_string = "";
        op_string = "";
        temp_float = 0;
        temp_int = 0;
        operation = false;
        dot = false;
        error = false;
        Scr.setText("0");
        SmallScr.setText(" ");
    }

    public void memoryButtons(View v)
    {
        if(!error) {
            // The button's label selects the action. M+ and M- parse the screen, which holds a
            // number whenever error is false.
            memory_string = ((Button) v).getText().toString();
            switch (memory_string) {
                case "M+":
                    temp_float = Float.parseFloat(Scr.getText().toString());
                    memory_num += temp_float;
                    memoryScreen.setText("M");
                    break;

                case "M-":
                    temp_float = Float.parseFloat(Scr.getText().toString());
                    memory_num -= temp_float;
                    memoryScreen.setText("M");
                    break;

                case "MR":
                    num1_float = memory_num;
                    // MR loads memory as a new first operand and drops any pending operator: 2.5
                    // shows "2.5" with dot set, and 4.0 shows "4".
                    dot = num1_float != (int) num1_float;
                    if (num1_float == (int) num1_float)
                        num1_string = String.valueOf((int) memory_num);
                    else
                        num1_string = String.valueOf(memory_num);
                    Scr.setText(num1_string);
                    SmallScr.setText(" ");
                    num2_string="";
                    operation=false;
                    op_string="";
                    break;

                case "MC":
                    memory_num = 0;
                    memory_string = "";
                    // MC clears the total and hides the "M" indicator.
                    memoryScreen.setText(" ");
                    break;
            }
        }
    }

    public void Opn(View v)
    {
        if(!error) {
            Button button = (Button) v;

            // A complete pending expression is evaluated before the new operator is stored, so 2 +
            // 3 X computes 5, and 5 becomes the first operand for X.
            if (operation && !num2_string.equals("")) {
                SmallScr.setText(num1_string + " " + op_string + " " + num2_string);
                calculate(num1_string, num2_string, op_string);
                op_string = button.getText().toString();
                operation = true;
            }

            else {
                // A label that matches none of the four operators leaves operation and op_string
                // unchanged.
                if (button.getText().toString().equals("+")) {
                    operation = true;
                    op_string = "+";
                }

                else if (button.getText().toString().equals("-")) {
                    operation = true;
                    op_string = "-";
                }

                else if (button.getText().toString().equals("X")) {
                    operation = true;
                    op_string = "X";
                }

                else if (button.getText().toString().equals("/")) {
                    operation = true;
                    op_string = "/";
                }

                SmallScr.setText(num1_string + " " + op_string);

            }
        }
    }

    public void Equal(View v)
    {
        // This uses a non-short-circuit & on two booleans, so both sides are evaluated. A
        // calculation runs only when both operands and the operator are present.
        if(!error & !(num1_string.equals("") || num2_string.equals("") || op_string.equals(""))) {
            SmallScr.setText(num1_string + " " + op_string + " " + num2_string);

            calculate(num1_string, num2_string, op_string);
        }
    }

    public void calculate(String s1, String s2, String op)
    {
        startanimation(Scr);
        // An empty operand counts as 0.
        if(s1.equals(""))
            s1="0";

        if(s2.equals(""))
            s2="0";

        num1_float = Float.parseFloat(s1);
        num2_float = Float.parseFloat(s2);

        if (op.equals("+"))
        {
            ans_float = num1_float + num2_float;
        }

        else if (op.equals("-"))
        {
            ans_float = num1_float - num2_float;
        }

        else if (op.equals("X"))
        {
            ans_float = num1_float * num2_float;
        }

        else if (op.equals("/"))
        {
            ans_float = num1_float / num2_float;
        }
        // Dividing by zero gives Infinity (5/0) or NaN (0/0). Any infinite or NaN result,
        // including a float overflow, sets the error state.
        if (Float.isInfinite(ans_float) || Float.isNaN(ans_float)) {
            error=true;
            // The message depends on the cause: 5 / 0 reports division by zero, while 3e38 X 10
            // overflows float and reports Overflow.
            Scr.setText(op.equals("/") && num2_float == 0 ? "Error : Division by zero" : "Error : Overflow");
        }


        else {
            // A whole result is shown without ".0": 6.0 shows "6". A float beyond int range
            // saturates on the cast and fails this test, so 1e20 is shown as "1.0E20" with dot
            // set.
            if (ans_float==(int) ans_float)
            {
                num1_string=String.valueOf((int) ans_float);
                dot=false;
                num2_string="";
                temp_string="";
                temp_float=0;
                temp_int=0;
                endanimation(Scr,num1_string);

                Scr.setText(num1_string);
            }

            else {
                num1_string=String.valueOf(ans_float);
                dot=true;
                num2_string="";
                temp_string="";
                temp_float=0;
                temp_int=0;
                endanimation(Scr,num1_string);
                Scr.setText(num1_string);
            }

            // The scratch numbers are reset, so after this the result lives only in num1_string
            // and on the screen.
            num1_float=0;
            num2_float=0;
            ans_float=0;
            ans_string="";
        }
    }

    public void getAnimation(Button btn1)
    {
        btn1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A press turns the key blue, and a release restores the light gray.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.BLUE);
                }

                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setBackgroundColor(Color.parseColor("#e1e1e1"));
                }

                // Returning false leaves the event unconsumed, so the button still receives its
                // normal click.
                return false;
            }
        });

    }

    public void startanimation(TextView s)
    {
        // The text is always read from Scr, whatever view is passed, and is put back on s while it
        // slides out. The only caller passes Scr.
        String temp =Scr.getText().toString();
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top);

        s.startAnimation(anim);
        s.setText(temp);
    }

    public void endanimation(TextView s, String currentText)
    {
        // The slide-in animation comes from AppCompat's resources, and the new text is set as it
        // starts.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_top);
        s.startAnimation(anim);
        s.setText(currentText);
    }
}

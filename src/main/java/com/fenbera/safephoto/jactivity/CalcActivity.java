/*
 * Runs a four-operation calculator on BigDecimal values: onCreate makes one button per character
 * of KEYS, and each button hands its character to press(). Between presses, press() keeps entry
 * (the digits typed since the last operator), result (the running value) and pending. An operator
 * key first folds the entry into result with the pending operator, then becomes the new pending
 * one; '=' clears it and 'C' resets all three.
 */
package com.fenbera.safephoto.jactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.fenbera.safephoto.R;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * The calculator the app hides behind. Each operator works on the result so far, as on a pocket
 * calculator.
 */
public class CalcActivity extends BaseActivity {

    /**
     * Each character becomes one button, in this order, and is the key that press() receives.
     */
    private static final String KEYS = "789÷456×123-0.=+C";

    private TextView display;
    private BigDecimal result;
    // The operator waiting for its right operand, 0 for none.
    private char pending;
    private String entry = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc);
        display = findViewById(R.id.tv_display);
        GridLayout keys = findViewById(R.id.gl_keys);
        for (final char key : KEYS.toCharArray()) {
            Button button = new Button(this);
            button.setText(String.valueOf(key));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    press(key);
                }
            });
            keys.addView(button, getResources().getDisplayMetrics().widthPixels / 4, GridLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    private void press(char key) {
        if (key == 'C') {
            result = null;
            pending = 0;
            entry = "";
            display.setText("0");
        } else if (Character.isDigit(key) || key == '.') {
            // A second dot is ignored and a leading dot gets a zero, so typing ".5" shows "0.5".
            if (key != '.' || !entry.contains(".")) {
                entry = (entry.isEmpty() && key == '.' ? "0" : entry) + key;
            }
            display.setText(entry);
        } else {
            if (!entry.isEmpty()) {
                BigDecimal number = new BigDecimal(entry);
                entry = "";
                try {
                    // With no pending operator, the entry replaces result, so digits typed after
                    // '=' start afresh: "2+3=" followed by "4+" leaves result 4. Division keeps 16
                    // significant digits, so 1÷3 does not throw; division by zero does.
                    result = pending == 0 ? number : pending == '+' ? result.add(number)
                            : pending == '-' ? result.subtract(number) : pending == '×' ? result.multiply(number)
                            : result.divide(number, MathContext.DECIMAL64);
                } catch (ArithmeticException e) {
                    // Resetting through 'C' clears the state first, and then the error text
                    // replaces the "0" that the reset shows.
                    press('C');
                    display.setText(R.string.calc_error);
                    return;
                }
            }
            // An operator before any number leaves result null and changes nothing. An operator
            // right after another only replaces pending, so "5+×3=" shows 15.
            if (result != null) {
                pending = key == '=' ? 0 : key;
                // Stripping zeros and using plain notation makes 7÷2 show "3.5" and 10×10 show
                // "100" rather than "1E+2".
                display.setText(result.stripTrailingZeros().toPlainString());
            }
        }
    }
}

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
 * calculator; "=" shows the result and C clears.
 */
public class CalcActivity extends BaseActivity {

    private static final String KEYS = "789÷456×123-0.=+C";

    private TextView display;
    /**
     * The result so far; null before the first number.
     */
    private BigDecimal result;
    /**
     * The operator waiting for its right operand; 0 for none.
     */
    private char pending;
    private String entry = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc);
        display = (TextView) findViewById(R.id.tv_display);
        GridLayout keys = (GridLayout) findViewById(R.id.gl_keys);
        for (final char key : KEYS.toCharArray()) {
            Button button = new Button(this);
            button.setText(String.valueOf(key));
            button.setTextSize(24);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    press(key);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            keys.addView(button, params);
        }
    }

    private void press(char key) {
        if (key == 'C') {
            clear();
            display.setText("0");
        } else if (Character.isDigit(key) || key == '.') {
            if (key != '.' || !entry.contains(".")) {
                entry = (entry.isEmpty() && key == '.' ? "0" : entry) + key;
            }
            display.setText(entry);
        } else {
            if (!entry.isEmpty()) {
                BigDecimal number = new BigDecimal(entry);
                entry = "";
                try {
                    result = pending == 0 ? number : apply(result, pending, number);
                } catch (ArithmeticException e) {
                    clear();
                    display.setText(R.string.calc_error);
                    return;
                }
            }
            if (result != null) {
                pending = key == '=' ? 0 : key;
                display.setText(result.stripTrailingZeros().toPlainString());
            }
        }
    }

    private void clear() {
        result = null;
        pending = 0;
        entry = "";
    }

    private static BigDecimal apply(BigDecimal left, char operator, BigDecimal right) {
        switch (operator) {
            case '+':
                return left.add(right);
            case '-':
                return left.subtract(right);
            case '×':
                return left.multiply(right);
            default:
                return left.divide(right, MathContext.DECIMAL64);
        }
    }
}

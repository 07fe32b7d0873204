/*
 * Key presses drive a small state machine. cur holds the number being typed, first the left
 * operand, op the pending operator, and done marks cur as a finished result. An operator folds
 * first, op and cur into first through calc; "=" shows the result and clears first; C resets
 * everything. Whenever first is set, op is set too.
 */
package com.vr9.cv62.tvl.more.calculator;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A four-function calculator. The display shows what is typed ("12 + 30") and, after "=", the
 * result ("42"); operators chain (12 + 30 − 2 works left to right).
 */
public class CalculatorActivity extends BaseActivity {
    private TextView display;
    private String first;
    private String op;
    private String cur = "";
    private boolean done;

    /** a op b with op one of + − × ÷, formatted without trailing zeros ("42", "3.5"); null on division by zero. */
    public static String calc(String a, String op, String b) {
        BigDecimal x = new BigDecimal(a), y = new BigDecimal(b), r;
        switch (op) {
            case "+": r = x.add(y); break;
            case "−": r = x.subtract(y); break;
            case "×": r = x.multiply(y); break;
            // Any other operator divides.
            default:
                if (y.signum() == 0) {
                    return null;
                }
                r = x.divide(y, MathContext.DECIMAL64);
        }
        // toPlainString turns 2 × 5 into "10" rather than the "1E+1" that stripTrailingZeros alone
        // would give. 1 ÷ 3 keeps 16 digits: "0.3333333333333333".
        return r.stripTrailingZeros().toPlainString();
    }

    @Override
    public int getLayout() {
        return R.layout.tool_calculator;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        display = findViewById(R.id.tool_calc_display);
        listen((ViewGroup) findViewById(R.id.tool_calc_keys));
    }

    private void listen(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button) {
                // The button's own label is the key, so labels must be exactly these characters,
                // including "−", "×" and "÷" rather than their ASCII look-alikes.
                v.setOnClickListener(b -> onKey(((Button) b).getText().toString()));
            } else if (v instanceof ViewGroup) {
                listen((ViewGroup) v);
            }
        }
    }

    private void onKey(String key) {
        if (key.equals("C")) {
            first = op = null;
            cur = "";
            done = false;
            display.setText("0");
            return;
        }
        if (key.equals("=")) {
            // Ignored without both a pending operation and a second number, for example after "12
            // +".
            if (first == null || cur.isEmpty()) {
                return;
            }
            String r = calc(first, op, cur);
            first = op = null;
            cur = r == null ? "" : r;
            // After a result, an operator continues from it, while a digit starts a new number.
            // After an error, both first and cur are cleared.
            done = r != null;
            display.setText(r == null ? getString(R.string.tool_calc_error) : r);
            return;
        }
        if ("+−×÷".contains(key)) {
            // Chaining: 12 + 30 followed by "−" computes 42 and shows "42 − ". An operator right
            // after another only replaces it; one with nothing typed is ignored.
            if (first != null && !cur.isEmpty()) {
                String r = calc(first, op, cur);
                if (r == null) {
                    first = op = null;
                    cur = "";
                    display.setText(R.string.tool_calc_error);
                    return;
                }
                first = r;
            } else if (!cur.isEmpty()) {
                first = cur;
            } else if (first == null) {
                return;
            }
            op = key;
            cur = "";
            done = false;
        } else {
            if (done) {
                cur = "";
                done = false;
            }
            // A second decimal point is ignored, and one on an empty number becomes "0.". A lone
            // "0" is replaced by the next digit, so "0" then "7" gives "7".
            if (key.equals(".")) {
                if (cur.contains(".")) {
                    return;
                }
                cur = cur.isEmpty() ? "0." : cur + ".";
            } else {
                cur = cur.equals("0") ? key : cur + key;
            }
        }
        display.setText(first == null ? cur : first + " " + op + " " + cur);
    }
}

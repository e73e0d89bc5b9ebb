/* Stand-in for GridPasswordView (not served by any registry): a row of six cells that takes digits from the keyboard (key events or the soft keyboard), deletes with DEL, and shows the digits as dots until the visibility is toggled. */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {

    private static final int LENGTH = 6;
    private static final String DOT = "\u25CF";

    private final TextView[] cells = new TextView[LENGTH];
    private final StringBuilder password = new StringBuilder();
    private boolean passwordVisible;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are not read in this stub, so every view has six cells with fixed colors and
     * text size, unlike the library, which takes the password length, colors and text size from
     * its gpv XML attributes.
     */
    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(20);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.GRAY);
            cell.setBackgroundDrawable(border);
            cells[i] = cell;
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(GridPasswordView.this, 0);
                }
            }
        });
    }

    public String getPassWord() {
        return password.toString();
    }

    public void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        showCells();
    }

    private void showCells() {
        for (int i = 0; i < LENGTH; i++) {
            String text = "";
            if (i < password.length()) {
                text = passwordVisible ? String.valueOf(password.charAt(i)) : DOT;
            }
            cells[i].setText(text);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            type(String.valueOf((char) ('0' + keyCode - KeyEvent.KEYCODE_0)));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
                showCells();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void type(CharSequence text) {
        for (int i = 0; i < text.length() && password.length() < LENGTH; i++) {
            if (Character.isDigit(text.charAt(i))) {
                password.append(text.charAt(i));
            }
        }
        showCells();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                type(text);
                return true;
            }
        };
    }
}

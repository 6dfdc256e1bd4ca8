/*
 * Formats phone input in an EditText as dash-separated groups of 3, 3 and the rest, and styles a
 * button as filled or unselected depending on whether the field has text. A key listener set in
 * the constructor flags delete presses, so the next afterTextChanged skips regrouping and the user
 * can erase dashes. Regrouping detaches the watcher around setText so the change does not re-enter
 * it.
 */
package com.ad.saferwatch.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ad.saferwatch.R;

public class PhoneNumberTextWatcher implements TextWatcher {

    private static final String TAG = PhoneNumberTextWatcher.class.getSimpleName();

    private Button btnNext;
    private TextView tvError;
    private EditText edTxt;
    /**
     * Set by the key listener on delete and cleared after one skipped formatting pass.
     */
    private boolean isDelete;


    public PhoneNumberTextWatcher(final EditText edTxt, TextView tvError, Button btnNext) {
        this.tvError = tvError;
        this.edTxt = edTxt;
        this.btnNext = btnNext;
        edTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    isDelete = true;
                }
                // Returning false leaves the key unconsumed, so the EditText still performs the
                // deletion.
                return false;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable edit) {

        // Both branches clear the error text; only the button colour and border depend on
        // emptiness.
        if(TextUtils.isEmpty(edit)){
            tvError.setText("");
            btnNext.setTextColor(btnNext.getContext().getResources().getColor(R.color.btn_color_unselected));
            btnNext.setBackgroundResource(R.drawable.btn_border_unselected);
        }else {
            tvError.setText("");
            btnNext.setTextColor(btnNext.getContext().getResources().getColor(R.color.btn_color_fill));
            btnNext.setBackgroundResource(R.drawable.btn_border_fill);
        }

        // A full formatted number is 12 characters, so 12 still regroups, but from 13 on the text
        // is left as typed.
        if(edit.length() > 12) {
            return;
        }

        if (isDelete) {
            isDelete = false;
            return;
        }

        String initial = edit.toString();

        if (initial != null && initial.length() > 0) {

            // remove existing dashes before regrouping as XXX-XXX-XXXX
            initial = initial.replace("-", "");

            String part1 = "";
            String part2 = "";
            String part3 = "";

            // For "1234567", part1 is "123", part2 "456" and part3 "7", giving "123-456-7"; for
            // "12345" the result is "123-45".
            if (initial.length() >= 3)
                part1 = initial.substring(0, 3);
            else if (initial.length() < 3)
                part1 = initial.substring(0, initial.length());

            if(initial.length() >= 6){
                part2 = initial.substring(3, 6);
                part3 = initial.substring(6);
            }else if(initial.length() > 3 && initial.length() < 6){
                part2 = initial.substring(3);
            }

            StringBuffer buffer = new StringBuffer();

            if(part1 != null && part1.length() > 0){
                buffer.append(part1);
                // A dash follows every complete group, even with nothing after it, so typing "123"
                // becomes "123-".
                if(part1.length() == 3)
                    buffer.append("-");
            }

            if(part2 != null && part2.length() > 0){
                buffer.append(part2);
                if(part2.length() == 3)
                    buffer.append("-");
            }

            if(part3 != null && part3.length() > 0){
                buffer.append(part3);
            }

            edTxt.removeTextChangedListener(this);
            edTxt.setText(buffer.toString());
            // The cursor moves to the end because setText would otherwise reset its position.
            edTxt.setSelection(edTxt.getText().toString().length());
            edTxt.addTextChangedListener(this);
        }else{
            // Reached when the text is empty and no delete was flagged; it rewrites the empty text
            // with the watcher detached.
            edTxt.removeTextChangedListener(this);
            edTxt.setText("");
            edTxt.addTextChangedListener(this);
        }
    }

}

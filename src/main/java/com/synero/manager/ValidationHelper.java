/*
 * Checks text fields wrapped in Material TextInputLayouts and shows a given error message on the
 * layout when a field is invalid. Each check trims the text first. On failure it sets the error
 * and hides the soft keyboard. On success it turns the error display off. The stored Context is
 * used only to get the input method service for hiding the keyboard.
 */
package com.synero.manager;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class ValidationHelper {

    private Context context = null;


    /**
     * Constructor
     */
    public ValidationHelper(Context context) {
        this.context = context;
    }

    /**
     * Validation of EditText Filled
     */
    public Boolean isEditTextFilled(EditText editText,
                                    TextInputLayout textInputLayout, String errMessage) {
        // Text made only of whitespace trims to empty, so it counts as not filled.
        if (editText.getText().toString().trim().isEmpty()) {
            textInputLayout.setError(errMessage);
            hideKeyboardFrom(editText);
            return false;
        } else {
            // Disabling the error both clears a message shown earlier and removes the space
            // reserved for it.
            textInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Validation of EditText Email
     */
    public Boolean isEditTextEmail(EditText editText,
                                   TextInputLayout textInputLayout, String errMessage) {
        String email = editText.getText().toString().trim();
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            textInputLayout.setError(errMessage);
            hideKeyboardFrom(editText);
            return false;
        } else {
            textInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Hide Keyboard
     */
    private void hideKeyboardFrom(View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // These flags hide only a keyboard that was not explicitly forced open.
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

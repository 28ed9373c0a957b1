/*
 * Checks ValidationHelper's two field checks against a real TextInputLayout: each returns whether
 * the EditText passes, sets the given message as the error when it fails, and clears the error
 * when it passes.
 */
package com.synero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ValidationHelper sets or clears the TextInputLayout's error. */
@RunWith(RobolectricTestRunner.class)
public class ValidationHelperTest {

    @Test
    public void filledAndEmailChecksSetOrClearTheError() {
        // TextInputLayout needs a Material Components theme, so the application context is wrapped
        // in one.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        TextInputLayout layout = new TextInputLayout(context);
        EditText field = new EditText(context);
        ValidationHelper helper = new ValidationHelper(context);

        assertFalse(helper.isEditTextFilled(field, layout, "required"));
        assertEquals("required", layout.getError().toString());
        // The spaces around the address make neither the filled check nor the email check fail.
        field.setText("  ali@example.com ");
        assertTrue(helper.isEditTextFilled(field, layout, "required"));
        // A pass turns the error off, and after the email check the error reads null.
        assertFalse(layout.isErrorEnabled());

        assertTrue(helper.isEditTextEmail(field, layout, "bad e-mail"));
        assertNull(layout.getError());
        // An address with nothing after @ fails and sets the message.
        field.setText("ali@");
        assertFalse(helper.isEditTextEmail(field, layout, "bad e-mail"));
        assertEquals("bad e-mail", layout.getError().toString());
    }
}

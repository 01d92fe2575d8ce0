/*
 * TextWatcher that does its only work in onTextChanged. Each insertion stores its start and end
 * offsets, and deletions leave them as they were.
 */
package emoji;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Records the range of the last inserted text. */
public class EditTextWatcher implements TextWatcher {
    /**
     * Both stay -1 until the first insertion.
     */
    public int lastStart = -1, lastEnd = -1;

    public EditTextWatcher(EditText editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > 0) {
            lastStart = start;
            // The end is exclusive: typing two characters at offset 5 gives 5 and 7.
            lastEnd = start + count;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

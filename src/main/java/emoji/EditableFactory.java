package emoji;

import android.text.Editable;
import android.text.SpannableStringBuilder;

/**
 * Editable factory that returns SpannableStringBuilder copies of the source. The static fields
 * give a shared instance slot, a lock and a class reference.
 */
public class EditableFactory extends Editable.Factory {
    public static volatile EditableFactory instance;
    public static final Object lock = new Object();
    public static Class<?> watcherClass;

    @Override
    public Editable newEditable(CharSequence source) {
        return new SpannableStringBuilder(source);
    }
}

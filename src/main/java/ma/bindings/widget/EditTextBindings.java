/*
 * Builds, for each EditText, one two-way bindable String property backed by the widget's text.
 * Writes replace the text only when it differs and then move the cursor to the end. The observable
 * replays the latest text, fed by a watcher after every edit. A weak-keyed cache hands back the
 * same property while it is still reachable.
 */
package ma.bindings.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import ma.bindings.property.BaseProperty;

import rx.Observable;
import rx.Observer;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

/**
 * Helps binding to the text value of {@link EditText}.
 *
 */
public class EditTextBindings {
  /**
   * Both the EditText keys and the property values are held weakly.
   */
  private static WeakHashMap<EditText, WeakReference<BaseProperty<String>>> cache = new WeakHashMap<>();

  /**
   * Binds to the text value of the EditText
   *
   * @param editText The EditText to bind to.
   * @return The bindable two-way property.
   */
  public static BaseProperty<String>
  textProperty(EditText editText) {
    BaseProperty<String> property;

    WeakReference<BaseProperty<String>> placeholder = cache.get(editText);
    // Each rebuild adds another watcher, because watchers are added rather than replaced.
    if(placeholder == null || placeholder.get() == null) {
      Subject<String, String> subject
          = BehaviorSubject.create(editText.getText().toString());
      property = new BaseProperty<String>() {
        @Override
        public String get() {
          return editText.getText().toString();
        }

        @Override
        public Observable<String> observe() {
          return subject;
        }

        @Override
        public void set(String s) {
          // The equality check stops loops: setText fires the watcher, and a two-way binding would
          // otherwise write the same text back.
          if(!editText.getText().toString().equals(s)) {
            editText.setText(s);
            // Without this, replacing the text would leave the cursor at the start.
            editText.setSelection(editText.length());
          }
        }
      };

      // Holding the subject weakly lets it be collected together with the property.
      WeakReference<Subject<String, String>> subjectPlaceholder = new WeakReference(subject);
      TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          // A stale watcher whose subject is gone removes itself on the next edit.
          Observer<String> __subject = subjectPlaceholder.get();
          if(__subject != null)
            __subject.onNext(s.toString());
          else
            editText.removeTextChangedListener(this);
        }
      };

      editText.addTextChangedListener(watcher);
      cache.put(editText, new WeakReference<>(property));
    } else {
      property = placeholder.get();
    }

    return property;
  }
}

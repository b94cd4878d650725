/*
 * Builds, for each checkbox, one two-way bindable Boolean property. Reads and writes go straight
 * to the checkbox's checked state, and its observable replays the latest state reported by the
 * checked-change listener. A weak-keyed cache returns the same property while it is still
 * reachable, and otherwise a new one is built.
 */
package ma.bindings.widget;

import android.widget.CheckBox;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import ma.bindings.property.BaseProperty;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Utilities for working with two-way bindings on a checkbox.
 */
public class CheckBoxBindings {

  /**
   * The checkbox keys are weak and the properties are held only through weak references, so the
   * cache keeps neither alive.
   */
  private static WeakHashMap<CheckBox, WeakReference<BaseProperty<Boolean>>> cache = new WeakHashMap<>();

  /**
   * Get a two-way bindable property on the checkbox.
   *
   * @param checkBox The checkbox for which the property should be returned.
   * @return A two-way bindable property
   */
  public static BaseProperty<Boolean>
  checkedProperty(CheckBox checkBox) {
    BaseProperty<Boolean> property;
    WeakReference<BaseProperty<Boolean>> placeholder = cache.get(checkBox);
    // A property is rebuilt when none was cached or the cached one has been collected.
    if(placeholder == null || placeholder.get() == null) {
      BehaviorSubject<Boolean> subject
          = BehaviorSubject.create(checkBox.isChecked());
      property = new BaseProperty<Boolean>() {
        @Override
        public Boolean get() {
          return checkBox.isChecked();
        }

        @Override
        public Observable<Boolean> observe() {
          return subject;
        }

        @Override
        public void set(Boolean value) {
          // The value must be non-null because it is unboxed here. Skipping equal values avoids
          // firing the listener again.
          if (checkBox.isChecked() != value)
            checkBox.setChecked(value);
        }
      };

      // The listener holds the subject only weakly. Once the property and its subject are
      // collected, the next check change detaches the listener.
      WeakReference<BehaviorSubject<Boolean>> subjectPlaceholder = new WeakReference(subject);
      // This replaces any checked-change listener already set on the checkbox.
      checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
        BehaviorSubject<Boolean> __subject = subjectPlaceholder.get();
        if(__subject != null)
          __subject.onNext(isChecked);
        else
          checkBox.setOnCheckedChangeListener(null);
      });
      cache.put(checkBox, new WeakReference<>(property));
    } else
      property = placeholder.get();

    return property;
  }
}

package ma.bindings.widget;

import android.os.Bundle;
import android.os.Parcelable;
import java.io.Serializable;
import java.lang.reflect.Field;
import ma.bindings.property.BaseProperty;

/**
 * Base of a bindable object whose {@link BindField} properties can be saved to and restored from
 * a {@link Bundle}, each under its field name.
 */
public class BindingWidget {

  /**
   * Saves the value of every {@link BindField} property of this object.
   *
   * @return A bundle holding each value that can be stored in a bundle.
   */
  public Bundle createBundle() {
    Bundle bundle = new Bundle();
    // Walks up from the runtime class and stops before BindingWidget, so the fields declared at
    // every subclass level are covered and BindingWidget's own are not.
    for (Class<?> c = getClass(); c != null && c != BindingWidget.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        Object value = boundValue(field);
        // Parcelable is tested first, so a value that is both is stored as a Parcelable. Null
        // values and values of neither kind are not saved.
        if (value instanceof Parcelable) {
          // Field names are the keys. When a class and its superclass have fields of the same
          // name, the superclass is visited later and its value overwrites the entry.
          bundle.putParcelable(field.getName(), (Parcelable) value);
        } else if (value instanceof Serializable) {
          bundle.putSerializable(field.getName(), (Serializable) value);
        }
      }
    }
    return bundle;
  }

  /**
   * Sets each {@link BindField} property of this object whose field name the bundle holds.
   *
   * @param bundle A bundle made by {@link #createBundle()}.
   */
  @SuppressWarnings("unchecked")
  public void loadBundle(Bundle bundle) {
    for (Class<?> c = getClass(); c != null && c != BindingWidget.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        // Only names the bundle holds are set, so other properties keep their current values.
        if (field.isAnnotationPresent(BindField.class) && bundle.containsKey(field.getName())) {
          // A BindField field must hold a BaseProperty: anything else throws ClassCastException
          // here, while createBundle skips it.
          BaseProperty<Object> property = (BaseProperty<Object>) read(field);
          if (property != null) {
            property.set(bundle.get(field.getName()));
          }
        }
      }
    }
  }

  private Object boundValue(Field field) {
    if (!field.isAnnotationPresent(BindField.class)) {
      return null;
    }
    Object property = read(field);
    return property instanceof BaseProperty ? ((BaseProperty<?>) property).get() : null;
  }

  private Object read(Field field) {
    try {
      // Lets private fields be read. If access still fails, the field counts as null and is
      // skipped.
      field.setAccessible(true);
      return field.get(this);
    } catch (IllegalAccessException e) {
      return null;
    }
  }
}

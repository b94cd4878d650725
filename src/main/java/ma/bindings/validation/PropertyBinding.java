package ma.bindings.validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ma.bindings.property.Value2;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

/**
 * Binds a property to validators: the binding is an observable value that is {@code true} while
 * the current value of the property passes all of them, and it keeps the error messages of the
 * validators that fail.
 *
 * @param <T> The type of the validated property.
 */
public class PropertyBinding<T> implements ma.bindings.property.ObservableValue<Boolean> {

  /**
   * Holds the latest validity. It is null until the first full set of verdicts has arrived.
   */
  private final Value2<Boolean> valid = Value2.create();
  /**
   * Replaced as a whole on every update, never changed in place, so a list already handed out
   * stays as it was.
   */
  private List<String> errors = Collections.emptyList();

  private PropertyBinding(ma.bindings.property.ObservableValue<T> property,
                          List<ObservableValue<? super T>> validators) {
    // Every value of the property is checked by all validators together, and a newer value drops
    // the verdicts still coming for the previous one. The subscription lives as long as the
    // property does, like the one of a CombinedProperty.
    property.observe()
        .switchMap(value -> {
          // With no validators this list is empty, combineLatest emits no verdict, and the
          // validity stays null.
          List<Observable<String>> verdicts = new ArrayList<>();
          for (ObservableValue<? super T> validator : validators) {
            verdicts.add(validator.validate(value));
          }
          // combineLatest waits for one verdict from every validator, then emits all of them again
          // whenever one changes; the results keep the order of the validators.
          return Observable.combineLatest(verdicts, results -> results);
        })
        .subscribe(this::update);
  }

  /**
   * Creates a binding that validates a property with the given validators.
   *
   * @param property   The property whose values are checked.
   * @param validators The validators that all have to pass; one typed on a supertype of T, e.g.
   *                   CharSequence, also checks a String property.
   * @param <T>        The type of the property.
   * @return A new binding whose value is the validity of the property.
   */
  @SafeVarargs
  public static <T> PropertyBinding<T> create(@NotNull ma.bindings.property.ObservableValue<T> property,
                                              @NotNull ObservableValue<? super T>... validators) {
    // The list is fixed-size and backed by the varargs array.
    return new PropertyBinding<>(property, Arrays.asList(validators));
  }

  /**
   * Combines the validity of bindings.
   *
   * @param bindings The bindings to combine.
   * @return An observable that is {@code true} while all bindings are valid.
   */
  public static Observable<Boolean> combine(@NotNull PropertyBinding<?>... bindings) {
    List<Observable<Boolean>> validities = new ArrayList<>();
    for (PropertyBinding<?> binding : bindings) {
      validities.add(binding.observe());
    }
    // Emits only once every binding's observe() has emitted, then again on each change of any of
    // them.
    return Observable.combineLatest(validities, results -> {
      for (Object result : results) {
        // A null validity also counts as invalid here.
        if (!Boolean.TRUE.equals(result)) {
          return false;
        }
      }
      return true;
    });
  }

  /**
   * Returns whether the current value passes all validators.
   *
   * @return The validity, null only before the property has given a value.
   */
  @Override
  public Boolean get() {
    return valid.get();
  }

  @Override
  public Observable<Boolean> observe() {
    return valid.observe();
  }

  /**
   * Returns the error messages of the validators that fail on the current value, in the order of
   * the validators; validators without a message add none.
   *
   * @return The messages, empty while the value is valid.
   */
  public List<String> getErrors() {
    return errors;
  }

  private void update(Object[] verdicts) {
    boolean passes = true;
    List<String> messages = new ArrayList<>();
    for (Object verdict : verdicts) {
      // null means the validator passes; any string, even an empty one, means it fails.
      if (verdict != null) {
        passes = false;
        // An empty message fails the value but is not listed, so getErrors can be empty while
        // get() is false.
        if (!((String) verdict).isEmpty()) {
          messages.add((String) verdict);
        }
      }
    }
    // The messages are stored before the validity is pushed, so observers that read them see the
    // ones of the new verdict.
    errors = Collections.unmodifiableList(messages);
    valid.set(passes);
  }
}

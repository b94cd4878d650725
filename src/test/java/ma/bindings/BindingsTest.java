/*
 * Exercises the binding library under Robolectric. It covers one-way and two-way bindings between
 * value holders through a manager, a property computed from several observables, and a command
 * bound to a view's clicks and enabled state. It also covers an event source, properties that
 * track a text field and a checkbox, and a validation result that follows both a property and a
 * value it is compared with. Each test builds its own objects, so no state is shared between
 * tests.
 */
package ma.bindings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import ma.bindings.command.FunctionCommand;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.CombinedProperty;
import ma.bindings.property.Value2;
import ma.bindings.validation.BindingValidators;
import ma.bindings.validation.PropertyBinding;
import ma.bindings.widget.CheckBoxBindings;
import ma.bindings.widget.CommandBinder;
import ma.bindings.widget.EditTextBindings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

  @Test
  public void propertyNotifiesItsBindersUntilUnbound() {
    BindingManager manager = new BindingManager();
    Value2<String> source = Value2.create("a");
    Value2<String> target = Value2.create();
    // Binding copies the source's current value right away, which is why the target already reads
    // "a" before any set.
    Subscription s = manager.bindOneWay(source, target);
    assertEquals("a", target.get());
    source.set("b");
    assertEquals("b", target.get());
    // Unbinding a subscription the manager holds returns true; afterwards source changes no longer
    // reach the target, so it stays "b".
    assertTrue(manager.unbind(s));
    source.set("c");
    assertEquals("b", target.get());
  }

  @Test
  public void twoWayBindingCarriesChangesBothWays() {
    BindingManager manager = new BindingManager();
    Value2<Integer> left = Value2.create(1);
    Value2<Integer> right = Value2.create(2);
    // The right side takes the left's value 1 when bound; after that a set on either side reaches
    // the other, as 5 and 7 show.
    manager.bind(left, right, BindingType.TWO_WAY);
    assertEquals(Integer.valueOf(1), right.get());
    right.set(5);
    assertEquals(Integer.valueOf(5), left.get());
    left.set(7);
    assertEquals(Integer.valueOf(7), right.get());
  }

  @Test
  public void combinedPropertyFollowsItsSources() {
    Value2<Integer> a = Value2.create(2);
    Value2<Integer> b = Value2.create(3);
    CombinedProperty<Integer> sum = new CombinedProperty<>(
        Arrays.<Observable<?>>asList(a.observe(), b.observe()),
        args -> (Integer) args[0] + (Integer) args[1]);
    assertEquals(Integer.valueOf(5), sum.get());
    b.set(10);
    assertEquals(Integer.valueOf(12), sum.get());
  }

  @Test
  public void commandRunsOnClickAndDisablesItsViewWhileRunning() {
    PublishSubject<Object> running = PublishSubject.create();
    BehaviorSubject<Boolean> canExecute = BehaviorSubject.create(true);
    List<Object> runs = new ArrayList<>();
    // The function records each value it is run with and returns the running subject, whose
    // completion marks the run as finished.
    FunctionCommand command = new FunctionCommand(value -> {
      runs.add(value);
      return running;
    }, canExecute);
    View view = new View(RuntimeEnvironment.getApplication());
    new CommandBinder().bindCommand(command, view);
    // Idling the main looper runs work posted to the main thread before the view's enabled state
    // is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(view.isEnabled());

    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, runs.size());
    // While running has not completed, the view stays disabled even though canExecute is still
    // true.
    assertFalse(view.isEnabled());

    running.onCompleted();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(view.isEnabled());

    // With no run active, canExecute alone decides, so false disables the view.
    canExecute.onNext(false);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(view.isEnabled());
  }

  @Test
  public void commandWithoutResultGivesAnEmptyObservable() {
    // The function returns null, yet execute still gives an observable, and counting it yields 0
    // items.
    FunctionCommand command = new FunctionCommand(() -> null);
    assertEquals(Integer.valueOf(0), command.execute().count().toBlocking().single());
  }

  @Test
  public void eventReachesItsSubscriberWithSenderAndValue() {
    EventSource<String> source = EventSource.create();
    List<String> got = new ArrayList<>();
    new BindingManager().bindEvent(source, e -> got.add(e.getSender() + ":" + e.getValue()));
    source.fireWithValue("owner", "clicked");
    assertEquals(Arrays.asList("owner:clicked"), got);
  }

  @Test
  public void widgetPropertiesFollowTheirViews() {
    EditText editText = new EditText(RuntimeEnvironment.getApplication());
    BaseProperty<String> text = EditTextBindings.textProperty(editText);
    List<String> seen = new ArrayList<>();
    // Every emission is collected, so the check reads the last entry rather than a fixed index.
    text.observe().subscribe(seen::add);
    editText.setText("typed");
    assertEquals("typed", seen.get(seen.size() - 1));
    text.set("set");
    assertEquals("set", editText.getText().toString());

    CheckBox box = new CheckBox(RuntimeEnvironment.getApplication());
    BaseProperty<Boolean> checked = CheckBoxBindings.checkedProperty(box);
    checked.set(true);
    assertTrue(box.isChecked());
    box.setChecked(false);
    // The property reads the box's current state, so a change made directly on the widget shows up
    // in get.
    assertEquals(Boolean.FALSE, checked.get());
  }

  @Test
  public void validationFollowsThePropertyAndTheValueItIsComparedWith() {
    Value2<String> password = Value2.create("secret");
    Value2<String> repeated = Value2.create("");
    PropertyBinding<String> binding = PropertyBinding.create(repeated,
        BindingValidators.required(), BindingValidators.equalTo(password.observe()));
    // Repeated is empty and differs from the password, so validation is false; once it is "secret"
    // both validators pass. Changing only the password turns it false again, which shows the
    // compared observable is watched as well.
    assertEquals(Boolean.FALSE, binding.get());
    repeated.set("secret");
    assertEquals(Boolean.TRUE, binding.get());
    password.set("other");
    assertEquals(Boolean.FALSE, binding.get());
  }
}

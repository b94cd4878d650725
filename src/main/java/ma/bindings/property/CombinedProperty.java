package ma.bindings.property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func4;
import rx.functions.Func5;
import rx.functions.FuncN;

/**
 * Represents a value which is combined from some source observables.
 *
 * @param <T> The type of the value.
 */
public class CombinedProperty<T> extends Value2<T> {

  private Subscription subscription;

  public CombinedProperty(List<Observable<?>> sources,
                          FuncN<? extends T> combineFunction) {
    List<Observable<?>> startWithValues = new ArrayList<>();
    for (Observable<?> source : sources) {
      // Each source is turned by distinctUntilChanged before combining, so whether and when the combined value is
      // first computed depends on what it yields.
      startWithValues.add(source.distinctUntilChanged());
    }

    // The result is pushed through set, so the current value and observers stay in step. The
    // subscription lives until dispose is called.
    subscription = Observable
        .combineLatest(startWithValues, combineFunction)
        .subscribe(this::set);
  }

  public static <T, X1, X2, X3, X4, X5> CombinedProperty<T> combine5(
      @NotNull ObservableValue<? extends X1> s1,
      @NotNull ObservableValue<? extends X2> s2,
      @NotNull ObservableValue<? extends X3> s3,
      @NotNull ObservableValue<? extends X4> s4,
      @NotNull ObservableValue<? extends X5> s5,
      @NotNull Func5<X1, X2, X3, X4, X5, ? extends T> combiner) {
    // The arguments arrive as an untyped array in the order of the list, so l[0] is s1 and so on.
    // The raw cast removes type checking, and each value is passed unchecked to combiner.
    return new CombinedProperty<>(
        Arrays.asList(
            s1.observe(),
            s2.observe(),
            s3.observe(),
            s4.observe(),
            s5.observe()
        ), l -> (T) ((Func5) combiner).call(l[0], l[1], l[2], l[3], l[4]));
  }

  public static <T, X1, X2, X3, X4> CombinedProperty<T> combine4(
      @NotNull ObservableValue<? extends X1> s1,
      @NotNull ObservableValue<? extends X2> s2,
      @NotNull ObservableValue<? extends X3> s3,
      @NotNull ObservableValue<? extends X4> s4,
      @NotNull Func4<X1, X2, X3, X4, ? extends T> combiner) {
    return new CombinedProperty<>(
        Arrays.asList(
            s1.observe(),
            s2.observe(),
            s3.observe(),
            s4.observe()
        ), l -> (T) ((Func4) combiner).call(l[0], l[1], l[2], l[3]));
  }

  /**
   * Combines three observables together to a single type
   *
   * @param s1         Source 1
   * @param s2         Source 2
   * @param s3         Source 3
   * @param combiner   Mapper from source values to result value
   * @param <T>        Type of the result
   * @param <X1>       Type of the source observable 1
   * @param <X2>       Type of the source observable 2
   * @param <X3>       Type of the source observable 3
   * @return A combined property
   */
  public static <T, X1, X2, X3> CombinedProperty<T> combine3(
      @NotNull ObservableValue<? extends X1> s1,
      @NotNull ObservableValue<? extends X2> s2,
      @NotNull ObservableValue<? extends X3> s3,
      @NotNull Func3<X1, X2, X3, ? extends T> combiner) {
    return new CombinedProperty<>(
        Arrays.asList(
            s1.observe(),
            s2.observe(),
            s3.observe()
        ), l -> (T) ((Func3) combiner).call(l[0], l[1], l[2]));
  }

  /**
   * Combines two observables together to a single type
   *
   * @param s1         Source 1
   * @param s2         Source 2
   * @param combiner   Mapper from source values to result value
   * @param <T>        Type of the result
   * @param <X1>       Type of the source observable 1
   * @param <X2>       Type of the source observable 2
   * @return A combined property
   */
  public static <T, X1, X2> CombinedProperty<T> combine2(
      @NotNull ObservableValue<? extends X1> s1,
      @NotNull ObservableValue<? extends X2> s2,
      @NotNull Func2<X1, X2, ? extends T> combiner) {
    return new CombinedProperty<>(
        Arrays.asList(
            s1.observe(),
            s2.observe()
        ), l -> (T) ((Func2) combiner).call(l[0], l[1]));
  }

  /**
   * Maps a observable from one type to another
   *
   * @param source     The source
   * @param mapper     Mapper from source value to result value
   * @param <T>        Type of the result
   * @param <X1>       Type of the source observable 1
   * @return A combined property
   */
  public static <T, X1> CombinedProperty<T> mapProperty(
      @NotNull ObservableValue<? extends X1> source,
      @NotNull Func1<X1, ? extends T> mapper) {
    // This is a one-source combine, so each emission of source is mapped and stored.
    return new CombinedProperty<>(
        Arrays.asList(
            source.observe()
        ), l -> (T) ((Func1) mapper).call(l[0]));
  }

  /**
   * A combinator that maps input values from the source sequences to the result type.
   * The combination of values occurs as soon as one observable emits a value.
   *
   * @param source1 Source sequence 1
   * @param source2 Source sequence 2
   * @param source3 Source sequence 3
   * @param source4 Source sequence 4
   * @param source5 Source sequence 5
   * @param mapper Mapper from input values to result value.
   * @param <T> Type of the result.
   * @param <X1> Type of input sequence 1.
   * @param <X2> Type of input sequence 2.
   * @param <X3> Type of input sequence 3.
   * @param <X4> Type of input sequence 4.
   * @param <X5> Type of input sequence 5.
   * @return A new instance of a combined property.
   */
  public static <T, X1, X2, X3, X4, X5> CombinedProperty<T> combineObservables5(
      @NotNull Observable<? extends X1> source1,
      @NotNull Observable<? extends X2> source2,
      @NotNull Observable<? extends X3> source3,
      @NotNull Observable<? extends X4> source4,
      @NotNull Observable<? extends X5> source5,
      @NotNull Func5<X1, X2, X3, X4, X5, ? extends T> mapper) {
    // Plain observables are used directly, so the property gets a value only once every source has
    // produced something through distinctUntilChanged.
    return new CombinedProperty<>(Arrays.asList(source1,
        source2,
        source3,
        source4,
        source5
    ), l -> (T) ((Func5) mapper).call(l[0], l[1], l[2], l[3], l[4]));
  }

  /**
   * A combinator that maps input values from the source sequences to the result type.
   * The combination of values occurs as soon as one observable emits a value.
   *
   * @param source1 Source sequence 1
   * @param source2 Source sequence 2
   * @param source3 Source sequence 3
   * @param source4 Source sequence 4
   * @param mapper Mapper from input values to result value.
   * @param <T> Type of the result.
   * @param <X1> Type of input sequence 1.
   * @param <X2> Type of input sequence 2.
   * @param <X3> Type of input sequence 3.
   * @param <X4> Type of input sequence 4.
   * @return A new instance of a combined property.
   */
  @SuppressWarnings("WeakerAccess")
  public static <T, X1, X2, X3, X4> CombinedProperty<T> combineObservables4(
      @NotNull Observable<? extends X1> source1,
      @NotNull Observable<? extends X2> source2,
      @NotNull Observable<? extends X3> source3,
      @NotNull Observable<? extends X4> source4,
      @NotNull Func4<X1, X2, X3, X4, ? extends T> mapper) {
    return new CombinedProperty<>(Arrays.asList(source1,
        source2,
        source3,
        source4
    ), l -> (T) ((Func4) mapper).call(l[0], l[1], l[2], l[3]));
  }

  /**
   * A combinator that maps input values from the source sequences to the result type.
   * The combination of values occurs as soon as one observable emits a value.
   *
   * @param source1 Source sequence 1
   * @param source2 Source sequence 2
   * @param source3 Source sequence 3
   * @param mapper Mapper from input values to result value.
   * @param <T> Type of the result.
   * @param <X1> Type of input sequence 1.
   * @param <X2> Type of input sequence 2.
   * @param <X3> Type of input sequence 3.
   * @return A new instance of a combined property.
   */
  @SuppressWarnings("WeakerAccess")
  public static <T, X1, X2, X3> CombinedProperty<T> combineObservables3(
      @NotNull Observable<? extends X1> source1,
      @NotNull Observable<? extends X2> source2,
      @NotNull Observable<? extends X3> source3,
      @NotNull Func3<X1, X2, X3, ? extends T> mapper) {
    return new CombinedProperty<>(Arrays.asList(source1,
        source2,
        source3
    ), l -> (T) ((Func3) mapper).call(l[0], l[1], l[2]));
  }

  /**
   * A combinator that maps input values from the source sequences to the result type.
   * The combination of values occurs as soon as one observable emits a value.
   *
   * @param source1 Source sequence 1
   * @param source2 Source sequence 2
   * @param mapper Mapper from input values to result value.
   * @param <T> Type of the result.
   * @param <X1> Type of input sequence 1.
   * @param <X2> Type of input sequence 2.
   * @return A new instance of a combined property.
   */
  @SuppressWarnings("WeakerAccess")
  public static <T, X1, X2> CombinedProperty<T> combineObservables2(
      @NotNull Observable<? extends X1> source1,
      @NotNull Observable<? extends X2> source2,
      @NotNull Func2<X1, X2, ? extends T> mapper) {
    return new CombinedProperty<>(Arrays.asList(source1,
        source2
    ), l -> (T) ((Func2) mapper).call(l[0], l[1]));
  }

  /**
   * Maps a observable from one type (input) to another (output)
   *
   * @param source The source observable value
   * @param mapper Mapper from input value to result value
   * @param <T>    Type of the result
   * @param <X1>   Type of the source observable
   * @return A newly creates property
   */
  @SuppressWarnings("WeakerAccess")
  public static <T, X1> CombinedProperty<T> mapObservable(
      @NotNull Observable<? extends X1> source,
      @NotNull Func1<X1, ? extends T> mapper) {
    return new CombinedProperty<>(Arrays.asList(
        source
    ), l -> (T) ((Func1) mapper).call(l[0]));
  }

  /**
   * Calling this more than once is harmless. After it returns, the property keeps its last value
   * but no longer updates.
   */
  public void dispose() {
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
    }
  }
}

package ma.bindings.command;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * A command that passes some data (e.g., clicked item) to this function and executes a
 * certain action.
 */
public class FunctionCommand implements Command {
  private final Func1<Object, Observable<?>> executor;
  private final Observable<Boolean> enabled;

  /**
   * Creates a new instance.
   *
   * @param executor A function that is being executed.
   */
  public FunctionCommand(@NotNull Func1<Object, Observable<?>> executor) {
    // The default enabled state is a one-shot true, so the command is always executable.
    this(executor, Observable.just(true));
  }

  /**
   * Creates a new instance.
   *
   * @param executor A function that is being executed.
   * @param canExecute An expression that indicates, whether the command can be executed or not.
   */
  public FunctionCommand(@NotNull Func1<Object, Observable<?>> executor,
                         @NotNull Observable<Boolean> canExecute) {
    this.executor = executor;
    this.enabled = canExecute;
  }

  /**
   * Creates a new instance.
   *
   * @param executor A function that is being executed.
   */
  public FunctionCommand(@NotNull Func0<Observable<?>> executor) {
    this(executor, Observable.just(true));
  }

  /**
   * Creates a new instance.
   *
   * @param executor A function that is being executed.
   * @param canExecute An expression that indicates, whether the command can be executed or not.
   */
  public FunctionCommand(@NotNull Func0<Observable<?>> executor,
                         @NotNull Observable<Boolean> canExecute) {
    // The command's argument is ignored, so executeWith(x) and execute() behave the same way.
    this.executor = (__) -> executor.call();
    this.enabled = canExecute;
  }

  @Override
  public Observable<?> executeWith(Object value) {
    // When the executor returns null, this substitutes the empty observable, so
    // callers never receive null.
    Observable<?> val = executor.call(value);
    if (val == null)
      return Observable.empty();
    else
      return val;
  }

  @Override
  public Observable<Boolean> canExecute() {
    return enabled;
  }

  @Override
  public Observable<?> execute() {
    // A null argument is passed, so a Func1 executor has to accept null.
    return executeWith(null);
  }
}

package ma.bindings.command;

import rx.Observable;

/**
 * A command that passes some data (e.g., clicked item) to this function and executes a
 * certain action.
 */
public interface Command {

  /**
   * Executes the command with a value that depends on the view itself (e.g., this
   * could be the clicked item).
   *
   * @param value The value for this command.
   * @return An observable retrieving the result of this command.
   */
  Observable<?> executeWith(Object value);

  /**
   * Specifies if the command is currently executable.
   *
   * @return Whether this command can be run or not.
   */
  Observable<Boolean> canExecute();

  /**
   * Executes the command with no specific observable value.
   *
   * @return An observable retrieving the result of this command.
   */
  Observable<?> execute();
}

package ma.bindings.property;

/**
 * A property that can only be set. You can use it to emphasize, that this property is
 * not readable.
 */
public class WriteOnlyProperty<T> implements WritableValue<T> {

  private final WritableValue<T> target;

  /**
   * Creates a new instance of the WriteOnlyProperty from a writable value object.
   *
   * @param target The target that receives all value changes.
   */
  public WriteOnlyProperty(WritableValue<T> target) {
    // No copy is made. Every set goes to the target unchanged.
    this.target = target;
  }

  /**
   * Return a new instance of a WriteOnlyProperty.
   *
   * @param value The source base property.
   * @param <T>   The observable type.
   * @return A new write-only property object.
   */
  public static <T> WriteOnlyProperty<T> wrapWriteOnly(
      WritableValue<T> value) {
    return new WriteOnlyProperty<>(value);
  }

  @Override
  public void set(T value) {
    // Because this type has no get or observe, holders of the wrapper cannot read the target.
    target.set(value);
  }
}

package ma.bindings;

/**
 * Describes, how values shall be bound together.
 */
public enum BindingType {
    /**
     * Binds two properties together, one of the properties will be used as value source.
     */
    ONE_WAY,
    /**
     * Binds two properties together, both properties have to be settable.
     * If one property is set, the other will be set automatically.
     */
    TWO_WAY,
}

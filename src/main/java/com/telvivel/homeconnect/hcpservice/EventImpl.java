package com.telvivel.homeconnect.hcpservice;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

/**
 * <p>Concrete event entity implementation.</p>
 *
 * <p><b>NOTE:</b> The mutator methods of this class may only be invoked by
 * this API internal.</p>
 *
 */
public class EventImpl implements Event {

  /*
   * Observable state; setting an equal value does not notify
   */
  protected final BaseProperty<EventState> eventStateHolder = new Value2<EventState>(EventState.UNDEFINED) {
    // Enum constants are compared by reference, so setting the current state again does not notify
    // observers.
    @Override
    public void set(EventState value) {
      if (value != this.get()){
        super.set(value);
      }
    }
  };
  protected final BaseProperty<SynchronizationState> stateHolder = new Value2<SynchronizationState>(SynchronizationState.UNDEFINED) {
    @Override
    public void set(SynchronizationState value) {
      if (value != this.get()){
        super.set(value);
      }
    }
  };

  /*
   * The event members
   */
  private final EventHandling handling;
  private final String key;
  private final String name;
  private final EventLevel level;

  /*
   * The relation to the parent
   */
  private EntityList parent;

  /**
   * Constructor.
   *
   * @param handling     The interaction level of the event.
   * @param key          Key of the event.
   * @param name         Name of the event.
   * @param level        Event level.
   */
  protected EventImpl(final EventHandling handling, final String key, final String name, final EventLevel level) {

    // Handling, key, name and level are fixed at construction; only the parent and the two
    // observable states change.
    this.handling = handling;
    this.key = key;
    this.name = name;
    this.level = level;
  }

  /**
   * Returns the name of the event.
   *
   * @return The name of the event.
   */
  protected String getName() {
    return name;
  }

  /**
   * Sets the parent of the event.
   *
   * @param parent The parent entity list that contains the event.
   */
  protected void setParent(final EntityList parent) {
    // The parent is not final and starts as null until the owner calls setParent.
    this.parent = parent;
  }

  @Override
  public ObservableValue<EventState> eventState() {
    return eventStateHolder;
  }

  @Override
  public EventHandling getHandling() {
    return handling;
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public EventLevel getLevel() {
    return level;
  }

  @Override
  public EntityList getParent() {
    return parent;
  }

  @Override
  public ObservableValue<SynchronizationState> state() {
    return stateHolder;
  }


}

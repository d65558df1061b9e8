/*
 * Abstract callback given to LocationHandle.init; its one method reports an outcome.
 */
package com.gl;

/**
 * Callback of LocationHandle.
 */
@SuppressWarnings("all")

public abstract class LocationHandleObserver {

    public abstract void fromServerPartsHomeSet(StateType type);
}

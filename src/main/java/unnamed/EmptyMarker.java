package unnamed;

/**
 * Empty marker interface.
 */
interface EmptyMarker {
}

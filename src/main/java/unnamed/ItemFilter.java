package unnamed;

/**
 * Tells WheelViewRecycler which adapter positions keep their views.
 */
public interface ItemFilter {
    /**
     * @param index adapter position
     * @return true if the view at this position is kept
     */
    boolean accept(int index);
}

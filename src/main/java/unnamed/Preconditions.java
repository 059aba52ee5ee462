package unnamed;

class Preconditions {
    private Preconditions() {
    }

    /**
     * Evaluates the boolean parameter and throws an AssertionError if it is
     * false
     */
    public static void checkCondition(boolean condition, String message) {
        if (!condition) {
            // AssertionError is an Error, so catch (Exception) blocks do not stop it.
            throw new AssertionError(message);
        }
    }

    /**
     * Checks a reference to be non-null and returns it.
     */
    public static <T> T checkNotNull(T ref, String message) {
        if (ref == null) {
            // Pass only the name as the message: "url" yields "url should not be null!".
            throw new IllegalArgumentException(message + " should not be null!");
        }
        return ref;
    }

}

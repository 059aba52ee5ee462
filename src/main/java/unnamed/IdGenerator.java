/*
 * Two independent synchronized counters hand out increasing ints: the first calls return 201 and
 * 11, and both counters restart with each process.
 */
package unnamed;

public class IdGenerator {
    private static int orderSeq = 10;
    private static int idSeq = 200;

    public synchronized static int nextId() {
        return ++idSeq;
    }

    public synchronized static int nextOrderSeq() {
        return ++orderSeq;
    }

}

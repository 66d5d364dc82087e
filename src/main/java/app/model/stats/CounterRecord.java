package app.model.stats;

public class CounterRecord {

    /**
     * Boxed, so it may be null, while count and blockCounter default to 0.
     */
    public Long timestamp;
    public int count;
    public int blockCounter;
    public int id;

}

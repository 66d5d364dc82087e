package app.model.stats;

public class CounterRecord {

    /**
     * Boxed, so it may be null, while count and index default to 0.
     */
    public Long timestamp;
    public int count;
    public int index;
    public int id;

}

/*
 * Counter with an id, stamped at construction with the current time in whole epoch seconds.
 */
package app.model.stats;

public class TimedCounter {
    public int id;
    public int count;
    public Long timestamp;

    public TimedCounter(){
        this.timestamp = System.currentTimeMillis()/1000;
    }
}

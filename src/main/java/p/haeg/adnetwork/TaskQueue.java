/*
 * Thread-safe list wrapper in which every access is guarded by one lock object.
 */
package p.haeg.adnetwork;

import java.util.ArrayList;
import java.util.List;

public class TaskQueue<T> {

    /**
     * Static, so all TaskQueue instances share this single lock and block one another.
     */
    public static final Object lock = new Object();
    public final List<T> items = new ArrayList<>();

    public void add(T item) {
        synchronized (lock) {
            items.add(item);
        }
    }

    public int size(){
        synchronized (lock) {
            return items.size();
        }
    }

    public T get(int pos){
        synchronized (lock) {
            // An index at or past the end gives null instead of throwing; a negative index still
            // reaches items.get.
            if(items.size() <= pos){
                return null;
            }else{
                return items.get(pos);
            }
        }
    }

    public void clear(){
        synchronized (lock) {
            items.clear();
        }
    }

}

package com.dranetor.util;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Simple profiling class. Useful for collecting quick timing information
 * about blocks of code.
 */
public class Profiler {

    /**
     * All state is static and shared by every caller.
     */
    public static final String COPYRIGHT = Copyright.COPYRIGHT;

    /** Hoolds profiled information. */
    @SuppressWarnings("unchecked")
    private static Hashtable cTimes = new Hashtable();

    /**
     * Indicates whether the profiler is enabled.
     * System property <code>com.dranetor.profiler.enabled</code>.
     */
    private static boolean cEnabled =
       Boolean.getBoolean("com.dranetor.profiler.enabled");

    /** The last table print time */
    private static long cLastPrintTableTime =
        System.currentTimeMillis();

    /**
     * Create profiling identified by <code>id</code>.
     *
     * @param id The identifing string.
     */
    public static void begin(final String id) {
        begin(id, false);
    }

    /**
     * A simple profiler, which operates as similar to a resource
     * counter.  This function is a shortcut for begin with
     * accumelate as true.
     *
     * @param id The identifing string.
     *
     * @see Profiler.begin
     */
    public static void begin1(final String id) {
        begin(id, true);
    }

    /**
     * Create profiling identified by <code>id</code>,
     * In addition if accumelate is <code>true</code> then keeps
     * adding profiled time to total and upudating count, min, and max.
     *
     * @param id The identifing string.
     * @param accumelate Add result to all results collected.
     */
    public static void begin(final String id, boolean accumelate) {

        // When disabled, begin and end do nothing, so a disabled run costs no table entries.
        if (!cEnabled) return;

        // Accumulating keeps the totals already gathered and only resets the start time; a plain
        // begin replaces the entry and its totals.
        if (accumelate) {
            DataHolder data = (DataHolder)cTimes.get(id);
            if (data != null) {
                data.time = System.currentTimeMillis();
            } else {
                cTimes.put(id, new DataHolder(System.currentTimeMillis()));
            }
        } else {
            cTimes.put(id, new DataHolder(System.currentTimeMillis()));
        }
    }

    /**
     * Stop profiling identified by <code>id</code> and print result.
     *
     * @param id The identifing string.
     */
    public static void end(final String id) {

        end(id, false, false);
    }

    /**
     * A simple profiler, which operates as similar to a resource
     * counter.  This function is a shortcut for end.}
     *
     * @param id The identifing string.
     *
     * @see Profiler.end
     */
    public static void end(final String id, final boolean accumelate) {

        end(id, accumelate, false);
    }

    /**
     * A simple profiler, which operates as similar to a resource
     * counter.  This function is a shortcut for end with
     * accumelate as true and print as true.
     *
     * @param id The identifing string.
     *
     * @see Profiler.end
     * @see Profiler.end(final String id, final boolean accumelate, final boolean printTable)
     */
    public static void end1(final String id) {

        end(id, true, true);
    }

    /**
     * Stop profiling identified by <code>id</code> and print result.
     * If accumelate is true the result is added to previous totals; the
     * totals of <code>id</code> are printed if printTable is false, otherwise
     * the table of all totals is printed at most every two minutes.
     *
     * @param id The identifing string.
     * @param accumelate Add result to all results collected.
     * @param printTable Print the table of all totals.
     */
    @SuppressWarnings("unchecked")
    public static void end(final String id, final boolean accumelate, final boolean printTable) {

        if (!cEnabled) return;

        DataHolder data = null;
        if (accumelate) {
            data = (DataHolder)cTimes.get(id);
            if (data != null) {
                // A repeated end without a new begin measures again from the same start time.
                long duration = System.currentTimeMillis() - data.time;
                data.accTime += duration;
                if (duration < data.min) data.min = duration;
                if (duration > data.max) data.max = duration;
                ++data.count;
                if (printTable) {
                    // Prints the table at most once every 120000 ms (two minutes), and the timer
                    // starts at class load, so the first table can appear only after two minutes.
                    if (System.currentTimeMillis() - cLastPrintTableTime > 120000) {
                        println(new Date().toString());
                        println("Total\tCount\tAvg\tMin\tMax");
                        for (Enumeration enumeration = cTimes.elements();
                             enumeration.hasMoreElements();) {
                            data = (DataHolder)enumeration.nextElement();
                            // entries that never ended have no runs yet
                            println(data.accTime + "\t" + data.count + "\t" +
                                    (data.count != 0 ? data.accTime / data.count : 0) + "\t" +
                                    data.min + "\t" + data.max);
                        }
                        cLastPrintTableTime = System.currentTimeMillis();
                    }
                } else {
                    println(id + "(total): " + data.accTime);
                    println(id + "(count): " + data.count);
                    // This divides without a zero check, but count was incremented just above, so
                    // it is at least 1 here.
                    println(id + "(avg): " + (data.accTime / data.count));
                    println(id + "(min): " + data.min);
                    println(id + "(max): " + data.max);
                }
            }
        } else {
            // A plain end removes the entry, so a second end for the same id prints "Couldn't
            // profile".
            data = (DataHolder)cTimes.remove(id);
            if (data != null) {
                println(id + ": " + (System.currentTimeMillis() - data.time));
            }
        }

        // A table print leaves data non-null, so this message appears only when the id was never
        // begun.
        if (data == null) {
            println("Couldn't profile: " + id);
        }
    }

    /**
     * Print to stderr is profiler is enabled.
     *
     * @param s String to print.
     */
    private static void println(String s) {

        if (cEnabled)
            System.err.println(s);
    }

     /**
      * Internal class.
      * Data holder fot the profiler.
      */
    private static class DataHolder {

        public static final String COPYRIGHT = Copyright.COPYRIGHT;

        /** Start time, and reused as prtinted time */
        long time;
        /** Aggragated time, in milliseconds. */
        long accTime;
        /** Runs. */
        int count;
        /** Maximum result. */
        long max = Long.MIN_VALUE;
        /** Minimum result. */
        long min = Long.MAX_VALUE;

        /**
         * Create a data holder.
         *
         * @param time Start time.
         */
        DataHolder(long time) {
            this.time = time;
        }
    }
}

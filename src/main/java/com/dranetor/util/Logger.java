package com.dranetor.util;

import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Static console logger: a message prints only when its level is nonzero in the low four bits and
 * at most the current debug level, and, for category overloads, when its category bits overlap the
 * enabled set.
 */
public class Logger {

    public static final String COPYRIGHT = Copyright.COPYRIGHT;

    public static final String DEBUG_LEVEL = "monitor.debug.level";
    public static final String DEBUG_CATEGORY = "monitor.debug.category";

    /**
     * Only the low four bits of a level take part in the comparison, so a debug level of 0x13 acts
     * as 3 (WARNING).
     */
    private static final int DEBUG_MASK = 0x0f;

    /**
     * Lower numbers are more severe; a message prints when its level is less than or equal to the
     * configured level, so level 4 prints everything and 1 prints only fatal errors.
     */
    private static final int DEBUG        = 4;
    private static final int WARNING      = 3;
    private static final int ERROR        = 2;
    private static final int FATAL_ERROR  = 1;

    // return warning messages by default
    private static int cDebugLevel = WARNING;

    /**
     * Categories occupy the low sixteen bits; CAT_ALL sets all of them, so it overlaps any nonzero
     * category mask.
     */
    private static final int CATEGORIES_MASK                 = 0xffff;

    public static final int CAT_ALL                          = 0xffff;
    public static final int CAT_NONE                         = 0x0000;  // = no categories
    public static final int CAT_IMPORT                       = 0x0001;  // import/export
    public static final int CAT_EVENT_PROCESSING             = 0x0002;  // event processing and data mapping
    public static final int CAT_EVENT_COLLECTOR              = 0x0004;  // event collector and security
    public static final int CAT_MONITOR_ENGINE               = 0x0008;  // monitor engine and server
    public static final int CAT_BUSINESS_ENGINE              = 0x0010;
    public static final int CAT_DATABASE                     = 0x0020;
    public static final int CAT_SECURITY                     = 0x0040;
    public static final int CAT_ADMIN_MANAGER                = 0x0080;  // admin manager and monitor service
    public static final int CAT_CONFIGURATION                = 0x0100;
    public static final int CAT_REPORT                       = 0x0200;
    public static final int CAT_WFD                          = 0x0400;
    public static final int CAT_REPOSITORY                   = 0x0800;
    public static final int CAT_PERFORMANCE                  = 0x1000;
    public static final int CAT_ERROR_QUEUE		     = 0x2000;	// error queue
    public static final int CAT_EVENT_BUS                    = 0x4000;  // event bus

    /**
     * When set, debug(String) with no category prints nothing; the other uncategorized overloads
     * are not affected.
     */
    private static boolean cIgnoreBlankCategory = false;
    /**
     * Starts at CAT_NONE, so category overloads print nothing unless monitor.debug.category
     * enables something or setCategories is called.
     */
    private static int cDebugCategories;
    

    private static final String VERSION_MESSAGE = "-------------------------------------------------\n" +
												  "    WBI Monitor 424 Fix Pack 4    \n" +
												  "-------------------------------------------------\n";
    static {

        // Read before the categories, but it affects only debug(String) at call time.
        if ("true".equalsIgnoreCase(System.getProperty("monitor.debug.ignoreBlankCategory","false"))) {
            cIgnoreBlankCategory = true;
        }
        cDebugCategories = CAT_NONE;
        // output the version string
        System.err.println(VERSION_MESSAGE);

        // Both properties are read once when the class loads; changing them later has no effect
        // unless the setters are used.
        String dl = System.getProperty(DEBUG_LEVEL);
        String dc = System.getProperty(DEBUG_CATEGORY);

        // A level that does not parse as an integer is ignored and the WARNING default stays.
        if ( dl != null ) {
            try {
                cDebugLevel = Integer.parseInt(dl);
            } catch ( Exception e ) {
            }
        }

        if ( dc != null ) {
            // Names may be separated by spaces, commas or both, and are matched
            // case-insensitively; for example "import, database" gives 0x0001 | 0x0020 = 0x0021.
            StringTokenizer dcTokenizer = new StringTokenizer(dc," ,");
            String tempStr = null;
            boolean goodToken = false;

            try {
                while (dcTokenizer.hasMoreElements()) {
                    tempStr = dcTokenizer.nextToken();
                    if (tempStr == null) {
                        continue;
                    }

                    // ALL is combined with the other names, so "ALL,IMPORT" still gives 0xffff.
                    if (tempStr.trim().equalsIgnoreCase("ALL")) {
                        cDebugCategories |= CAT_ALL;
                        goodToken = true;
                        continue;
                    }

                    // NONE clears everything gathered so far and stops the scan, so names after it
                    // are never read: "IMPORT,NONE,DATABASE" gives 0.
                    if (tempStr.trim().equalsIgnoreCase("NONE")) {
                        cDebugCategories = CAT_NONE;
                        goodToken = true;
                        break;
                    }

                    if (tempStr.trim().equalsIgnoreCase("IMPORT")) {
                        cDebugCategories |= CAT_IMPORT;
                        goodToken = true;
                        continue;
                    }

                    if (tempStr.trim().equalsIgnoreCase("EVENT_PROCESSING")) {
                        cDebugCategories |= CAT_EVENT_PROCESSING;
                        goodToken = true;
                        continue;
                    }

                    if (tempStr.trim().equalsIgnoreCase("EVENT_COLLECTOR")) {
                        cDebugCategories |= CAT_EVENT_COLLECTOR;
                        goodToken = true;
                        continue;
                    }

                    if (tempStr.trim().equalsIgnoreCase("MONITOR_ENGINE")) {
                        cDebugCategories |= CAT_MONITOR_ENGINE;
                        goodToken = true;
                        continue;
                    }

                    if (tempStr.trim().equalsIgnoreCase("BUSINESS_ENGINE")) {
                        cDebugCategories |= CAT_BUSINESS_ENGINE;
                        goodToken = true;
                        continue;
                    }

                    if (tempStr.trim().equalsIgnoreCase("DATABASE")) {
                        cDebugCategories |= CAT_DATABASE;
                        goodToken = true;
                        continue;
                    }

                    if (tempStr.trim().equalsIgnoreCase("SECURITY")) {
                        cDebugCategories |= CAT_SECURITY;
                        goodToken = true;
                        continue;
                    }
					
                    if (tempStr.trim().equalsIgnoreCase("ADMIN_MANAGER")) {
                        cDebugCategories |= CAT_ADMIN_MANAGER;
                        goodToken = true;
                        continue;
                    }

                    if (tempStr.trim().equalsIgnoreCase("CONFIGURATION")) {
                        cDebugCategories |= CAT_CONFIGURATION;
                        goodToken = true;
                        continue;
                    }

                    if (tempStr.trim().equalsIgnoreCase("REPORT")) {
                        cDebugCategories |= CAT_REPORT;
                        goodToken = true;
                        continue;
                    }

                    if (tempStr.trim().equalsIgnoreCase("WFD")) {
                        cDebugCategories |= CAT_WFD;
                        goodToken = true;
                        continue;
                    }

                    if (tempStr.trim().equalsIgnoreCase("REPOSITORY")) {
                        cDebugCategories |= CAT_REPOSITORY;
                        goodToken = true;
                        continue;
                    }

                    if (tempStr.trim().equalsIgnoreCase("PERFORMANCE")) {
                        cDebugCategories |= CAT_PERFORMANCE;
                        goodToken = true;
                        continue;
                    }

                    if (tempStr.trim().equalsIgnoreCase("ERROR_QUEUE")) {
                        cDebugCategories |= CAT_ERROR_QUEUE;
                        goodToken = true;
                        continue;
                    }

                    if (tempStr.trim().equalsIgnoreCase("EVENT_BUS")) {
                        cDebugCategories |= CAT_EVENT_BUS;
                        goodToken = true;
                        continue;
                    }
                    
                }
            } catch ( NoSuchElementException e ) {
                // If the tokenizer fails part way, nothing from the list is kept.
                cDebugCategories = CAT_NONE;
            }
            // A list with no recognized name at all leaves categories at none; unknown names next
            // to a known one are simply skipped.
            if (goodToken == false) {
                cDebugCategories = CAT_NONE;
            }
        }
    }

    /**
     * Get the debug level
     *
     * @return the debug level
     * */
    public static int getDebugLevel(){
        return cDebugLevel;
    }

    /**
     * Set the debug level
     *
     * @param debugLevel debug level
     *
     * */
    public static void setDebugLevel(int debugLevel){

        // The value is not range-checked; shouldDebug uses only its low four bits.
        cDebugLevel = debugLevel;
    }

    /**
     * Get the debug categories
     *
     * @return the debug categories
     * */
    public static int getCategories(){
        return cDebugCategories;
    }

    /**
     * Set the debug categories
     *
     * @param categories the debug categories. These is a bit mask created from CAT_* values.
     * */
    public static void setCategories( int categories ){

        // Replaces the whole mask; any bit outside CAT_* values can still match a caller passing
        // the same bit.
        cDebugCategories = categories;
    }


    /**
     * An alias for printStackTrace(e, true), which prints the stack trace if
     * the debug level is at least ERROR and the categories is all catagories.
     *
     * @param e the error/exception to print the stack trace for
     *
     * @see #printStackTrace
     * */
    public static void printStackTrace(Throwable e){
        // Unlike the error(String) family, this prints without checking any category.
        printStackTrace(e, true);
    }

    /**
     * An alias for printStackTrace(e, true, category), which prints the stack trace if
     * the debug level is at least ERROR and the categories matches.
     *
     * @param e the error/exception to print the stack trace for
     * @param categories the categories this message should printed in. Any combination of CAT_* values bit masked together may be used.
     * 
     * @see #printStackTrace
     * */
    public static void printStackTrace(Throwable e, int categories){
        printStackTrace(e, true, categories);
    }

    /**
     * Prints the stack trace of the error/exception if the debug level permits
     * printing (an {@link #error} or {@link #warning} message would print).
     *
     * @param e the error/exception to print the stack trace for
     * @param error if true, prints <code>e</code> as an error ({@link #error}),
     *              otherwise it is printed as a warning ({@link #warning}).
     */
    public static void printStackTrace(Throwable e, boolean error){
        // Error traces need level >= 2 and warnings level >= 3; the header goes to stderr and the
        // trace goes wherever printStackTrace sends it.
        if (shouldDebug(error ? ERROR : WARNING)) {
            System.err.print(new Date() + ",   ");
            System.err.print(error ? "Error" : "Warning");
            System.err.println(":");
            e.printStackTrace();
        }
    }

    /**
     * Prints the stack trace of the error/exception if the debug level and
     * category permits printing (an {@link #error} or {@link #warning} message
     * would print).
     *
     * @param e the error/exception to print the stack trace for
     * @param error if true, prints <code>e</code> as an error ({@link #error}),
     *              otherwise it is printed as a warning ({@link #warning}).
     * @param categories the categories this message should printed in. Any combination of CAT_* values bit masked together may be used.
     */
    public static void printStackTrace(Throwable e, boolean error, int categories){
        // Both the level and the category overlap must pass before anything is printed.
        if (shouldDebug(error ? ERROR : WARNING, categories)) {
            System.err.print(new Date() + ",   ");
            System.err.print(error ? "Error" : "Warning");
            System.err.println(":");
            e.printStackTrace();
        }
    }

    /**
     * Prints <code>str</code> if the debug level is at least FATAL_ERROR and the category is all categories.
     *
     * @param str the string to print
     */
    public static void fatalError(String str) {
        // The overloads without a category check only the level, so they print whatever the
        // enabled categories are.
        log(str, FATAL_ERROR, true, true);
    }

    /**
     * Prints <code>str</code> if the debug level is at least FATAL_ERROR and the category matches
     *
     * @param str the string to print
     * @param categories the categories this message should printed in. Any combination of CAT_* values bit masked together may be used.
     */
    public static void fatalError(String str, int categories) {
        log(str, FATAL_ERROR, categories, true, true);
    }

    /**
     * Prints <code>str</code> if the debug level is at least ERROR and the category is all categories.
     *
     * @param str the string to print
     */
    public static void error(String str) {
        log(str, ERROR, true, true);
    }

    /**
     * Prints <code>str</code> if the debug level is at least ERROR and the category matches
     *
     * @param str the string to print
     * @param categories the categories this message should printed in. Any combination of CAT_* values bit masked together may be used.
     */
    public static void error(String str, int categories) {
        log(str, ERROR, categories, true, true);
    }

    /**
     * Prints <code>str</code> if the debug level is at least WARNING and the category is all categories.
     *
     * @param str the string to print
     */
    public static void warning(String str) {
        log(str, WARNING, true, true);
    }

    /**
     * Prints <code>str</code> if the debug level is at least WARNING and the category matches
     *
     * @param str the string to print
     * @param categories the categories this message should printed in. Any combination of CAT_* values bit masked together may be used.
     */
    public static void warning(String str, int categories) {
        log(str, WARNING, categories, true, true);
    }

    /**
     * Prints <code>str</code> if the debug level is at least DEBUG and the category is all categories.
     *
     * @param str the string to print
     */
    public static void debug(String str) {
        // This is the only uncategorized call that monitor.debug.ignoreBlankCategory silences.
        if (!cIgnoreBlankCategory)
            log(str, DEBUG, true, true);
    }

    /**
     * Prints <code>str</code> if the debug level is at least DEBUG and the category matches
     *
     * @param str the string to print
     * @param categories the categories this message should printed in. Any combination of CAT_* values bit masked together may be used.
     */
    public static void debug(String str, int categories) {
        log(str, DEBUG, categories, true, true);
    }

    /**
     * Prints <code>str</code> if the debug level is at least DEBUG
     * and the category is all categories, and with newline at the end if <code>println</code> is set to true.
     *
     * @param str the string to print
     * @param println whether to print a newline after the string
     */
    public static void debug(String str, boolean println) {
        // println also controls the timestamp: false gives neither a newline nor a timestamp, so
        // the text continues the current line.
        log(str, DEBUG, println, println);
    }

    /**
     * Prints <code>str</code> if the debug level is at least DEBUG and the category matches,
     * and with newline at the end if <code>println</code> is set to true.
     *
     * @param str the string to print
     * @param println whether to print a newline after the string
     * @param categories the categories this message should printed in. Any combination of CAT_* values bit masked together may be used.
     */
    public static void debug(String str, boolean println, int categories) {
        log(str, DEBUG, categories, println, println);
    }

    /**
     * Begins a DEBUG log statement if the debug level is at least DEBUG.
     * <p>
     * The log statement should be terminated by invoking {@link #endDebug}.
     * <p>
     * This method does not log categories, and will ignore
     * {@link #cIgnoreBlankCategory}.
     * <p>
     * Useful for printing multiple strings and objects if desired.
     *
     * @see #endDebug
     */
    public static void beginDebug() {
        // Prints a timestamp with no newline, so later debug(str, false) calls continue the same
        // line until endDebug ends it.
        log("", DEBUG, false, true);
    }

    /**
     * Ends the DEBUG log statement previous set via {@link #beginDebug}
     * if the debug level is at least DEBUG.
     * <p>
     * This method does not log categories, and will ignore
     * {@link #cIgnoreBlankCategory}.
     *
     * @see #beginDebug
     */
    public static void endDebug() {
        // Ends the line with a newline and no timestamp; it prints only when the debug level
        // allows DEBUG, just as beginDebug does.
        log("", DEBUG, true, false);
    }

    /**
     * Similar to {@link #debug}, except always prints the message
     * and does not print the stack trace.  Generally used for
     * operational messages that are not errors.
     *
     * @param str the string to print
     */
    public static void audit(String str) {
        // Goes to stdout regardless of level or categories, unlike every other method here, which
        // writes to stderr.
        System.out.println(new Date() + " : " + str);
    }

    /**
     * Prints <code>str</code> if the debug level is at least <code>level</code>,
     * and with newline at the end if <code>println</code> is set to true
     * and with a timestamp placed before the output if
     * <code>timestamp</code> is <code>true</code>.
     *
     * @param str the string to print
     * @param println whether to print a newline after the string
     * @param timestamp whether to put a timestamp before the string
     */
    private static void log(String str,
                            int level,
                            boolean println,
                            boolean timestamp) {
      if (shouldDebug(level)) {
        String timestampStr =
            timestamp ? new Date() + " : " : "";
        if (println) {
          System.err.println(timestampStr + str);
        } else {
          // Without a newline a trailing space is added so that consecutive pieces stay apart.
          System.err.print(timestampStr + str + " ");
        }
      }
    }

    /**
     * Prints <code>str</code> if the debug level is at least <code>level</code>
     * and the category matches,
     * and with newline at the end if <code>println</code> is set to true
     * and with a timestamp placed before the output if
     * <code>timestamp</code> is <code>true</code>.
     *
     * @param str the string to print
     * @param println whether to print a newline after the string
     * @param timestamp whether to put a timestamp before the string
     * @param categories the categories this message should printed in. Any combination of CAT_* values bit masked together may be used.
     */
    private static void log(String str,
                            int level,
                            int categories,
                            boolean println,
                            boolean timestamp) {
      if (shouldDebug(level,categories)) {
        String timestampStr =
            timestamp ? new Date() + " : " : "";
        if (println) {
          System.err.println(timestampStr + str);
        } else {
          System.err.print(timestampStr + str + " ");
        }
      }
    }

    // errors with throwables follow

    /**
     * Prints the stack trace of <code>t</code> if the debug level is at least
     * FATAL_ERROR and the categories is all categories.
     *
     * @param t the object to print the stack trace for
     */
    public static void fatalError(Throwable t) {
        log(t, FATAL_ERROR);
    }

    /**
     * Prints the stack trace of <code>t</code> if the debug level is at least
     * FATAL_ERROR and the categories matches.
     *
     * @param t the object to print the stack trace for
     * @param categories the categories this message should printed in. Any combination of CAT_* values bit masked together may be used.
     */
    public static void fatalError(Throwable t, int categories) {
        log(t, FATAL_ERROR, categories);
    }

    /**
     * Prints the stack trace of <code>t</code> if the debug level is at least
     * ERROR and the categories is all categories.
     *
     * @param t the object to print the stack trace for
     */
    public static void error(Throwable t) {
        log(t, ERROR);
    }

    /**
     * Prints the stack trace of <code>t</code> if the debug level is at least
     * ERROR and the categories matches.
     *
     * @param t the object to print the stack trace for
     * @param categories the categories this message should printed in. Any combination of CAT_* values bit masked together may be used.
     */
    public static void error(Throwable t, int categories) {
        log(t, ERROR, categories);
    }

    /**
     * Prints the stack trace of <code>t</code> if the debug level is at least
     * WARNING and the categories is all categories.
     *
     * @param t the object to print the stack trace for
     */
    public static void warning(Throwable t) {
        log(t, WARNING);
    }

    /**
     * Prints the stack trace of <code>t</code> if the debug level is at least
     * WARNING and the categories matches.
     *
     * @param t the object to print the stack trace for
     * @param categories the categories this message should printed in. Any combination of CAT_* values bit masked together may be used.
     */
    public static void warning(Throwable t, int categories) {
        log(t, WARNING, categories);
    }

    /**
     * Prints the stack trace of <code>t</code> if the debug level is at least
     * DEBUG and the categories is all categories.
     *
     * @param t the object to print the stack trace for
     */
    public static void debug(Throwable t) {
        log(t, DEBUG);
    }

    /**
     * Prints the stack trace of <code>t</code> if the debug level is at least
     * DEBUG and the categories matches.
     * @param t the object to print the stack trace for
     * @param categories the categories this message should printed in. Any combination of CAT_* values bit masked together may be used.
     */
    public static void debug(Throwable t, int categories) {
        log(t, DEBUG, categories);
    }

    /**
     * Prints <code>t</code> if the debug level is at least <code>level</code>.
     *
     * @param t the object to print the stack trace for
     */
    private static void log(Throwable t, int level) {
        // Does not check categories, so it prints whenever the level allows.
        if (shouldDebug(level)) {
            System.err.print(new Date() + ": ");
            t.printStackTrace();
        }
    }

    /**
     * Prints <code>t</code> if the debug level is at least <code>level</code>.
     *
     * @param t the object to print the stack trace for
     * @param categories the categories this message should printed in. Any combination of CAT_* values bit masked together may be used.
     */
    private static void log(Throwable t, int level, int categories) {
        if (shouldDebug(level,categories)) {
            System.err.print(new Date() + ": ");
            t.printStackTrace();
        }
    }


    /**
     * Determines if we should output the debug message.
     *
     * @returns true if we should output the debug message, false otherwise
     */
    private static boolean shouldDebug(int debug) {
        // A level whose low four bits are zero never prints, even when the configured level is
        // high.
        if((debug & DEBUG_MASK) != 0) { // a level of zero is never printed
            // Example: with the default level 3, WARNING (3) and ERROR (2) print but DEBUG (4)
            // does not.
            return debug <= (getDebugLevel() & DEBUG_MASK);
        }
        return false;
    }

    /**
     * Determines if a category is enabled for debug output.
     *
     * @param categories the categories to check. Any combination of CAT_* values bit masked together may be used.
     *
     * @returns true if any of the categories is enabled.  False otherwise.
     */
    public static boolean categoriesEnabled(int categories)
    {
        // True when any requested bit is enabled; the level is not considered.
        if((categories & cDebugCategories) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Determines if we should output the debug message.
     *
     * @param categories the categories to check. Any combination of CAT_* values bit masked together may be used.
     *
     *@returns true if should output the debug message
     */
    private static boolean shouldDebug(int debug, int categories) {
        if((debug & DEBUG_MASK) != 0) { // a level of zero is never printed
            // Reads cDebugLevel directly, while the single-argument check calls getDebugLevel;
            // both give the same value.
            if((categories & cDebugCategories) != 0) return (debug <= (cDebugLevel & DEBUG_MASK));
        }
        return false;
    }

}

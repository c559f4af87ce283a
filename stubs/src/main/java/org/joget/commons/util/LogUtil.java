// Stand-in for the Joget server: its log, written to standard output and standard error.
package org.joget.commons.util;

public class LogUtil {

    public static void info(String className, String message) {
        System.out.println("INFO  " + className + " - " + message);
    }

    public static void error(String className, Throwable e, String message) {
        System.err.println("ERROR " + className + " - " + message + " : " + e);
    }
}

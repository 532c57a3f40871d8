/*
 * Holds a single app-wide, mutable token string in a static field.
 */
package com.torlezo.helper;

public final class AppConstants {

    public static String token;

}

/*
 * Holds two public static strings: an action name and a key.
 */
package com.taldeto.global;

public class GlobalConstants {


    public static String actionNewLocation = "action.new.location";
    public static String autoStartKey = "auto_start";
}

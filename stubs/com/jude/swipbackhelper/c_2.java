package com.jude.swipbackhelper;

/**
 * Stand-in: the obfuscated name under which the app also uses {@link SwipeBackHelper} (its static
 * members answer through this name).
 */
public class c_2 extends SwipeBackHelper {
}

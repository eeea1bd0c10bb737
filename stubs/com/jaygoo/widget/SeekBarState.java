package com.jaygoo.widget;

/**
 * Stand-in for the RangeSeekBar library's thumb state (not served); b is the thumb's value (the
 * library's obfuscated field name as the app reads it).
 */
public class SeekBarState {
    public float b;
}

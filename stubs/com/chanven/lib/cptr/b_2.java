package com.chanven.lib.cptr;

/**
 * Stand-in: the obfuscated name under which the app also uses {@link PtrDefaultHandler}.
 */
public abstract class b_2 extends PtrDefaultHandler {
}

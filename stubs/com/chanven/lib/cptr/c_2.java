package com.chanven.lib.cptr;

/**
 * Stand-in: the obfuscated name under which the app also uses {@link PtrHandler}.
 */
public interface c_2 extends PtrHandler {
}

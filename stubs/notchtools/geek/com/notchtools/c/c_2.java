package notchtools.geek.com.notchtools.c;

/**
 * Stand-in for the notch helper library's notch description (obfuscated name, not served): the
 * plain version describes a screen without a notch, so it carries nothing.
 */
public class c_2 {
}

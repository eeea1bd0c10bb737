package notchtools.geek.com.notchtools.c;

/**
 * Stand-in for the notch helper library's callback (obfuscated name, not served): told the
 * screen's notch once the window is set up.
 */
public interface d_2 {

    void a(c_2 property);
}

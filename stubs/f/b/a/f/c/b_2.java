package f.b.a.f.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): marks a mapper
 * class with the revisions of its Lua API.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface b_2 {
    String[] revisions() default {};
}

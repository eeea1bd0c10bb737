package f.b.a.i;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): a script read by
 * LuaView before it is compiled.
 */
public class b_2 {
    private final String script;

    public b_2(String script) {
        this.script = script;
    }

    public String getScript() {
        return script;
    }
}

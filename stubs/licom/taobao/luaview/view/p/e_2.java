package licom.taobao.luaview.view.p;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): a view that Lua can
 * create; its userdata is what the script holds.
 */
public interface e_2 {
    f.b.a.j.h.r getUserdata();
}

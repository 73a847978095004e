package android.support.a.a;

import android.app.FragmentManager;

/**
 * Stand-in for the support library's fragment manager, as l.e() hands it out: finds fragments by
 * id and begins transactions on the framework's FragmentManager.
 */
public class q {
    private final FragmentManager manager;

    q(FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment with this id, from a layout tag or a transaction. */
    public k a(int id) {
        return (k) manager.findFragmentById(id);
    }

    /** Begins a transaction. */
    public x a() {
        return new x(manager.beginTransaction());
    }
}

package android.support.a.a;

import android.app.FragmentTransaction;

/**
 * Stand-in for the support library's fragment transaction, as q.a() begins it: add, replace and
 * commit on the framework's FragmentTransaction.
 */
public class x {
    private final FragmentTransaction transaction;

    x(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds the fragment to the container. */
    public x a(int containerId, k fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    /** Replaces the container's fragment. */
    public x b(int containerId, k fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** Commits the transaction. */
    public int a() {
        return transaction.commit();
    }
}

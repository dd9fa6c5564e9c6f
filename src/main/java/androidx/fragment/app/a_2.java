package androidx.fragment.app;

/**
 * A fragment transaction (the library's BackStackRecord) under its shrunk member names:
 * f(id, fragment, tag, 2) = replace, j = remove, c() and e(allowStateLoss) = commit.
 */
public final class a_2 {
    public final FragmentTransaction transaction;

    public a_2(FragmentManager fragmentManager) {
        this.transaction = fragmentManager.beginTransaction();
    }

    /** Op 2 is the library's OP_REPLACE, the only one the app uses. */
    public void f(int containerViewId, Fragment fragment, String tag, int op) {
        transaction.replace(containerViewId, fragment, tag);
    }

    public void j(Fragment fragment) {
        transaction.remove(fragment);
    }

    public int c() {
        return transaction.commit();
    }

    public int e(boolean allowStateLoss) {
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}

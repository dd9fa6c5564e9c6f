// Stand-in for Realm's RealmObject: Realm's native library does not load on the JVM, so the
// in-memory Realm in this package stores model objects by reference and needs no proxy state.
package io.realm;

public abstract class RealmObject extends s0_2 {
}

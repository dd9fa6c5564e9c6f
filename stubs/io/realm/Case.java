// Stand-in for Realm's Case (Realm's native library does not load on the JVM; see Realm.java in
// this package).
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}

// Part of the Realm stand-in (see Realm.java): the shrinker's name for RealmObject.
package io.realm;

public abstract class s0_2 {
}

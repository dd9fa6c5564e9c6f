// Part of the Realm stand-in (see Realm.java): the shrinker's name for RealmConfiguration.
package io.realm;

public abstract class k0_2 {
}

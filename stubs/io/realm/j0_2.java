// Part of the Realm stand-in (see Realm.java): the shrinker's name for RealmConfiguration.Builder,
// whose settings the first commit writes as fields (b = name, c = schema version,
// d = delete if a migration is needed, k = allow writes on the UI thread) and a() = build.
package io.realm;

public class j0_2 {
    public String b;
    public long c;
    public boolean d;
    public boolean k;

    public k0_2 a() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder().schemaVersion(c).allowWritesOnUiThread(k);
        if (b != null) {
            builder.name(b);
        }
        if (d) {
            builder.deleteRealmIfMigrationNeeded();
        }
        return builder.build();
    }
}

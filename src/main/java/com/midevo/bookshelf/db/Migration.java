/*
 * Upgrades the Realm schema one version at a time. Each step runs only when oldVersion matches its
 * starting version, and it increments oldVersion afterwards. A database at version 0 therefore
 * passes through both steps in a single call, while one at version 1 gets only the source field.
 */
package com.midevo.bookshelf.db;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // version 0 -> 1: add the RecognizeAction table
        if (oldVersion == 0) {
            schema.create("RecognizeAction")
                    .addField("actionId", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("picUrl", String.class)
                    .addField("state", String.class)
                    .addField("bookcount", int.class);
            oldVersion++;
        }


        // version 1 -> 2: add the source field to UserProfile
        if (oldVersion == 1) {
            schema.get("UserProfile").addField("source", String.class);
            oldVersion++;
        }
    }
}

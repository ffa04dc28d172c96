// Stand-in for io.realm.RealmObjectSchema of Realm Java 0.87 (no JVM build is served): the fields
// of one class in the schema a migration edits (a record kept in memory; the stored objects are
// the app's own Java objects, whose fields the classes declare).
package io.realm;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    private final String className;
    /** Read from the app's model class: its fields are there already, so adding one of them again changes nothing. */
    final boolean fromModel;
    private final Map<String, Class<?>> fieldTypes = new LinkedHashMap<String, Class<?>>();
    private final Map<String, Set<FieldAttribute>> fieldAttributes = new LinkedHashMap<String, Set<FieldAttribute>>();

    RealmObjectSchema(String className, boolean fromModel) {
        this.className = className;
        this.fromModel = fromModel;
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fieldName == null || fieldName.length() == 0) {
            throw new IllegalArgumentException("Field name must not be empty.");
        }
        if (fieldTypes.containsKey(fieldName)) {
            if (fromModel && fieldTypes.get(fieldName) == fieldType) {
                return this;
            }
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        Set<FieldAttribute> set = EnumSet.noneOf(FieldAttribute.class);
        set.addAll(Arrays.asList(attributes));
        if (set.contains(FieldAttribute.PRIMARY_KEY)) {
            for (Set<FieldAttribute> other : fieldAttributes.values()) {
                if (other.contains(FieldAttribute.PRIMARY_KEY)) {
                    throw new IllegalStateException(className + " already has a primary key.");
                }
            }
        }
        fieldTypes.put(fieldName, fieldType);
        fieldAttributes.put(fieldName, set);
        return this;
    }

}

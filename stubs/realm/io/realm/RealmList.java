// Stand-in for io.realm.RealmList of Realm Java 0.87 (no JVM build is served): the list type of the
// models' to-many fields. A list held by a managed object copies the unmanaged objects added to it
// into the same store, as the real one does.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import io.realm.internal.LinkView;

public class RealmList<E extends RealmObject> extends AbstractList<E> {

    private final List<E> items = new ArrayList<E>();
    transient BaseRealm realm;

    public RealmList() {
    }

    RealmList(Class<E> clazz, LinkView linkView, BaseRealm realm) {
        this.realm = realm;
    }

    boolean isManaged() {
        return realm != null;
    }

    private E managed(E object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        if (realm instanceof Realm) {
            return ((Realm) realm).copyIntoList(object);
        }
        return object;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E object) {
        items.add(location, managed(object));
        modCount++;
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, managed(object));
    }

    @Override
    public E remove(int location) {
        modCount++;
        return items.remove(location);
    }

    boolean removeIdentical(Object object) {
        boolean found = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) == object) {
                items.remove(i);
                found = true;
            }
        }
        if (found) {
            modCount++;
        }
        return found;
    }
}

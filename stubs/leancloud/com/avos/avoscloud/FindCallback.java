// Stand-in for com.avos.avoscloud.FindCallback of the LeanCloud SDK (served by no registry): gets
// the objects an AVQuery found, or the error, on the main thread.
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {

    public abstract void done(List<T> list, AVException e);
}

// Stand-in for org.insta.InstaFilter (Instagram-style filters over GPUImage, not served by any
// registry): the stand-in's filters all pass the photo through unchanged.
package org.insta;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class InstaFilter extends GPUImageFilter {

    public InstaFilter() {
    }
}

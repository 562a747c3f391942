/*
 * Pairs a group name with its list of images. Both are checked at construction, so a null argument
 * throws at once.
 */
package app.imagepicker;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ImageGroup {
    public final String name;
    public final List images;

    public ImageGroup(String name, List images) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(images, "images");
        this.name = name;
        this.images = images;
    }
}

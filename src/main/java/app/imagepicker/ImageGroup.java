package app.imagepicker;

import java.util.List;

import runtime.Checks;

/**
 * A named group of images; both name and list are required.
 */
public final class ImageGroup {
    public final String name;
    public final List images;

    public ImageGroup(String name, List images) {
        Checks.checkParameter(name, "name");
        Checks.checkParameter(images, "images");
        this.name = name;
        this.images = images;
    }
}

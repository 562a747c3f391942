/*
 * Holds an image's title and URL; neither is checked for null.
 */
package app.imagepicker;

public final class ImageRef {
    public final String title;
    public final String url;

    public ImageRef(String title, String url) {
        this.title = title;
        this.url = url;
    }
}

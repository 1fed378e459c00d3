package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image whose pixels carry an adjustable alpha channel.
 */
public final class AlphaImage {

    public int[] pixels;

    public int width;

    public int height;

    /** the image. */
    public Image image;

    /**
     * constructor.
     *
     * @param image the original image
     */
    public AlphaImage(Image image) {
        this(image, 0xFF);
    }

    /**
     * constructor.
     * @param image the original image
     * @param a the alpha value
     */
    private AlphaImage(Image image, int a) {
        width = image.getWidth();
        height = image.getHeight();
        pixels = new int[width * height];

        image.getRGB(pixels, 0, width, 0, 0, width, height);

        // a fully opaque alpha leaves the loaded pixels unchanged.
        if (a != 0xFF) {
            this.setAlpha(a);
        }

        // create the image
        this.image = Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * set the alpha.
     *
     * @param a the alpha value (0-0xFF)
     */
    public final void setAlpha(int a) {
        // the alpha moves into the top byte, e.g. 0x80 becomes 0x80000000; the low 24 RGB bits of
        // each pixel are kept.
        int alpha = a << 24;
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xffffff) | alpha;
        }

        // the image is rebuilt so the new alpha shows.
        image = Image.createRGBImage(pixels, width, height, true);
    }

}

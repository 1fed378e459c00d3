package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Class representing a pushbutton.
 */
public final class Button {

    /** the button's X. */
    private int x;

    /** the button's Y. */
    private int y;

    /** the label to display. */
    private String label;

    /** the color of the label. */
    private int textColor = 0x000000;

    /** the command invoked when the button is pressed. */
    private String command;

    /** the size of the font used to draw the button's label. */
    private int fontSize = Font.SIZE_SMALL;

    /** the screen owning this button. */
    private HighScoreCanvas screen;

    /** the button's mode. */
    private int mode = 0;

    /**
     * the status of the button. true if it being pressed, false otherwise.
     */
    public boolean pressed;

    /** the standard button image. */
    private static Image normalImage;

    /** the button image used when the button is pressed. */
    private static Image pressedImage;

    /** constructor.
     *
     * @param screen the parent screen
     * @param x the X
     * @param y the Y
     * @param label the label
     * @param command the command to invoke when the button is pressed
     */
    public Button(HighScoreCanvas screen, int x, int y, String label, String command) {
        this.x = x;
        this.y = y;
        this.label = label;
        this.command = command;
        this.screen = screen;
    }

    /**
     * checks if the button's area contains a point.
     *
     * @param px the X of the probing point
     * @param py the Y of the probing point
     *
     * @return true if and only if the probing point is inside the button's area
     */
    public final boolean contains(int px, int py) {
        // the hit area runs from x to x+32 inclusive and from y to y+31.
        if (px >= x && px <= x + 32
                && py >= y && py < y + 32) {
            // contains has side effects: it updates pressed and may send the command, so use it
            // only for real pointer hits.
            pressed = true;

            // mode is set only to 0 in this class, so a hit always sends the command to the
            // screen.
            if (mode != 1) {
                // invoke the appropriate method on the screen
                screen.pressKey(command);
            }
        } else {
            pressed = false;
        }

        // return true if the button is pressed
        return pressed;
    }

    /**
     * draws the button on the specified graphics context.
     *
     * @param g the graphics context
     */
    public final void draw(Graphics g) {
        // cx, cy is the centre of the 32-pixel button; images and label are centred on it.
        int cx = x + 16;
        int cy = y + 16;
        // both images are loaded once and shared by all buttons; if loading fails they stay null
        // and the next draw tries again.
        if (normalImage == null) {
            try {
                normalImage = Image.createImage("/btn.png");
                pressedImage = Image.createImage("/btn_pressed.png");
            } catch (IOException e) {}
        }
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, fontSize));
        if (pressed) {
            g.drawImage(pressedImage, cx, cy, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(textColor);
            // the pressed label sits one pixel right and one lower than the normal label, so it
            // moves with the pressed image.
            g.drawString(label, cx + 1, cy + 9,
                    Graphics.BASELINE | Graphics.HCENTER);
        } else {
            g.drawImage(normalImage, cx, cy, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0xff0000);
            g.drawString(label, cx, cy + 8, Graphics.BASELINE | Graphics.HCENTER);
        }
    }

}

/*
 * Main menu canvas showing one of five views chosen by state: 0 main list, 1 high scores, 2
 * options, 3 credits, 4 help. Key and pointer handlers move selectedItem or selectedOption, or
 * switch state, then repaint; paint picks the view from state. Pointer hit tests reuse itemHeight,
 * which only the paint methods compute, so taps map to rows laid out by the last paint. Click
 * players are created lazily, released before a game starts or when sound is switched off, and the
 * sound option is written to Settings and persisted through SaveStore.
 */
package unnamed;

import it.evdano.Game;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Screen allowing to select the menu options.
 */
public final class MenuCanvas extends Canvas {

    /** the state of the screen. Allowed values are 0, 1, 2, 3 and 4. */
    private int state = 0;

    /** the main image. */
    private Image menuImage;

    /** the high scores image. */
    private Image scoresImage;

    /** the options image. */
    private Image optionsImage;

    /** the credits image. */
    private Image creditsImage;

    /** the help image. */
    private Image helpImage;

    /** the items of the first level menu. */
    private String[] mainItems;

    /** the items of the options menu. */
    private String[] optionItems;

    /** the credits lines. */
    private String[] creditLines;

    /** the help lines. */
    private String[] helpLines;

    /** the currently selected item in the menu. */
    private int selectedItem = 0;

    /** the currently selected item in the options menu. */
    private int selectedOption = (Settings.soundEnabled ? 0 : 1);

    /**
     * Row height, 1.5 times the font height, set by whichever paint method ran last; it stays 0
     * until the first paint, which makes the pointer hit range empty so no division happens.
     */
    private int itemHeight = 0;

    private Game game;

    /**
     * Set by pointerPressed and consumed by pointerReleased, so a release only acts after a press
     * was seen on this canvas.
     */
    private boolean pressed = false;


    /**
     * The game reference must be usable, since activateItem calls startGame and bye on it.
     */
    public MenuCanvas(Game game) {
        this.setFullScreenMode(true);
        this.game = game;

        // create the items
        mainItems = new String[] { "Play", "HI Scores", "Options", "Credits", "Help", "QUIT" };
        optionItems = new String[] { "Sounds ON", "Sounds OFF", "Back" };
        creditLines = new String[] { "Mortal Bricks", "by", "Example Studio", "", "for more FREE games", "visit", "www.gamesportal.example" };
        helpLines = new String[] { "Use the ball to deplete", "the walls of bricks", "without missing the ball",
                                   "on its rebound", "and before the bricks", "invade you." };

        // create the images
        try {
            menuImage = Image.createImage("/menu.png");
            scoresImage = Image.createImage("/scores.png");
            optionsImage = Image.createImage("/options.png");
            creditsImage = Image.createImage("/menu_credits.png");
            helpImage = Image.createImage("/help.png");
            // Players are loaded only when sound is on; an IOException from any image skips the
            // remaining image loads and this sound load.
            if (Settings.soundEnabled)
                loadSounds();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * handles pointer pressed events.
     */
    public final void pointerPressed(int x, int y) {
        if (state == 0) {
            // The list is centred vertically. Example: height 640, itemHeight 30, 6 items gives
            // startY = 320 - 90 = 230; a tap at y = 295 gives (295 - 230) / 30 = 2, the Options
            // row.
            int startY = (this.getHeight() / 2) - (itemHeight * mainItems.length / 2);
            // Bounds are strict, so a tap exactly on startY is ignored; a tap outside the list
            // keeps the old selection, yet pressed is still set, so the release activates the item
            // already selected.
            if (y > startY && y < (startY + mainItems.length * itemHeight)) {
                selectedItem = (y - startY) / itemHeight;
            }
            pressed = true;
            repaint();
        } else if (state == 2) {
            int startY = (this.getHeight() / 2) - (itemHeight * optionItems.length / 2);
            if (y > startY && y < (startY + optionItems.length * itemHeight)) {
                selectedOption = (y - startY) / itemHeight;
            }
            pressed = true;
            repaint();
        } else {
            // In the scores, credits and help views any press arms the release that returns to the
            // main menu.
            pressed = true;
        }
    }

    /**
     * handles pointer released events.
     */
    public final void pointerReleased(int x, int y) {
        // Only a press recorded on this canvas leads to an action; the flag is cleared afterwards
        // so one press gives one action.
        if (pressed) {
            if (state == 0) {
                activateItem();
            } else if (state == 2) {
                applyOption();
            } else {
                if (Settings.soundEnabled)
                    playClick();
                state = 0;
            }
            pressed = false;
            repaint();
        }
    }

    /**
     * handles the events related to key pressing.
     * @param keyCode the pressed key
     */
    public final void keyPressed(int keyCode) {
        // In the main menu every action other than UP and DOWN, including LEFT, RIGHT and keys
        // with no game action, activates the selected item.
        int action = getGameAction(keyCode);
        switch (state) {
        case 0: // main menu
            switch (action) {
            case UP:
                selectedItem--;
                // Clamped at the first row without a click, so the sound plays only when the
                // selection really moves.
                if (selectedItem < 0) {
                    selectedItem = 0;
                } else {
                    if (Settings.soundEnabled)
                        playClick();
                }
                break;
            case DOWN:
                selectedItem++;
                // Stepping past the last row is undone, keeping selectedItem in 0 to
                // mainItems.length - 1.
                if (selectedItem == mainItems.length) {
                    selectedItem--;
                } else {
                    if (Settings.soundEnabled)
                        playClick();
                }
                break;
            default:
                activateItem();
                break;
            }
            break;
        // These three views have no selection, so any key goes back to the main menu.
        case 1: // hi scores
        case 3: // credits
        case 4: // help
            // return to main menu
            if (Settings.soundEnabled)
                playClick();
            state = 0;
            break;
        case 2: // options
            switch (action) {
            case UP:
                selectedOption--;
                if (selectedOption < 0) {
                    selectedOption = 0;
                } else {
                    if (Settings.soundEnabled)
                        playClick();
                }
                break;
            case DOWN:
                selectedOption++;
                // Keeps selectedOption in 0 to 2; any other action applies the highlighted option.
                if (selectedOption == optionItems.length) {
                    selectedOption--;
                } else {
                    if (Settings.soundEnabled)
                        playClick();
                }
                break;
            default:
                applyOption();
                break;
            }
            break;
        }
        // any action forces the screen to repaint
        repaint();
    }

    /**
     * paints the view matching the current state.
     *
     * @param g the graphics context
     */
    public final void paint(Graphics g) {
        // A state outside 0 to 4 draws nothing.
        switch (state) {
        case 0: // display the main menu
            paintMenu(g);
            break;
        case 1: // display the hi scores table
            paintScores(g);
            break;
        case 2: // display the options menu
            paintOptions(g);
            break;
        case 3: // display the credits
            paintCredits(g);
            break;
        case 4: // display the help
            paintHelp(g);
            break;
        }
    }

    private void paintMenu(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        g.drawImage(menuImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(font);

        // Example: a font 20 pixels high gives itemHeight 30; pointerPressed divides by this
        // value.
        itemHeight = font.getHeight() + (font.getHeight() / 2);
        int ypos = (height / 2) - (itemHeight * mainItems.length / 2);
        int xpos = width / 2;
        for (int i = 0; i < mainItems.length; ++i) {
            g.setColor(0xffffff);
            // The white copy, offset 2 pixels, sits under a grey copy for normal rows; the
            // selected row skips the grey copy, so it shows in white.
            g.drawString(mainItems[i], xpos + 2, ypos + 2, Graphics.HCENTER | Graphics.TOP);
            if (selectedItem != i) {
                g.setColor(0xaaaaaa);
                g.drawString(mainItems[i], xpos, ypos, Graphics.HCENTER | Graphics.TOP);
            }
            ypos += itemHeight; // the next line
        }
    }

    private void paintOptions(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        g.drawImage(optionsImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(font);

        itemHeight = font.getHeight() + (font.getHeight() / 2);
        int ypos = (height / 2) - (itemHeight * optionItems.length / 2);
        int xpos = width / 2;
        for (int i = 0; i < optionItems.length; ++i) {
            g.setColor(0xffffff);
            g.drawString(optionItems[i], xpos + 2, ypos + 2, Graphics.HCENTER | Graphics.TOP);
            if (selectedOption != i) {
                g.setColor(0xaaaaaa);
                g.drawString(optionItems[i], xpos, ypos, Graphics.HCENTER | Graphics.TOP);
            }
            ypos += itemHeight; // the next line
        }
    }

    private void paintScores(Graphics g) {
        try {
            int width = this.getWidth();
            int height = this.getHeight();
            g.setColor(0x000000);
            g.fillRect(0, 0, width, height);
            g.drawImage(scoresImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            g.setFont(font);

            // The live table shared with HighScores, so the rows follow its current size and
            // order.
            Vector entries = HighScores.getEntries();
            itemHeight = font.getHeight() + (font.getHeight() / 2);
            int ypos = (height / 2) - (itemHeight * entries.size() / 2);

            for (int i = 0; i < entries.size(); ++i) {
                HighScore entry = (HighScore)entries.elementAt(i);
                g.setColor(0xffffff);
                // Each entry is drawn twice: white one pixel down and right, then dark red at the
                // 60 pixel margins, with the score right aligned.
                g.drawString(entry.name, 61, ypos + 1, Graphics.TOP | Graphics.LEFT);
                g.drawString("......", width / 2 + 1, ypos + 1, Graphics.HCENTER | Graphics.TOP);
                g.drawString(entry.score + "", width - 61 - 1, ypos, Graphics.TOP | Graphics.RIGHT);
                g.setColor(0xAA0000);
                g.drawString(entry.name, 60, ypos, Graphics.TOP | Graphics.LEFT);
                g.drawString("......", width / 2, ypos, Graphics.HCENTER | Graphics.TOP);
                g.drawString(entry.score + "", width - 60, ypos, Graphics.TOP | Graphics.RIGHT);
                ypos += itemHeight; // the next line
            }
        } catch (Exception e) {
            // Any failure while painting switches to the main menu state, which appears on the
            // next repaint.
            state = 0;
        }
    }

    private void paintHelp(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        g.drawImage(helpImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);

        itemHeight = font.getHeight() + (font.getHeight() / 2);
        int ypos = (height / 2) - (itemHeight * helpLines.length / 2);
        int xpos = width / 2;
        for (int i = 0; i < helpLines.length; ++i) {
            g.setColor(0xffffff);
            g.drawString(helpLines[i], xpos + 1, ypos + 1, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xAA0000);
            g.drawString(helpLines[i], xpos, ypos, Graphics.HCENTER | Graphics.TOP);
            ypos += itemHeight; // the next line
        }
    }

    private void paintCredits(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        g.drawImage(creditsImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);

        itemHeight = font.getHeight() + (font.getHeight() / 2);
        int ypos = (height / 2) - (itemHeight * creditLines.length / 2);
        int xpos = (width / 2);
        for (int i = 0; i < creditLines.length; ++i) {
            g.setColor(0xffffff);
            g.drawString(creditLines[i], xpos + 1, ypos + 1, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xAA0000);
            g.drawString(creditLines[i], xpos, ypos, Graphics.HCENTER | Graphics.TOP);
            ypos += itemHeight; // the next line
        }
    }

    private void activateItem() {
        switch (selectedItem) {
        case 0: // start game
            // The click players are closed before handing control to Game.startGame, which shows
            // the game screen.
            releaseSounds();
            game.startGame();
            return;
        case 1: // show high scores
            state = 1;
            if (Settings.soundEnabled)
                playClick();
            return;
        case 2: // show options
            // The options highlight starts on the row matching the current sound setting.
            selectedOption = (Settings.soundEnabled ? 0 : 1);
            state = 2;
            if (Settings.soundEnabled)
                playClick();
            return;
        case 3: // show credits
            state = 3;
            if (Settings.soundEnabled)
                playClick();
            return;
        case 4: // show help
            state = 4;
            if (Settings.soundEnabled)
                playClick();
            return;
        case 5: // bye
            // Game.bye shows the farewell screen; the click is played after the switch.
            game.bye();
            if (Settings.soundEnabled)
                playClick();
            return;
        }
    }

    /**
     * Enabling sets the flag, persists it, loads the players and plays a confirming click;
     * disabling persists and closes them; any handled choice returns to the main menu, while an
     * unknown index leaves the state unchanged.
     */
    private void applyOption() {
        switch (selectedOption) {
        case 0: // enable sounds
            Settings.soundEnabled = true;
            SaveStore.save();
            loadSounds();
            playClick();
            break;
        case 1: // disable sounds
            Settings.soundEnabled = false;
            SaveStore.save();
            releaseSounds();
            break;
        case 2: // back
            if (Settings.soundEnabled)
                playClick();
            break;
        default:
            return;
        }
        state = 0;
    }

    /** the players of the click sound. */
    private Player[] sounds;

    /**
     * Three players allow clicks to overlap: the first one not in STARTED state is started; if all
     * three are playing, no sound is made. A slot left null by a failed load throws, is caught,
     * and the loop moves on.
     */
    private void playClick() {
        if (sounds == null) {
            loadSounds();
        }
        for (int i = 0; i < sounds.length; ++i) {
            try {
                if (sounds[i].getState() != Player.STARTED) {
                    sounds[i].start();
                    return;
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Does nothing when players already exist; each player gets its own stream of the click
     * resource and is prefetched, and a failure leaves that slot null.
     */
    private void loadSounds() {
        if (sounds == null) {
            sounds = new Player[3];
            for (int i = 0; i < sounds.length; ++i) {
                try {
                    sounds[i] = Manager.createPlayer(getClass().getResourceAsStream("/click.wav"), "audio/x-wav");
                    sounds[i].prefetch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each player is stopped and closed; nulling the array lets loadSounds build new players on
     * the next enable or click.
     */
    private void releaseSounds() {
        if (sounds != null) {
            for (int i = 0; i < sounds.length; ++i) {
                try {
                    if (sounds[i] != null) {
                        sounds[i].stop();
                        sounds[i].close();
                    }
                } catch (MediaException e) {
                    e.printStackTrace();
                }
                sounds[i] = null;
            }
            sounds = null;
        }
    }

}

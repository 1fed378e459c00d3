/*
 * Runs the application through a Game whose destroyApp also records that it was called, and checks
 * the splash screens, menu navigation by game actions and taps, options kept in the record store,
 * the click player and the host's pause, resume and destroy. The paint helper draws the menu into
 * an offscreen image; its top-left colour tells which screen is shown, and its second value says
 * whether anything is drawn over that colour.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import it.evdano.Game;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    private Game game;

    private boolean destroyed;

    @Before
    public void startHost() {
        Host.start();
        Settings.soundEnabled = false;
        game = new Game() {
            public void destroyApp(boolean unconditional) {
                // Set before delegating, so the Quit test can see when the end came.
                destroyed = true;
                super.destroyApp(unconditional);
            }
        };
    }

    private MenuCanvas menu() throws Exception {
        game.splashScreenDone();
        return (MenuCanvas) Host.shown(game, MenuCanvas.class);
    }

    private static void press(MenuCanvas menu, int action, int times) {
        for (int i = 0; i < times; i++) {
            // getKeyCode turns the game action into this device's key code.
            menu.keyPressed(menu.getKeyCode(action));
        }
    }

    /** paints the menu; returns its top left pixel and whether anything else is drawn over it. */
    private static int[] paint(MenuCanvas menu) {
        Image image = Image.createImage(menu.getWidth(), menu.getHeight());
        menu.paint(image.getGraphics());
        int[] pixels = new int[menu.getWidth() * menu.getHeight()];
        image.getRGB(pixels, 0, menu.getWidth(), 0, 0, menu.getWidth(), menu.getHeight());
        int drawn = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != pixels[0]) {
                drawn = 1;
            }
        }
        // The alpha byte is masked off so colours compare as plain RGB.
        return new int[] { pixels[0] & 0xffffff, drawn };
    }

    @Test
    public void startFadesTheSplashScreensThenLoadsTheDefaultTableAndShowsTheMenu() throws Exception {
        try {
            // Removing the store makes startApp find no saved table; the exception when there is
            // none is ignored.
            RecordStore.deleteRecordStore("BRCKSNVDR");
        } catch (Exception e) {}
        HighScores.getEntries().removeAllElements();

        game.startApp();
        assertTrue(Host.shown(game, SplashCanvas.class) instanceof SplashCanvas);
        assertTrue(Host.shown(game, MenuCanvas.class) instanceof MenuCanvas);

        Vector entries = HighScores.getEntries();
        assertEquals(6, entries.size());
        assertEquals(12000, ((HighScore) entries.elementAt(0)).score);
        assertEquals(2000, ((HighScore) entries.elementAt(5)).score);
        // Loading the defaults also wrote them out as one record.
        RecordStore store = RecordStore.openRecordStore("BRCKSNVDR", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }

    @Test
    public void optionsSwitchTheSoundsOffAndTheChoiceIsKeptAcrossRestarts() throws Exception {
        MenuCanvas menu = menu();
        Settings.soundEnabled = true;
        // Two DOWNs from the first item select Options.
        press(menu, Canvas.DOWN, 2);
        press(menu, Canvas.FIRE, 1); // Options
        ((Player[]) Host.field(menu, "sounds"))[1] = null; // as when a click player could not be created
        press(menu, Canvas.DOWN, 1);
        press(menu, Canvas.FIRE, 1); // Sounds OFF
        assertFalse(Settings.soundEnabled);
        assertEquals(null, Host.field(menu, "sounds"));

        // Setting the flag back before load shows that OFF was read from the store.
        Settings.soundEnabled = true;
        SaveStore.load();
        assertFalse(Settings.soundEnabled);
        // 0x202850 is the main menu's top-left colour.
        assertEquals(0x202850, paint(menu)[0]); // back on the main menu
    }

    @Test
    public void hiScoresCreditsAndHelpDrawTheirLinesOverTheirPicturesAndAnyKeyGoesBack() throws Exception {
        MenuCanvas menu = menu();
        int[] items = { 1, 3, 4 };
        int[] pictures = { 0x203820, 0x404020, 0x203848 };
        for (int i = 0; i < items.length; i++) {
            // Each round starts with five UPs so the DOWN count picks the item from the top.
            press(menu, Canvas.UP, 5);
            press(menu, Canvas.DOWN, items[i]);
            press(menu, Canvas.FIRE, 1);
            int[] painted = paint(menu);
            assertEquals(pictures[i], painted[0]);
            // 1 means lines were drawn over the picture's colour.
            assertEquals(1, painted[1]);
            press(menu, Canvas.LEFT, 1);
            assertEquals(0x202850, paint(menu)[0]);
        }
    }

    @Test
    public void tappingQuitShowsTheFarewellScreenAndEndsTheMidletFiveSecondsLater() throws Exception {
        MenuCanvas menu = menu();
        paint(menu);
        // An item is one and a half large bold font heights; Quit is taken to sit two and a half
        // items below the centre.
        int itemHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE).getHeight() * 3 / 2;
        int quitY = menu.getHeight() / 2 + itemHeight * 5 / 2;
        menu.pointerPressed(menu.getWidth() / 2, quitY);
        menu.pointerReleased(menu.getWidth() / 2, quitY);

        assertTrue(Host.shown(game, AboutCanvas.class) instanceof AboutCanvas);
        // Sleeps of 4 then 2 seconds bracket the five-second delay.
        Thread.sleep(4000);
        assertFalse(destroyed);
        Thread.sleep(2000);
        assertTrue(destroyed);
    }

    @Test
    public void withSoundsOnTheGameClicksThroughAPlayerOfTheClickSound() throws Exception {
        // Sound must be on before the screen is built, or the test expects no players.
        Settings.soundEnabled = true;
        GameScreen screen = new GameScreen(game);
        Player[] sounds = (Player[]) Host.field(screen, "sounds");
        final Vector events = new Vector();
        for (int i = 0; i < sounds.length; i++) {
            assertNotNull(sounds[i]);
            sounds[i].addPlayerListener(new PlayerListener() {
                public void playerUpdate(Player player, String event, Object data) {
                    events.addElement(event);
                }
            });
        }
        screen.playClick();
        // Polls for up to 5 seconds for the end of the click.
        for (int i = 0; i < 100 && !events.contains(PlayerListener.END_OF_MEDIA); i++) {
            Thread.sleep(50);
        }
        assertTrue(events.toString(), events.contains(PlayerListener.END_OF_MEDIA)); // the click played to its end
        screen.release();
    }

    @Test
    public void theHostPausesTheGameShowsTheMenuAgainAndStopsTheGameThread() throws Exception {
        menu();
        game.startGame();
        GameScreen screen = (GameScreen) Host.shown(game, GameScreen.class);
        GameLogic logic = (GameLogic) Host.field(screen, "logic");
        // The game thread is found by GameLogic in its stack.
        assertTrue(loopRunning());

        game.pauseApp();
        assertTrue(logic.paused);
        game.startApp();
        assertTrue(Host.shown(game, MenuCanvas.class) instanceof MenuCanvas);
        screen.pointerPressed(180, 100); // the next touch resumes the game
        assertFalse(logic.paused);

        game.destroyApp(true);
        // 200 ms spans several of the loop's 40 ms sleeps, so a loop told to stop has time to
        // leave run.
        Thread.sleep(200);
        assertFalse(loopRunning());
    }

    private static boolean loopRunning() {
        // Extra room for threads started between activeCount and enumerate, which fills at most
        // the array's length.
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        int count = Thread.enumerate(threads);
        for (int i = 0; i < count; i++) {
            StackTraceElement[] stack = threads[i].getStackTrace();
            for (int j = 0; j < stack.length; j++) {
                if (stack[j].getClassName().equals(GameLogic.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}

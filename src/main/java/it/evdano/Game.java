package it.evdano;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutCanvas;
import unnamed.GameScreen;
import unnamed.HighScoreCanvas;
import unnamed.MenuCanvas;
import unnamed.SaveStore;
import unnamed.SplashCanvas;

/**
 * Application main class.
 */
public class Game extends MIDlet {

    /* the menu screen. */
    private MenuCanvas menu;

    /* the game screen. */
    private GameScreen game;

    /* the hi scores screen. */
    private HighScoreCanvas hiScores;

    /* the splash screen. */
    private SplashCanvas splash;

    /**
     * releases the game screen if active.
     *
     */
    public void destroyApp(boolean unconditional) {
        // destroyApp only releases the game logic; a null game means no game was ever started, so
        // there is nothing to release.
        if (game != null) {
            game.release();
        }
    }

    /**
     * pauses the game screen if active.
     *
     */
    public void pauseApp() {
        if (game != null) {
            game.pause();
        }
    }

    /**
     * MIDlet initialization.
     *
     */
    public void startApp() {
        // menu stays null until the splash has finished and initialize has run, so the first start
        // shows the splash and later resumes go straight back to the menu.
        if (menu == null) {
            splash = new SplashCanvas(this);
            Display.getDisplay(this).setCurrent(splash);
        } else {
            Display.getDisplay(this).setCurrent(menu);
        }
    }

    /**
     * MIDlet initialization task.
     *
     */
    private synchronized void initialize() {
        try {
            SaveStore.load();
            menu = new MenuCanvas(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * splashscreen painting callback.
     *
     */
    public void splashScreenPainted() {
    }

    /**
     * splashscreen end callback.
     *
     */
    public void splashScreenDone() {
        // initialize must run before showMenu, because it loads the save data and creates the menu
        // that showMenu displays.
        initialize();
        showMenu();
    }

    /**
     * terminates the midlet.
     *
     */
    public void quit() {
        // release the game here, since after notifyDestroyed the platform does not call destroyApp
        // itself.
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * displays the farewell screen.
     *
     */
    public void bye() {
        Display.getDisplay(this).setCurrent(new AboutCanvas(this));
    }

    /**
     * @return the Display object
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * displays the menu screen.
     *
     */
    public void showMenu() {
        Display.getDisplay(this).setCurrent(menu);
    }

    /**
     * starts the game.
     *
     */
    public void startGame() {
        // the game screen is created once and reused for every later play.
        if (game == null) {
            game = new GameScreen(this);
        }
        game.setMoving(true);
        Display.getDisplay(this).setCurrent(game);
    }

    /**
     * displays the high scores screen.
     *
     * @param newScore
     *            the new score, entered in the table
     */
    public void hiScores(int newScore) {
        // high scores can be shown before any game exists; if one does, its movement is stopped
        // before leaving it.
        if (game != null) {
            game.setMoving(false);
        }
        hiScores = new HighScoreCanvas(this, newScore);
        Display.getDisplay(this).setCurrent(hiScores);
    }
}

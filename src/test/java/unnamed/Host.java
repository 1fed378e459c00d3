package unnamed;

import it.evdano.Game;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * The MicroEmulator device inside the test JVM, and what the tests read of
 * the game's screens.
 */
final class Host {

    private static boolean started;

    /** installs the default device and an in-memory record store, once. */
    static synchronized void start() {
        // the emulator device is installed once per JVM; every later call does nothing.
        if (!started) {
            Headless.main(new String[0]);
            started = true;
        }
    }

    /** waits for the display to show a screen of the given type. */
    static Displayable shown(Game game, Class type) throws InterruptedException {
        // waits up to 300 × 50 ms = 15 s; on timeout it returns whatever is shown, so the caller's
        // instanceof check fails.
        for (int i = 0; i < 300 && !type.isInstance(game.getDisplay().getCurrent()); i++) {
            Thread.sleep(50);
        }
        return game.getDisplay().getCurrent();
    }

    /** reads a private field. */
    static Object field(Object owner, String name) throws Exception {
        // only fields declared by the object's own class are found, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

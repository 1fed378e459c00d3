package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Class holding the game settings.
 */
public final class Settings {

    /** a flag used to determine if the sounds should be played. */
    public static boolean soundEnabled;

    /**
     * writes the settings to a DataOutputStream.
     *
     * @param dos the settings data output stream
     *
     * @throws IOException
     *             if an I/O error occurs
     */
    public static void write(DataOutputStream dos) throws IOException {
        // a single boolean written after the high scores; read must consume the same.
        dos.writeBoolean(soundEnabled);
    }

    /**
     * reads the settings from a DataInputStream.
     *
     * @param dis the settings data input stream
     *
     * @throws IOException
     *             if an I/O error occurs
     */
    public static void read(DataInputStream dis) throws IOException {
        // until this runs, soundEnabled holds the default false.
        soundEnabled = dis.readBoolean();
    }

}

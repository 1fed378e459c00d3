package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * High scores table.
 */
public final class HighScores {

    /** the high scores table. */
    private static Vector entries = new Vector();

    /**
     * resets the high scores table to its default.
     *
     */
    public static void resetDefaults() {
        // six entries named ABC scoring 2000 to 12000; add keeps them in descending order, so
        // 12000 ends up first.
        for (int i = 0; i < 6; ++i) {
            HighScore e = new HighScore();
            e.name = "ABC";
            e.score = (i + 1) * 2000;
            add(e);
        }
    }

    /**
     * writes the high scores table to a DataOutputStream.
     *
     * @param dos the HighScores data output stream
     *
     * @throws IOException
     *             if an I/O error occurs
     */
    public static void write(DataOutputStream dos) throws IOException {
        // record layout: the entry count, then a UTF name and an int score per entry. read must
        // use the same order, and the settings follow in the same record.
        dos.writeInt(entries.size());
        for (int i = 0; i < entries.size(); ++i) {
            HighScore entry = (HighScore)entries.elementAt(i);
            dos.writeUTF(entry.name);
            dos.writeInt(entry.score);
        }
    }

    /**
     * reads the high scores table from a DataInputStream.
     *
     * @param dis the HighScores data input stream
     *
     * @throws IOException
     *             if an I/O error occurs
     */
    public static void read(DataInputStream dis) throws IOException {
        int len = dis.readInt();
        // the table is cleared only after the count is read; a failure partway leaves the entries
        // read so far.
        entries.removeAllElements();
        for (int i = 0; i < len; ++i) {
            HighScore entry = new HighScore();
            entry.name = dis.readUTF();
            entry.score = dis.readInt();
            entries.addElement(entry);
        }
    }

    /**
     * gets the high scores table.
     *
     * @return the high scores table
     */
    public static Vector getEntries() {
        return entries;
    }

    /**
     * adds a new entry to the high scores table. returns the postion in the
     * table if the entry is new to the table.
     *
     * @param entry the entry to add
     *
     * @return the position in the table if the entry is new to the table,
     *         otherwise returns -1
     */
    public static int add(HighScore entry) {
        // the table stays sorted from highest to lowest. A new entry goes before the first
        // strictly lower score, so a tie ranks below the existing entry. The table is trimmed to 6
        // entries.
        if (entries.size() > 0) {
            for (int i = 0; i < entries.size(); ++i) {
                HighScore other = (HighScore)entries.elementAt(i);
                if (other.score < entry.score) {
                    entries.insertElementAt(entry, i);
                    if (entries.size() > 6) {
                        entries.removeElementAt(6);
                    }
                    return i;
                }
            }
        } else {
            entries.addElement(entry);
            return 0;
        }
        // no lower score was found: the entry is not stored, even if fewer than six entries exist.
        return -1;
    }

    /**
     * checks if the given score is entitled to appear in the high scores table.
     *
     * @param score the score to check
     *
     * @return true if the entry is entitled to appear in the high scores table,
     *         otherwise false
     */
    public static boolean qualifies(int score) {
        // a score must be strictly above the last entry, so tying it does not qualify; an empty
        // table accepts any score.
        if (entries.size() > 0) {
            HighScore last = (HighScore)entries.elementAt(entries.size() - 1);
            if (last.score < score) {
                return true;
            }
            return false;
        }
        return true;
    }

}

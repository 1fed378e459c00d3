package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Class providing methods to save game data to non volatile storage.
 */
public final class SaveStore {

    /**
     * loads game data from the non volatile storage. This method must be
     * called at the MIDlet startup, before any user action is allowed (i.e.
     * even before the menu and help screens are displayed).
     *
     */
    public static void load() throws RecordStoreException, IOException {
        // startup loading; the store holds both the high scores and the settings.
        loadRecord();
    }


    /**
     * loads game data from the non volatile storage. if there is no data yet
     * (e.g. the first time the MIDlet is run), the non volatile storage is then
     * populated with fresh data.
     *
     * @throws RecordStoreException
     *             if an problem occurs while opening the record store
     */
    private static void loadRecord() throws RecordStoreException {
        RecordEnumeration records;
        // the store name must match the one in save; the store is created if it does not exist.
        RecordStore store = RecordStore.openRecordStore("BRCKSNVDR", true);
        try {
            // only the first record is used. It holds the high scores followed by the settings, in
            // the order save writes them.
            if ((records = store.enumerateRecords(null, null, true)).hasNextElement()) {
                byte[] data = records.nextRecord();
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bis);
                HighScores.read(dis);
                Settings.read(dis);

                dis.close();
                bis.close();
                store.closeRecordStore();

            } else {
                // first run: default scores are written along with the current settings.
                HighScores.resetDefaults();
                save();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // any failure while reading resets the high scores to the defaults and rewrites the
            // record; soundEnabled keeps whatever value it had reached.
            HighScores.resetDefaults();
            save();
        }
    }

    /**
     * saves game data in the non volatile storage.
     *
     */
    public static void save() {
        RecordEnumeration records;
        try {
            RecordStore store = RecordStore.openRecordStore("BRCKSNVDR", true);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            HighScores.write(dos);
            Settings.write(dos);
            byte[] data = bos.toByteArray();
            // a single record is rewritten in place; the first save adds it.
            if ((records = store.enumerateRecords(null, null, true)).hasNextElement()) {
                int recid = records.nextRecordId();
                store.setRecord(recid, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Exception e) {
            // errors are only printed; save never throws, so callers are not told of a failure.
            e.printStackTrace();
        }
    }

}

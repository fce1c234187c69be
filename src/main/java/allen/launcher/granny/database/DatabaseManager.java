/*
 * Holds a LooperThread named "DbQueue" that each new instance creates as a field.
 */
package allen.launcher.granny.database;

import allen.launcher.granny.util.LooperThread;

public class DatabaseManager {
    public static DatabaseManager instance;
    public LooperThread queue = new LooperThread("DbQueue");

    public DatabaseManager() {
    }
}

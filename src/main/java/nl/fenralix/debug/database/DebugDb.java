/*
 * Names the database debug.db through the DbName annotation.
 */
package nl.fenralix.debug.database;

import nl.fenralix.datalayerlib.database.annotations.DbName;

@DbName(name = "debug.db")
public class DebugDb {
}

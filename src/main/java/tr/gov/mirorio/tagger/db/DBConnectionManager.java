package tr.gov.mirorio.tagger.db;

/**
 *
 * Address of the MongoDB server, read from the system property
 * "tagger.mongo.host" (host:port, options may follow as in a connection
 * string: host:port/?serverSelectionTimeoutMS=500)
 * <p>
 * MongoDB sunucusunun adresi, "tagger.mongo.host" sistem özelliğinden okunur
 * </p>
 */
public class DBConnectionManager {
	/**
	 * Public and non-final so the tests can point it elsewhere; it is read only when a
	 * MongoDbOperations is constructed.
	 */
	public static String liveHost = System.getProperty("tagger.mongo.host", "localhost:27017");
}

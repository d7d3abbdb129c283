package tr.gov.mirorio.tagger.db;

import com.google.gson.Gson;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;

import java.util.TreeSet;

import tr.gov.mirorio.tagger.helper.Helper;

/**
 *
 * MongoDB operations used by the tag service, on a connection to
 * DBConnectionManager.liveHost
 * <p>
 * Etiketleme servisinin DBConnectionManager.liveHost bağlantısı üzerinden
 * kullandığı MongoDB işlemleri
 * </p>
 */
public class MongoDbOperations {
	private static final String wideSearchCollection = "temp";

	private MongoClient mongoClient;
	private Gson gson = new Gson();

	public MongoDbOperations() {
		// The host is read once here; each instance opens its own client, which closeConnection
		// closes.
		mongoClient = new MongoClient(new MongoClientURI("mongodb://" + DBConnectionManager.liveHost));
	}

	public void closeConnection() {
		mongoClient.close();
	}

	@SuppressWarnings("deprecation")
	private DBCollection getCollection(String dbName, String collectionName) {
		return mongoClient.getDB(dbName).getCollection(collectionName);
	}

	/**
	 * Stores the object as a document whose _id is its id
	 *
	 * @param override
	 *            whether a document with the same _id is replaced
	 * @return false when the document exists and override is false
	 */
	public boolean saveJavaObject(String dbName, String collectionName, boolean override, Object object) {
		DBCollection collection = getCollection(dbName, collectionName);
		// For Content, @SerializedName turns the id field into _id, so the id becomes the document
		// key.
		DBObject document = BasicDBObject.parse(gson.toJson(object));
		// Without override, an existing _id returns false and leaves the stored document
		// unchanged.
		if (!override && collection.findOne(new BasicDBObject("_id", document.get("_id"))) != null) {
			return false;
		}
		// save inserts the document, or replaces the whole document that has the same _id.
		collection.save(document);
		return true;
	}

	public DBCursor searchOnMongoDb(String dbName, String collectionName, DBObject query, boolean wideSearch) {
		return searchOnMongoDb(dbName, collectionName, query, null, null, wideSearch);
	}

	/**
	 * Searches the collection, or with wideSearch every tag collection of the
	 * database, whose matches are gathered into the "temp" collection
	 *
	 * @return cursor over the matching documents
	 */
	public DBCursor searchOnMongoDb(String dbName, String collectionName, DBObject query, DBObject fields,
			DBObject sort, boolean wideSearch) {
		DBCollection collection = getCollection(dbName, collectionName);
		if (wideSearch) {
			collection = getCollection(dbName, wideSearchCollection);
			// Emptied first so matches from an earlier wide search do not remain.
			collection.remove(new BasicDBObject());
			// TreeSet drops repeated collection names. Because save goes by _id, an id found in
			// two collections keeps the last one.
			for (String tagCollection : new TreeSet<String>(Helper.contentCollections.values())) {
				for (DBObject document : getCollection(dbName, tagCollection).find(query)) {
					collection.save(document);
				}
			}
		}
		// Runs the query again on temp, this time applying fields and sort.
		return collection.find(query, fields).sort(sort);
	}

	public boolean updateMongoDocument(String dbName, String collectionName, DBObject query, DBObject update) {
		// True only if a document matched; without the multi flag, only the first match is
		// updated.
		return getCollection(dbName, collectionName).update(query, update).getN() > 0;
	}

	public boolean upsertSingleMongoDocument(String dbName, String collectionName, DBObject filter, DBObject update) {
		// With upsert on, a filter that matches nothing inserts a document, and getN counts it, so
		// the result is still true.
		return getCollection(dbName, collectionName).update(filter, update, true, false).getN() > 0;
	}

	public boolean removeMongoDocument(String dbName, String collectionName, DBObject query) {
		return getCollection(dbName, collectionName).remove(query).getN() > 0;
	}
}

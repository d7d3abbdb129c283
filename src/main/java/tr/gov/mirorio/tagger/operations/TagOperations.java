/*
 * Runs tag operations against a MongoDB database. Each public method opens a new
 * MongoDbOperations, turns the content type into a collection through Helper.contentCollections,
 * runs its query or write, renders the outcome as JSON and closes the connection in a finally
 * block. Methods that change a content's tags read its stored tags first, then adjust per-tag
 * counters in the tag_statistics collection through countStatistics. tagCloud reads those
 * counters. The connection and collection name live in instance fields that every call overwrites.
 */
package tr.gov.mirorio.tagger.operations;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import tr.gov.mirorio.log.EBALog;
import tr.gov.mirorio.tagger.db.MongoDbOperations;
import tr.gov.mirorio.tagger.helper.Helper;
import tr.gov.mirorio.tagger.models.Content;

/**
 *
 * Tag operations used on internal API of EBA's Tag service
 * <p>
 * EBA Etiketleme servisinde kullanılan işlemlerini içeren sınıf
 * </p>
 */
public class TagOperations {
	/**
	 * Used as the application name in the log record built by setContentTags.
	 */
	public static final String appName = "TaggerService";
	public static final String version = "1.0";

	/**
	 * Database for both the tag collections and tag_statistics.
	 */
	private String dbName = "tags";
	/**
	 * Turkish lower-casing maps "I" to "ı" and "İ" to "i", so "IŞIK" becomes "ışık".
	 */
	Locale trLocale = new Locale("tr");
	String collectionName = "tags";
	/**
	 * Replaced at the start of each public method and closed in its finally block.
	 */
	MongoDbOperations mongoDbOperations = null;
	Gson gson = new Gson();

	public String tagNewContent(String c_id, String c_type, boolean override, String[] tagArray) throws Exception {
		String jsonResponse = "-";
		try {
			mongoDbOperations = new MongoDbOperations();
			// After lower-casing and trimming, duplicates collapse and first-seen order is kept.
			// For example, ["Kitap", " kitap "] becomes {"kitap"}.
			Set<String> c_tags = new LinkedHashSet<String>(tagArray.length);
			if (tagArray != null) {
				for (int i = 0; i < tagArray.length; i++) {
					c_tags.add(tagArray[i].toLowerCase(this.trLocale).trim()); // tag
																				// değerleri
																				// UTF
																				// kodları
																				// ile
																				// gelebilir.
				}
			}
			collectionName = Helper.contentCollections.get(c_type);
			// The stored tags are read before saving so their counters can be decremented. An
			// unknown id yields a placeholder with no tags, so nothing is decremented.
			ArrayList<DBObject> existingTags = getContentTags(c_id, mongoDbOperations, dbName, collectionName, false);
			Set<String> oldTagSet = null;
			if (existingTags != null && existingTags.size() > 0) {
				@SuppressWarnings("unchecked")
				List<String> list = (List<String>) existingTags.get(0).get("tags");
				oldTagSet = list == null ? null : new LinkedHashSet<String>(list);
			}
			boolean sonuc = mongoDbOperations.saveJavaObject(dbName, collectionName, override,
					new Content(c_id, c_type, c_tags));
			// Counters change only when the save reports success.
			if (sonuc) {
				countStatistics(oldTagSet, c_tags, mongoDbOperations, collectionName);
			}
			// Gson writes the boolean as "true" or "false", which TagService compares against.
			jsonResponse = gson.toJson(sonuc);
		} finally {
			if (mongoDbOperations != null) {
				mongoDbOperations.closeConnection();
			}
		}
		return jsonResponse;
	}

	public String getContentTags(String c_id, String c_type, boolean ws) throws Exception {
		String jsonResponse = "-";
		try {
			mongoDbOperations = new MongoDbOperations();
			boolean wideSearch = ws;
			collectionName = Helper.contentCollections.get(c_type);
			// An unknown type falls back to the "temp" collection and forces a wide search.
			if (collectionName == null) {
				collectionName = "temp";
				wideSearch = true;
			}
			// The result is an empty list for a null id, otherwise exactly one document: either
			// the stored one or a placeholder.
			ArrayList<DBObject> sonuc = getContentTags(c_id, mongoDbOperations, dbName, collectionName, wideSearch);
			jsonResponse = gson.toJson(sonuc);
		} finally {
			if (mongoDbOperations != null) {
				mongoDbOperations.closeConnection();
			}
		}
		return jsonResponse;
	}

	public String setContentTags(String c_id, String c_type, String[] tagArray) throws Exception {
		String jsonResponse = "-";
		try {
			mongoDbOperations = new MongoDbOperations();
			Set<String> c_tags = new LinkedHashSet<String>(tagArray.length);
			if (c_tags != null) {
				int i = 0;
				// An exception inside the loop ends it. Tags gathered before index i are kept and
				// the update goes ahead.
				try {
					for (i = 0; i < tagArray.length; i++) {
						// tag değerleri UTF kodları ile gelebilir.
						c_tags.add(tagArray[i].toLowerCase(this.trLocale).trim());
					}
				} catch (Exception ex) {
					// Geliştirilecek (hata, çalışmasına devam etmeli).
					EBALog exceptionLog = new EBALog(
							"ApplicationController.processRequest /setContentTags",
							ex.getClass().getSimpleName() + ": " + ex.getMessage(),
							version,
							appName,
							EBALog.LEVEL.Error);
					exceptionLog.addParameter("i", String.valueOf(i));
				}

			}
			collectionName = Helper.contentCollections.get(c_type);
			ArrayList<DBObject> existingTags = getContentTags(c_id, mongoDbOperations, dbName, collectionName, false);
			Set<String> oldTagSet = null;
			if (existingTags != null && existingTags.size() > 0) {
				@SuppressWarnings("unchecked")
				List<String> list = (List<String>) existingTags.get(0).get("tags");
				oldTagSet = list == null ? null : new LinkedHashSet<String>(list);
			}
			BasicDBObject searchQuery = new BasicDBObject("_id", c_id);
			// $set replaces the whole tags array and leaves the document's other fields as they
			// are.
			BasicDBObject updateParts = new BasicDBObject("$set", new BasicDBObject().append("tags", c_tags));
			boolean sonuc = mongoDbOperations.updateMongoDocument(dbName, collectionName, searchQuery, updateParts);
			if (sonuc) {
				countStatistics(oldTagSet, c_tags, mongoDbOperations, collectionName);
			}
			jsonResponse = gson.toJson(sonuc);
		} finally {
			if (mongoDbOperations != null) {
				mongoDbOperations.closeConnection();
			}
		}
		return jsonResponse;
	}

	public String getContents(String c_type, String[] c_tags, String oper, boolean ws) throws Exception {
		String jsonResponse = "-";
		try {
			mongoDbOperations = new MongoDbOperations();
			boolean wideSearch = ws;
			String queryOperator = "$all";
			// A null operator becomes empty and so falls through to $all, as do "all" and any
			// other unmatched value.
			oper = oper == null ? "" : oper;
			if (oper.equalsIgnoreCase("and")) {
				queryOperator = "$all"; // all
			} else if (oper.equalsIgnoreCase("or")) {
				// For example, tags [a, b] with "or" match documents holding a or b, while
				// "others" matches documents holding neither.
				queryOperator = "$in"; // one of
			} else if (oper.equalsIgnoreCase("others")) {
				queryOperator = "$nin"; // none of
			}
			collectionName = Helper.contentCollections.get(c_type);
			if (collectionName == null) {
				collectionName = "temp";
				wideSearch = true;
			}
			ArrayList<DBObject> sonuc = new ArrayList<DBObject>();
			BasicDBObject searchQuery = new BasicDBObject("tags", new BasicDBObject(queryOperator, c_tags));
			DBCursor cursor = mongoDbOperations.searchOnMongoDb(dbName, collectionName, searchQuery, wideSearch);
			// Every match is collected; no limit is applied.
			while (cursor.hasNext()) {
				sonuc.add(cursor.next());
			}
			jsonResponse = gson.toJson(sonuc);
		} finally {
			if (mongoDbOperations != null) {
				mongoDbOperations.closeConnection();
			}
		}
		return jsonResponse;
	}

	public String removeContent(String c_id, String c_type) throws Exception {
		String jsonResponse = "-";
		try {
			mongoDbOperations = new MongoDbOperations();
			collectionName = Helper.contentCollections.get(c_type);
			BasicDBObject searchQuery = new BasicDBObject("_id", c_id);
			ArrayList<DBObject> existingTags = getContentTags(c_id, mongoDbOperations, dbName, collectionName, false);
			Set<String> oldTagSet = null;
			if (existingTags != null && existingTags.size() > 0) {
				@SuppressWarnings("unchecked")
				List<String> list = (List<String>) existingTags.get(0).get("tags");
				oldTagSet = list == null ? null : new LinkedHashSet<String>(list);
			}
			boolean sonuc = mongoDbOperations.removeMongoDocument(dbName, collectionName, searchQuery);
			// This call runs whatever the removal returned. Passing null for the new set means
			// only decrements happen.
			countStatistics(oldTagSet, null, mongoDbOperations, collectionName);
			jsonResponse = gson.toJson(sonuc);
		} finally {
			if (mongoDbOperations != null) {
				mongoDbOperations.closeConnection();
			}
		}
		return jsonResponse;
	}

	// Tag statistics
	public String tagCloud(String c_type, byte pageSize, byte pageNo) {
		String jsonResponse = "-";
		try {
			mongoDbOperations = new MongoDbOperations();
			collectionName = Helper.contentCollections.get(c_type);
			// Selects this collection's counters with count above zero, returns only tag and
			// count, and sorts by count descending.
			DBCursor tagStats = mongoDbOperations.searchOnMongoDb(dbName,
					"tag_statistics",
					 new BasicDBObject("collectionName", collectionName).append("count", new BasicDBObject("$gt", 0)),
					 new BasicDBObject("tag", 1).append("count", 1),
					 new BasicDBObject("count", -1),
					false);
			// For example, pageSize 5 and pageNo 3 skip 10 records and return ranks 11 to 15.
			tagStats.limit(pageSize).skip(pageSize * (pageNo - 1));
			// A HashMap does not keep the descending order, so callers get only tag-to-count
			// pairs.
			Map<String, Integer> sonuc = new HashMap<String, Integer>(pageSize);
			while (tagStats.hasNext()) {
				BasicDBObject statRecord = (BasicDBObject) tagStats.next();
				sonuc.put(statRecord.getString("tag"), statRecord.getInt("count"));
			}
			jsonResponse = new GsonBuilder().create().toJson(sonuc);
		} finally {
			if (mongoDbOperations != null) {
				mongoDbOperations.closeConnection();
			}
		}
		return jsonResponse;
	}

	/**
	 * A null id gives an empty list. Otherwise the list holds the first matching document, or a
	 * placeholder with null contentType and an empty tags list.
	 */
	private ArrayList<DBObject> getContentTags(String c_id, MongoDbOperations mongoDbOperations, String dbName,
			String collectionName, boolean wideSearch) throws Exception {
		ArrayList<DBObject> sonuc = new ArrayList<DBObject>();
		if (c_id != null) {
			BasicDBObject searchQuery = new BasicDBObject("_id", c_id);
			DBCursor cursor = mongoDbOperations.searchOnMongoDb(dbName, collectionName, searchQuery, wideSearch);
			if (cursor.hasNext()) {
				sonuc.add(cursor.next());
			} else {
				sonuc.add(new BasicDBObject("_id", c_id).append("contentType", null).append("tags",
						new ArrayList<String>()));
			}
		}
		return sonuc;
	}

	/**
	 * Each removed tag's record, matched by tag and collection, is decremented by one with a plain
	 * update, so a missing record is not created. Each added tag is upserted with +1, which
	 * creates a record with count 1 if absent. With old {a,b} and new {b,c}, a gets −1, b gets −1
	 * then +1, and c gets +1.
	 */
	private boolean countStatistics(Set<String> out, Set<String> in, MongoDbOperations mongoDbOperations,
			String collectionName) throws Exception {
		boolean isSuccesful = true;
		if (out != null) {
			for (String tagOut : out) {
				BasicDBObject findFilter = new BasicDBObject("tag", tagOut).append("collectionName", collectionName);
				BasicDBObject updateParts = new BasicDBObject().append("$inc", new BasicDBObject("count", -1));
				// The non-short-circuit &= runs every update even after a failure, and returns
				// true only if all of them succeeded.
				isSuccesful &= mongoDbOperations.updateMongoDocument(dbName, "tag_statistics", findFilter, updateParts);
			}
		}
		if (in != null) {
			for (String tagIn : in) {
				// Added tags are normalized again with the Turkish locale. Removed tags are
				// matched as they were stored.
				BasicDBObject findFilter = new BasicDBObject("tag", tagIn.toLowerCase(this.trLocale).trim()).append(
						"collectionName", collectionName);
				BasicDBObject updateParts = new BasicDBObject().append("$inc", new BasicDBObject("count", 1));
				isSuccesful &= mongoDbOperations.upsertSingleMongoDocument(dbName, "tag_statistics", findFilter,
						updateParts);
			}
		}
		return isSuccesful;
	}

}

package tr.gov.mirorio.tagger.operations;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tr.gov.mirorio.content.ContentType;
import tr.gov.mirorio.log.EBALog;
import tr.gov.mirorio.log.EBALogger;
import tr.gov.mirorio.result.Result;
import tr.gov.mirorio.tagger.db.DBConnectionManager;
import tr.gov.mirorio.tagger.models.Content;
import tr.gov.mirorio.tagger.models.Operator;

/**
 *
 * EBA's tag service, used to keep updated and related informaton about
 * contents. <p> EBA için bir içeriğin bilgi dağarcığını güncel ve zengin tutmak
 * amacıyla iç içe geçmiş değerlerin saklanması için kullanılan bir etiketleme
 * servisi </p>
 */
public class TagService {
	/**
	 * These values are used in log records written by this class; TagOperations has its own pair.
	 */
	public static final String appName = "EBA001_TagLib_JAR";
	public static final String version = "1.2.0";

	/**
	 * Returns valid tag content type name used internally by the tagger service
	 *
	 * @param contentType
	 * 			Standart ContentType of integrated content
	 *
	 * @return Content type name used as a key in Helper's collection map
	 */
	private static String getContentTypeName(ContentType contentType) {
		// Each returned name must be a key in Helper.contentCollections. Other enum values pass
		// through toString unchanged and must match a key exactly.
		String contentTypeName;
		switch (contentType) {
		case AUDIO:
			contentTypeName = "audio";
			break;
		case VIDEO:
			contentTypeName = "video";
			break;
		case PHOTO:
			contentTypeName = "resim";
			break;
		case NEWS:
			contentTypeName = "haber";
			break;
		case WORLD_CONTENT:
			contentTypeName = "dunyaicerik";
			break;
		case QUESTION_ANSWER:
			contentTypeName = "sorucevap";
			break;
		case ENCYCLOPEDIA:
			contentTypeName = "kirkambar";
			break;
		default:
			contentTypeName = contentType.toString();
			break;
		}
		return contentTypeName;
	}

	/**
	 * This method <b>saves</b> and/or <b>overwrites</b> tags for EBA's content
	 * <p>
	 * EBA içeriklerini etiketlemek amacıyla kullanılır (üzerine yazmak
	 * opsiyoneldir)
	 * </p>
	 *
	 * @param contentType
	 *            Integrated content type is received here. Valid types are
	 *            defined in ContentType enumeration
	 *
	 * @param contentId
	 *            Integrated content ID is received here
	 * @param overWrite
	 *            Integrated content overwrite information is received here
	 * @param tags
	 *            Tags of integrated content is defined here
	 *
	 * @return Whether the operation is successful or not.
	 */

	public static Result tagNewContent(String contentId, ContentType contentType, boolean overWrite, String... tags) {

		String json;
		boolean result = false;

		try {
			json = new TagOperations().tagNewContent(contentId, getContentTypeName(contentType), overWrite, tags);

			// TagOperations returns the Gson form of a boolean, so only "true" counts as success.
			// "false" or "-" fail.
			if (json != null && json.equalsIgnoreCase("true")) {
				result = true;
			}
		} catch (Exception ex) {
			EBALog record = new EBALog("TagService.tagNewContent()",
					ex.getClass().getSimpleName() + ": " + ex.getMessage(), version, appName, EBALog.LEVEL.Error);
			record.addParameter("contentId", contentId);
			record.addParameter("contentType", contentType.toString());
			record.addParameter("overWrite", Boolean.toString(overWrite));
			record.addParameter("tags", Arrays.toString(tags));
			record.addParameter("Mongo server path", DBConnectionManager.liveHost);
			EBALogger.addLog(record);
		}
		// On failure the content id is attached to the result; on success the boolean is attached.
		return result?Result.SUCCESS.setContent(result):Result.FAILURE_DB_MONGO.setContent(contentId);
	}

	/**
	 * This method <b>overwrites</b> current tags on EBA's content with
	 * difference.
	 * <p>
	 * EBA içeriği üzerindeki etiketleri silinen/eklenen değerler çerçevesinde
	 * günceller
	 * </p>
	 *
	 * @param contentType
	 *            Integrated content type is received here. Valid types are
	 *            defined in ContentType enumeration
	 *
	 * @param contentId
	 *            Integrated content ID is received here
	 *
	 * @param tags
	 *            New set of tags is defined here, exisiting tags and common
	 *            tags are deleted and modified.
	 *
	 * @return Whether the operation is successful or not.
	 */
	public static Result setContentTags(String contentId, ContentType contentType,
			String... tags) {

		String json;
		boolean result = false;

		try {
			json = new TagOperations().setContentTags(contentId, getContentTypeName(contentType), tags);
			if (json != null && json.equalsIgnoreCase("true")) {
				result = true;
			}
		} catch (Exception ex) {
			EBALog record = new EBALog("TagService.setContentTags()",
					ex.getClass().getSimpleName() + ": " + ex.getMessage(), version, appName, EBALog.LEVEL.Error);
			record.addParameter("contentId", contentId);
			record.addParameter("contentType", contentType.toString());
			record.addParameter("tags", Arrays.toString(tags));
			record.addParameter("Mongo server path", DBConnectionManager.liveHost);
			EBALogger.addLog(record);
		}
		return result?Result.SUCCESS.setContent(result):Result.FAILURE_DB_MONGO;
	}

	/**
	 * This method <b>returns</b> tags and related information on request
	 * <p>
	 * Etiket değerlerini ve diğer bilgileri döndürür.
	 * </p>
	 *
	 * @param contentType
	 *            Integrated content type is received here. Valid types are
	 *            defined in ContentType enumeration
	 *
	 * @param contentId
	 *            Integrated content ID is received here
	 *
	 * @param wideSearch
	 *            Whether the search is widened beyond the content type's own
	 *            collection
	 *
	 * @return Result holding the Content object.
	 */
	public static Result<Content> getContentTags(String contentId, ContentType contentType,
			boolean wideSearch) {

		String json;
		Content result = null;

		try {
			json = new TagOperations().getContentTags(contentId, getContentTypeName(contentType), wideSearch);
			// Gson writes the list as "[...]". Dropping the first and last characters leaves the
			// single object, for example "[{\"_id\":\"x\"}]" becomes "{\"_id\":\"x\"}". For a null
			// id the list is "[]", which leaves an empty string, and Gson gives null for that.
			json = json.substring(1, json.length() - 1);
			result = new Gson().fromJson(json, Content.class);
		} catch (Exception ex) {
			EBALog record = new EBALog("TagService.getContentTags()",
					ex.getClass().getSimpleName() + ": " + ex.getMessage(), version, appName, EBALog.LEVEL.Error);
			record.addParameter("contentId", contentId);
			record.addParameter("contentType", contentType.toString());
			record.addParameter("wideSearch", Boolean.toString(wideSearch));
			record.addParameter("Mongo server path", DBConnectionManager.liveHost);
			EBALogger.addLog(record);
		}
		// A null result, from an exception or from empty JSON, gives FAILURE_WS_NULL. Content
		// without tags, including the not-found placeholder, gives SUCCESS_EMPTY.
		return result==null?Result.FAILURE_WS_NULL:result.getTags().isEmpty()?Result.SUCCESS_EMPTY.setContent(result):Result.SUCCESS.setContent(result);
	}

	/**
	 * This method <b>returns</b> tag information on request.
	 * <p>
	 * Etiket değerlerini ve diğer bilgileri döndürür.
	 * </p>
	 * <p>
	 * Format : [
	 * {_id:"Exact match of the content id" , contentType : "X" , "tags" :
	 * ["tag1", "tag2", "tag3", "tag4"] } ]
	 * </p>
	 *
	 * @param contentType
	 *            Integrated content type is received here. Valid types are
	 *            defined in ContentType enumeration
	 *
	 * @param operator
	 *            Operator combining the given tags in the search.
	 * @param tags
	 *            Tags of integrated content is defined here
	 * @return List of contents matching the search.
	 */
	public static Result<List<Content>> getContents(ContentType contentType,
			Operator operator, String... tags) {

		String json;
		List<Content> contentList = null;

		try {
			// Wide search is always on for content searches.
			json = new TagOperations().getContents(getContentTypeName(contentType), tags, operator.toString(), true);
			Type contentListType = new TypeToken<List<Content>>() {
			}.getType();
			contentList = new Gson().fromJson(json, contentListType);
		} catch (Exception ex) {
			EBALog record = new EBALog("TagService.getContents()",
					ex.getClass().getSimpleName() + ": " + ex.getMessage(), version, appName, EBALog.LEVEL.Error);
			record.addParameter("contentType", contentType.toString());
			record.addParameter("operator", operator.toString());
			record.addParameter("tags", Arrays.toString(tags));
			record.addParameter("Mongo server path", DBConnectionManager.liveHost);
			EBALogger.addLog(record);
		}
		// An empty match list gives SUCCESS_EMPTY rather than a failure.
		return contentList==null?Result.FAILURE_WS_NULL:contentList.isEmpty()?Result.SUCCESS_EMPTY.setContent(contentList):Result.SUCCESS.setContent(contentList);
	}

	/**
	 * This method <b>deletes</b> tags and related records from DB
	 * <p>
	 * Etiket değerlerini ve ilişkili diğer değerleri (yollar vs.) DB'den siler
	 * </p>
	 *
	 * @param contentType
	 *            Integrated content type is received here. Valid types are
	 *            defined in ContentType enumeration
	 *
	 * @param contentId
	 *            Integrated content ID is received here
	 *
	 * @return Whether the operation is successful or not.
	 *
	 */
	public static Result removeContent(String contentId, ContentType contentType) {

		String json;
		boolean result = false;

		try {
			json = new TagOperations().removeContent(contentId, getContentTypeName(contentType));

			if (json != null && json.equalsIgnoreCase("true")) {
				result = true;
			}
		} catch (Exception ex) {
			EBALog record = new EBALog("TagService.removeContent()",
					ex.getClass().getSimpleName() + ": " + ex.getMessage(), version, appName, EBALog.LEVEL.Error);
			record.addParameter("contentType", contentType.toString());
			record.addParameter("contentId", contentId);
			record.addParameter("Mongo server path", DBConnectionManager.liveHost);
			EBALogger.addLog(record);
		}

		return result?Result.SUCCESS.setContent(result):Result.FAILURE_DB_MONGO;
	}

	/**
	 * This method <b>returns</b> the tag cloud information on request. It
	 * returns the most popular values in the inbound content as requested ( how
	 * many values and in which page )/
	 * <p>
	 * Etiket değerlerinin yoğunluğunu döndürür. Genel yoğunlukta ilk sıralarda
	 * yer alan değerleri istatis&shy;tik verilerini kullanarak döndürür.
	 * </p>
	 *
	 * @param contentType
	 *            type of content.
	 *
	 * @param pageSize
	 *            null or values below 3 are replaced by 3.
	 *
	 * @param pageNo
	 *            default value 1. pageNo indicates which page to return
	 * @return Map of tag values and counts
	 *         <p>
	 *         format {"tag1":1,"tag2":3,"tag3":5,... }
	 *         </p>
	 *
	 */
	@SuppressWarnings("unchecked")
	public static Result<Map<String, Integer>> getTagCloud(ContentType contentType,
			Byte pageSize, Byte pageNo) {

		String json;
		Map<String, Integer> tagCloud = null;

		try {
			// Null or values below 3 become 3, and pageNo below 1 becomes 1. Byte limits keep both
			// at most 127, so pageSize * (pageNo - 1) is at most 127 * 126 = 16002.
			pageSize = (pageSize == null || pageSize < 3) ? (byte) 3 : pageSize;
			pageNo = (pageNo == null || pageNo < 1) ? (byte) 1 : pageNo;

			json = new TagOperations().tagCloud(getContentTypeName(contentType), pageSize, pageNo);

			Type tagCloudType = new TypeToken<Map<String, Integer>>() {
			}.getType();
			tagCloud = new Gson().fromJson(json, tagCloudType);
		} catch (Exception ex) {
			EBALog record = new EBALog("TagService.getTagCloud", ex.getClass().getSimpleName() + ": " + ex.getMessage(), version,
					appName, EBALog.LEVEL.Error);
			record.addParameter("contentType", contentType.toString());
			record.addParameter("pageSize", pageSize == null ? null : Byte.toString(pageSize));
			record.addParameter("pageNo", pageNo == null ? null : Byte.toString(pageNo));
			record.addParameter("Mongo server path", DBConnectionManager.liveHost);
			EBALogger.addLog(record);
		}
		// Only a null map fails. An empty tag cloud still returns SUCCESS.
		return tagCloud==null?Result.FAILURE_WS_NULL:Result.SUCCESS.setContent(tagCloud);
	}

}

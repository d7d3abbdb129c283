/*
 * Checks TagService against a fresh in-memory MongoDB server started before each test and stopped
 * after it. Each test begins with no stored data. Tests write through tagNewContent,
 * setContentTags and removeContent, then read the results back through getContentTags, getContents
 * and getTagCloud. Outcomes are compared by Result kind only, since Result equality ignores
 * content. Extra tests cover tag normalisation, the three operators, paging of the tag cloud, wide
 * search and the failure path with its log output.
 */
package tr.gov.mirorio.tagger.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import tr.gov.mirorio.content.ContentType;
import tr.gov.mirorio.result.Result;
import tr.gov.mirorio.tagger.db.DBConnectionManager;
import tr.gov.mirorio.tagger.models.Content;
import tr.gov.mirorio.tagger.models.Operator;
import tr.gov.mirorio.tagger.tester.TagLib;

@SuppressWarnings("unchecked")
public class TagServiceTest {
	private MongoServer server;

	@Before
	public void startServer() {
		server = new MongoServer(new MemoryBackend());
		// bind() with no arguments picks a free port; liveHost is static and read whenever a
		// MongoDbOperations is built, so it must be set before any TagService call.
		DBConnectionManager.liveHost = "localhost:" + server.bind().getPort();
	}

	@After
	public void stopServer() {
		server.shutdownNow();
	}

	private static Set<String> set(String... values) {
		return new HashSet<String>(Arrays.asList(values));
	}

	private static Set<String> tagsOf(String id, ContentType type) {
		return TagService.getContentTags(id, type, false).getContent().getTags();
	}

	private static Set<String> idsOf(Result<List<Content>> result) {
		Set<String> ids = new HashSet<String>();
		for (Content content : result.getContent()) {
			ids.add(content.getId());
		}
		return ids;
	}

	/**
	 * Both arguments are boxed so that null paging can be passed through.
	 */
	private static Map<String, Integer> cloud(Byte pageSize, Byte pageNo) {
		return TagService.getTagCloud(ContentType.VIDEO, pageSize, pageNo).getContent();
	}

	@Test
	public void tagNewContentStoresTags() {
		Result<Boolean> result = TagService.tagNewContent("1", ContentType.VIDEO, false, "a", "b");
		assertEquals(Result.SUCCESS, result);
		assertEquals(true, result.getContent());
		assertEquals(set("a", "b"), tagsOf("1", ContentType.VIDEO));
	}

	@Test
	public void setContentTagsReplacesTags() {
		TagService.tagNewContent("1", ContentType.VIDEO, false, "a", "b");
		assertEquals(set("a", "b"), tagsOf("1", ContentType.VIDEO));
		Result<Boolean> result = TagService.setContentTags("1", ContentType.VIDEO, "c");
		assertEquals(Result.SUCCESS, result);
		assertEquals(true, result.getContent());
		assertEquals(set("c"), tagsOf("1", ContentType.VIDEO));
		// Setting tags on an id that was never stored is reported as a database failure rather
		// than creating the content.
		assertEquals(Result.FAILURE_DB_MONGO, TagService.setContentTags("9", ContentType.VIDEO, "c"));
		// Replacing "a","b" with "c" leaves "c" counted once in the VIDEO cloud.
		assertEquals(Integer.valueOf(1), cloud((byte) 3, (byte) 1).get("c"));
	}

	@Test
	public void getContentTagsReturnsContent() {
		TagService.tagNewContent("1", ContentType.NEWS, false, "a");
		Result<Content> result = TagService.getContentTags("1", ContentType.NEWS, false);
		// Tagging another content after the read checks that the returned Content still holds only
		// id 1 and its tag.
		TagService.tagNewContent("2", ContentType.NEWS, false, "b");
		assertEquals(Result.SUCCESS, result);
		assertEquals("1", result.getContent().getId());
		// The stored content type is expected to be "haber", not the enum name NEWS.
		assertEquals("haber", result.getContent().getContentType());
		assertEquals(set("a"), result.getContent().getTags());
	}

	@Test
	public void getContentsFindsContentsByTag() {
		TagService.tagNewContent("1", ContentType.VIDEO, false, "a", "b");
		TagService.tagNewContent("2", ContentType.VIDEO, false, "b");
		Result<List<Content>> result = TagService.getContents(ContentType.VIDEO, Operator.and, "a");
		assertEquals(Result.SUCCESS, result);
		assertEquals(set("1"), idsOf(result));
		// get(0) is safe here because exactly one content matches "a".
		assertEquals(set("a", "b"), result.getContent().get(0).getTags());
	}

	@Test
	public void removeContentDeletesItOnce() {
		TagService.tagNewContent("1", ContentType.VIDEO, false, "a");
		assertEquals(set("a"), tagsOf("1", ContentType.VIDEO));
		Result<Boolean> result = TagService.removeContent("1", ContentType.VIDEO);
		assertEquals(Result.SUCCESS, result);
		assertEquals(true, result.getContent());
		// After removal the read succeeds but reports an empty result.
		assertEquals(Result.SUCCESS_EMPTY, TagService.getContentTags("1", ContentType.VIDEO, false));
		// A second removal finds nothing to delete, so it fails.
		assertEquals(Result.FAILURE_DB_MONGO, TagService.removeContent("1", ContentType.VIDEO));
	}

	@Test
	public void getTagCloudCountsTags() {
		TagService.tagNewContent("1", ContentType.VIDEO, false, "a", "b");
		TagService.tagNewContent("2", ContentType.VIDEO, false, "b");
		Map<String, Integer> expected = new HashMap<String, Integer>();
		expected.put("a", 1);
		expected.put("b", 2);
		assertEquals(expected, cloud((byte) 3, (byte) 1));
	}

	@Test
	public void tagLibMainPrintsTags() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			TagLib.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("tagNewContent.getContent() = true\nTags:\n-----\ntag: t1\ntag: t2\n", printed.toString());
	}

	@Test
	public void overWriteFalseRefusesAnExistingId() {
		TagService.tagNewContent("1", ContentType.VIDEO, false, "a");
		Result<String> refused = TagService.tagNewContent("1", ContentType.VIDEO, false, "b");
		assertEquals(Result.FAILURE_DB_MONGO, refused);
		// A refused write still returns the id as its content, and the stored tags stay unchanged.
		assertEquals("1", refused.getContent());
		assertEquals(set("a"), tagsOf("1", ContentType.VIDEO));
		assertEquals(Result.SUCCESS, TagService.tagNewContent("1", ContentType.VIDEO, true, "b"));
		assertEquals(set("b"), tagsOf("1", ContentType.VIDEO));
	}

	@Test
	public void tagsAreTrimmedAndLowerCasedInTurkish() {
		// Tags are trimmed and lower-cased by Turkish rules: " KIRIK " becomes "kırık" with
		// dotless ı, and "İzmir" becomes "izmir".
		TagService.tagNewContent("1", ContentType.VIDEO, false, " KIRIK ", "İzmir");
		assertEquals(set("kırık", "izmir"), tagsOf("1", ContentType.VIDEO));
		TagService.setContentTags("1", ContentType.VIDEO, " ISPARTA ");
		assertEquals(set("ısparta"), tagsOf("1", ContentType.VIDEO));
	}

	@Test
	public void operatorsChooseAllAnyOrNoneOfTheTags() {
		TagService.tagNewContent("1", ContentType.VIDEO, false, "a", "b");
		TagService.tagNewContent("2", ContentType.VIDEO, false, "b", "c");
		TagService.tagNewContent("3", ContentType.VIDEO, false, "d");
		assertEquals(set("1"), idsOf(TagService.getContents(ContentType.VIDEO, Operator.and, "a", "b")));
		assertEquals(set("1", "2"), idsOf(TagService.getContents(ContentType.VIDEO, Operator.or, "a", "c")));
		// others selects contents holding none of the tags: id 1 has a, id 2 has b, so only id 3
		// remains.
		assertEquals(set("3"), idsOf(TagService.getContents(ContentType.VIDEO, Operator.others, "a", "b")));
		// No content holds both a and d, so the result is empty rather than a failure.
		assertEquals(Result.SUCCESS_EMPTY, TagService.getContents(ContentType.VIDEO, Operator.and, "a", "d"));
	}

	@Test
	public void tagCloudFollowsTaggingSettingAndRemoving() {
		TagService.tagNewContent("1", ContentType.VIDEO, false, "a", "b");
		TagService.tagNewContent("2", ContentType.VIDEO, false, "b", "c");
		TagService.tagNewContent("3", ContentType.AUDIO, false, "a");
		TagService.setContentTags("1", ContentType.VIDEO, "c", "d");
		TagService.removeContent("2", ContentType.VIDEO);
		Map<String, Integer> expected = new HashMap<String, Integer>();
		expected.put("c", 1);
		expected.put("d", 1);
		// Trace: tagging gives VIDEO counts a1 b2 c1; resetting id 1 to c,d gives b1 c2 d1;
		// removing id 2 (b,c) leaves c1 d1. The AUDIO tag a is not counted, and zero counts are
		// absent.
		assertEquals(expected, cloud((byte) 3, (byte) 1));
	}

	@Test
	public void tagCloudPagesByCountWithPageSizeAtLeastThree() {
		TagService.tagNewContent("1", ContentType.VIDEO, false, "w", "x", "y", "z");
		TagService.tagNewContent("2", ContentType.VIDEO, false, "w", "x", "y");
		TagService.tagNewContent("3", ContentType.VIDEO, false, "w", "x");
		TagService.tagNewContent("4", ContentType.VIDEO, false, "w");
		// Counts are w4 x3 y2 z1, so page 1 of size 3 holds the three most used tags.
		Map<String, Integer> first = cloud((byte) 3, (byte) 1);
		assertEquals(set("w", "x", "y"), first.keySet());
		assertEquals(Integer.valueOf(4), first.get("w"));
		assertEquals(set("z"), cloud((byte) 3, (byte) 2).keySet());
		// Page size 1 with page 0 gives the same map as size 3, page 1, and so does null/null, so
		// smaller sizes and page 0 behave as the defaults.
		assertEquals(first, cloud((byte) 1, (byte) 0));
		assertEquals(first, cloud(null, null));
	}

	@Test
	public void wideSearchFindsContentOfAnotherType() {
		TagService.tagNewContent("1", ContentType.AUDIO, false, "a");
		Result<Content> narrow = TagService.getContentTags("1", ContentType.VIDEO, false);
		assertEquals(Result.SUCCESS_EMPTY, narrow);
		// Even when nothing is found, the content is a Content with an empty tag set, not null.
		assertTrue(narrow.getContent().getTags().isEmpty());
		Result<Content> wide = TagService.getContentTags("1", ContentType.VIDEO, true);
		assertEquals(Result.SUCCESS, wide);
		// With wide search, matches from every tag collection are gathered, so the AUDIO content
		// is found under a VIDEO lookup and keeps its own type.
		assertEquals("audio", wide.getContent().getContentType());
	}

	@Test
	public void unreachableServerGivesFailureAndLogs() {
		// Port 1 with a 300 ms server selection timeout makes every call fail quickly.
		DBConnectionManager.liveHost = "localhost:1/?serverSelectionTimeoutMS=300";
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			assertEquals(Result.FAILURE_DB_MONGO, TagService.tagNewContent("1", ContentType.VIDEO, false, "a"));
			assertEquals(Result.FAILURE_WS_NULL, TagService.getContentTags("1", ContentType.VIDEO, false));
			// The write reports a database failure, while both reads report FAILURE_WS_NULL.
			assertEquals(Result.FAILURE_WS_NULL, TagService.getTagCloud(ContentType.VIDEO, null, null));
		} finally {
			System.setErr(err);
		}
		// The expected text follows EBALog.toString: level, then [appName version], then method
		// and message.
		assertTrue(printed.toString().contains("Error [EBA001_TagLib_JAR 1.2.0] TagService.tagNewContent(): MongoTimeoutException"));
		// The server address is logged as a parameter of the record.
		assertTrue(printed.toString().contains("Mongo server path=localhost:1/?serverSelectionTimeoutMS=300"));
		assertTrue(printed.toString().contains("TagService.getContentTags()"));
	}
}

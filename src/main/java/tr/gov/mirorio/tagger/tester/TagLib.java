/*
 * Exercises TagService by hand and prints each result for a person to inspect, without asserting
 * anything. main tags one AUDIO item and reads its tags back. standardTests runs a fixed sequence
 * on the QUESTION_ANSWER item with ID "100": create, re-create without and then with the overwrite
 * flag, replace tags, read, search, tag cloud, then delete. Each step relies on the state the
 * earlier steps left behind.
 */
package tr.gov.mirorio.tagger.tester;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tr.gov.mirorio.content.ContentType;
import tr.gov.mirorio.result.Result;
import tr.gov.mirorio.tagger.models.Content;
import tr.gov.mirorio.tagger.models.Operator;
import tr.gov.mirorio.tagger.operations.TagService;

public class TagLib {

	public static void main(String[] args) {
		Result<Boolean> tagNewContent = TagService.tagNewContent("987652", ContentType.AUDIO, true, "t1", "t2");
		
		// booleanValue() unboxes the Boolean, so a null content here would throw
		// NullPointerException before anything prints.
		System.out.println("tagNewContent.getContent() = "+tagNewContent.getContent().booleanValue());

		// Reads back the same ID and type that were just tagged. The last argument is the flag
		// standardTests labels wideSearch.
		Result<Content> contentTags = TagService.getContentTags("987652", ContentType.AUDIO, false);

		System.out.println("Tags:\n-----");

		for (String tag : contentTags.getContent().getTags()) {
			System.out.println("tag: " + tag);
		}
	}

	// A\u015fa\u011f\u0131daki testler, uygulamaya duran bir g\u00f6zle bakmak i\u00e7in (sadele\u015ftirilmi\u015f
	// testler)

	public static void standardTests() {
		// 1) Yeni bir etiket tan\u0131mlamay\u0131 deneyelim...
		System.out.println(
				"Sisteme yeni bir tag ekleniyor... {ID:100, contentType:sorucevap, overWrite:false, tags:[\"Bursaspor\", \"Bursa\", \"Ulucami\"]}");
		// The printed expectation of true assumes that no content with this ID and type is stored
		// yet.
		Result<Boolean> sonuc = TagService.tagNewContent("100", ContentType.QUESTION_ANSWER, false, "Bursaspor", "Bursa",
				"Ulucami");

		System.out.println("> sonu\u00e7 = " + sonuc.getContent() + "(beklenen sonu\u00e7 = true)");
		System.out.println();

		// 2) Ayn\u0131 ID ile farkl\u0131 etiketler girilecek...
		System.out.println(
				"Ayn\u0131 ID (100) kullan\u0131larak yeniden bir i\u00e7erik tan\u0131mlan\u0131yor... {ID:100, contentType:sorucevap, overWrite:false, tags:[\"Ankara\", \"Ankarag\u00fcc\u00fc\", \"Kocatepe\"]}");
		// Uses the same ID and type again with overwrite off. The printed expectation is false, so
		// this step checks that step 1's tags are not replaced.
		sonuc = TagService.tagNewContent("100", ContentType.QUESTION_ANSWER, false, "Ankara", "Ankarag\u00fcc\u00fc",
				"Kocatepe");

		System.out.println("> sonu\u00e7 = " + sonuc.getContent() + "(beklenen sonu\u00e7 = false)");
		System.out.println();

		// 3) Girilecek ID ayn\u0131 olsa da bu kez oldu\u011fu gibi kaydedilecek...
		System.out.println("...Bu kez (overWrite:true) olarak...");
		// Only the overwrite flag differs from the previous call, which isolates its effect.
		sonuc = TagService.tagNewContent("100", ContentType.QUESTION_ANSWER, true, "Ankara", "Ankarag\u00fcc\u00fc",
				"Kocatepe");

		System.out.println("> sonu\u00e7 = " + sonuc.getContent() + "(beklenen sonu\u00e7 = true)");
		System.out.println();

		// 4) Tan\u0131mlad\u0131\u011f\u0131m\u0131z i\u00e7eri\u011fin etiketlerini de\u011fi\u015ftirelim...
		System.out.println(
				"Tan\u0131mlad\u0131\u011f\u0131m\u0131z i\u00e7eri\u011fin etiketleri de\u011fi\u015ftiriliyor... {ID:100, contentType:sorucevap, tags:[\"Bursaspor\", \"Bursa\", \"EmirSultan\"]}");
		// Replaces the tags of an existing item, so this step has to run after steps 1 to 3 have
		// created it.
		sonuc = TagService.setContentTags("100", ContentType.QUESTION_ANSWER, "Bursaspor", "Bursa", "EmirSultan");

		System.out.println("> sonu\u00e7 = " + sonuc.getContent() + "(beklenen sonu\u00e7 = true)");
		System.out.println();

		// 5) Tan\u0131mlad\u0131\u011f\u0131m\u0131z i\u00e7eri\u011fin etiketlerini listeleyelim...
		System.out.println("Tan\u0131mlad\u0131\u011f\u0131m\u0131z i\u00e7eri\u011fin etiketleri listeleniyor... (wideSearch:false)");
		// The listing should show the tags set in step 4, so it also checks that call.
		Result<Content> contentTags = TagService.getContentTags("100", ContentType.QUESTION_ANSWER, false);

		System.out.println("> ID = " + contentTags.getContent().getId() + ", ContentType = "
				+ contentTags.getContent().getContentType() + ", Tags = "
				+ contentTags.getContent().getTags().toString());
		System.out.println();

		System.out.println("Etikete g\u00f6re i\u00e7erik aramas\u0131 yap\u0131l\u0131yor...");
		// Searches VIDEO content for "videotag3", which none of these steps create. Its output
		// therefore depends on data already in the store and may be empty.
		Result<List<Content>> contents = TagService.getContents(ContentType.VIDEO, Operator.and, "videotag3");

		for (Content content : contents.getContent()) {
			System.out.println("> ID = " + content.getId() + ", ContentType = " + content.getContentType() + ", Tags = "
					+ Arrays.toString(content.getTags().toArray(new String[0])));
		}
		System.out.println();

		System.out.println("Sistemde kay\u0131tl\u0131 etiketlerin listesi getiriliyor... (en az bir kere kullan\u0131lanlar)");
		// The two byte arguments are passed through as given. The printed label says the listing
		// covers tags used at least once.
		Result<Map<String, Integer>> tagCloud = TagService.getTagCloud(ContentType.QUESTION_ANSWER, (byte) 3,
				(byte) 1);
		for (Map.Entry<String, Integer> tag : tagCloud.getContent().entrySet()) {
			System.out.println("> tag = " + tag.getKey() + ", count = " + tag.getValue());
		}

		System.out.println();

		// 6) Tan\u0131mlad\u0131\u011f\u0131m\u0131z i\u00e7eri\u011fi silece\u011fiz...
		System.out.println("Tan\u0131mlad\u0131\u011f\u0131m\u0131z i\u00e7erik siliniyor...");
		// Deleting last leaves ID "100" absent again, which matches what step 1 expects on the
		// next run.
		sonuc = TagService.removeContent("100", ContentType.QUESTION_ANSWER);

		System.out.println("> sonu\u00e7 = " + sonuc.getContent() + "(beklenen sonu\u00e7 = true)");
		System.out.println();
	}
}

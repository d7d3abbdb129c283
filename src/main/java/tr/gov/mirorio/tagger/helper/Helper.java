/*
 * Maps content-type names, including alternate spellings and short forms, to the collection that
 * holds their tags. The table is filled once by the static block when the class loads. Callers
 * then look names up by exact key, and an unknown name yields null.
 */
package tr.gov.mirorio.tagger.helper;

import java.util.HashMap;
import java.util.Map;

public class Helper {
    // Map of Collection names and approved synonyms.
    public static Map<String, String> contentCollections = new HashMap<String, String>();

    static {
        // Several keys share one collection. A lookup must match a key exactly, including case, so
        // capitalized and dotless-i spellings need their own entries.
        contentCollections.put("video", "tags_video");
        contentCollections.put("vid", "tags_video");
        contentCollections.put("vidyo", "tags_video");
        contentCollections.put("v", "tags_video");

        contentCollections.put("audio", "tags_audio");
        contentCollections.put("odyo", "tags_audio");
        contentCollections.put("audyo", "tags_audio");
        contentCollections.put("a", "tags_audio");

        contentCollections.put("haber", "tags_haber");
        contentCollections.put("hab", "tags_haber");
        contentCollections.put("h", "tags_haber");
        contentCollections.put("aber", "tags_haber");

        contentCollections.put("Resim", "tags_resim");
        contentCollections.put("resim", "tags_resim");
        contentCollections.put("Resım", "tags_resim");
        contentCollections.put("resım", "tags_resim");
        contentCollections.put("resm", "tags_resim");
        contentCollections.put("resi", "tags_resim");
        contentCollections.put("resimm", "tags_resim");
        contentCollections.put("Resm", "tags_resim");

        contentCollections.put("sorucevap", "tags_sorucevap");
        // Both the dotless-ı and dotted-i spellings resolve to tags_dunyaicerik.
        contentCollections.put("dunyaıcerik", "tags_dunyaicerik");
        contentCollections.put("dunyaicerik", "tags_dunyaicerik");
        contentCollections.put("kirkambar", "tags_kirkambar");
        // The English key and "kirkambar" share tags_kirkambar.
        contentCollections.put("encyclopedia", "tags_kirkambar");

    }
}

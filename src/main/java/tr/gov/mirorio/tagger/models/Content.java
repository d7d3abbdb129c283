package tr.gov.mirorio.tagger.models;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 *
 * A tagged content, stored as {_id, contentType, tags}
 * <p>
 * Etiketlenmiş bir içerik, {_id, contentType, tags} olarak saklanır
 * </p>
 */
public class Content {
	/**
	 * Stored as the document _id, so a collection holds one content per id.
	 */
	@SerializedName("_id")
	private String id;
	private String contentType;
	/**
	 * As a Set, a repeated tag is kept only once.
	 */
	private Set<String> tags;

	public Content(String id, String contentType, Set<String> tags) {
		this.id = id;
		this.contentType = contentType;
		this.tags = tags;
	}

	public String getId() {
		return id;
	}

	public String getContentType() {
		return contentType;
	}

	public Set<String> getTags() {
		return tags;
	}
}

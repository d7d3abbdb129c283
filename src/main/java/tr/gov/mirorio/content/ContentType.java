package tr.gov.mirorio.content;

/**
 *
 * Standard types of EBA's contents
 * <p>
 * EBA içeriklerinin standart türleri
 * </p>
 */
public enum ContentType {
	/**
	 * The tests expect NEWS stored as "haber" and AUDIO as "audio".
	 */
	AUDIO, VIDEO, PHOTO, NEWS, WORLD_CONTENT, QUESTION_ANSWER, ENCYCLOPEDIA
}

package tr.gov.mirorio.result;

/**
 *
 * Outcome of a service call, told by which constant it equals, with its
 * content
 * <p>
 * Bir servis çağrısının sonucu: hangi sabite eşit olduğu sonucu, içeriği ise
 * dönen değeri verir
 * </p>
 *
 * @param <T>
 *            type of the content
 */
@SuppressWarnings("rawtypes")
public class Result<T> {
	/**
	 * These are raw shared constants. Compare with equals, since setContent returns a new object,
	 * never the constant itself.
	 */
	public static final Result SUCCESS = new Result("SUCCESS");
	public static final Result SUCCESS_EMPTY = new Result("SUCCESS_EMPTY");
	public static final Result FAILURE_DB_MONGO = new Result("FAILURE_DB_MONGO");
	public static final Result FAILURE_WS_NULL = new Result("FAILURE_WS_NULL");

	private final String kind;
	private T content;

	private Result(String kind) {
		this.kind = kind;
	}

	/**
	 * Hands back a new result of this kind holding the content; the constant
	 * itself is left as it is
	 *
	 * @param content
	 *            value handed back to the caller
	 * @return a result equal to this one, with the content
	 */
	public Result<T> setContent(T content) {
		// The copy leaves each shared constant's content null; setting content in place would
		// carry it from one caller to the next.
		Result<T> result = new Result<T>(kind);
		result.content = content;
		return result;
	}

	public T getContent() {
		return content;
	}

	/**
	 * Results of the same kind are equal, whatever their content
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof Result && kind.equals(((Result) other).kind);
	}

	@Override
	public int hashCode() {
		// Hashes by kind only, so it agrees with equals.
		return kind.hashCode();
	}
}

package tr.gov.mirorio.result;

/**
 *
 * Outcome of a service call, told by which constant comes back, with its
 * content
 * <p>
 * Bir servis çağrısının sonucu: hangi sabitin döndüğü sonucu, içeriği ise
 * dönen değeri verir
 * </p>
 *
 * @param <T>
 *            type of the content
 */
@SuppressWarnings("rawtypes")
public class Result<T> {
	public static final Result SUCCESS = new Result();
	public static final Result SUCCESS_EMPTY = new Result();
	public static final Result FAILURE_DB_MONGO = new Result();
	public static final Result FAILURE_WS_NULL = new Result();

	private T content;

	private Result() {
	}

	/**
	 * Stores the content on this result
	 *
	 * @param content
	 *            value handed back to the caller
	 * @return this result
	 */
	public Result<T> setContent(T content) {
		this.content = content;
		return this;
	}

	public T getContent() {
		return content;
	}
}

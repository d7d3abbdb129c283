package tr.gov.mirorio.log;

/**
 *
 * Writes the log records of EBA's applications to standard error
 * <p>
 * EBA uygulamalarının log kayıtlarını standart hataya yazar
 * </p>
 */
public class EBALogger {

	/**
	 * Prints log.toString() as one line; the tests capture it by replacing System.err.
	 */
	public static void addLog(EBALog log) {
		System.err.println(log);
	}
}

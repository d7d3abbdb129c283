/*
 * Holds one error log record whose identity fields are fixed by the constructor and whose extra
 * name/value parameters are added afterwards; toString turns it into the single line EBALogger
 * prints.
 */
package tr.gov.mirorio.log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * A log record of EBA's applications
 * <p>
 * EBA uygulamalarının bir log kaydı
 * </p>
 */
public class EBALog {
	public enum LEVEL {
		Error
	}

	private String method;
	private String message;
	private String version;
	private String appName;
	private LEVEL level;
	/**
	 * Insertion order is kept, so parameters print in the order added; adding a name again
	 * replaces its value in place.
	 */
	private Map<String, String> parameters = new LinkedHashMap<String, String>();

	public EBALog(String method, String message, String version, String appName, LEVEL level) {
		this.method = method;
		this.message = message;
		this.version = version;
		this.appName = appName;
		this.level = level;
	}

	public void addParameter(String name, String value) {
		parameters.put(name, value);
	}

	@Override
	public String toString() {
		// For example, level Error, app "App", version "1.0", method "m", message "msg" and
		// parameter k=v give "Error [App 1.0] m: msg {k=v}".
		return level + " [" + appName + " " + version + "] " + method + ": " + message + " " + parameters;
	}
}

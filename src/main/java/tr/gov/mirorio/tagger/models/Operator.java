package tr.gov.mirorio.tagger.models;

/**
 *
 * Operator used on tag search
 * <p>
 * Değer araması yapılırken kullanılacak operatör
 * </p>
 */
public enum Operator {
    /**
     * In getContents, "or" becomes $in and "others" becomes $nin. "and" and "all" both become
     * $all.
     */
    all, and, or, others
}

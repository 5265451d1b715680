package data;

/**
 * TODO(keywords): a row of the keyword table.
 */
public class KeywordRecord {
}

package data;

/**
 * A row of the keyword table: Sr #, the keyword and its eight counts (columns 2 to 9).
 */
public class KeywordRecord {

    private final int number;
    private final String keyword;
    private final int[] counts;

    public KeywordRecord(int number, String keyword, int[] counts) {
        this.number = number;
        this.keyword = keyword;
        this.counts = counts;
    }

    /**
     * Column 0 gives the Sr #, 1 the keyword, and 2 to 9 give counts[0] to counts[7]; for example,
     * column 5 reads counts[3].
     */
    public Object getValue(int column) {
        if (column == 0) {
            return number;
        }
        return column == 1 ? keyword : counts[column - 2];
    }
}

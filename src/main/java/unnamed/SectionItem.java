/*
 * Final plain record used for the elements of Section.items, with no logic.
 */
package unnamed;

public final class SectionItem {
    public long identifier;
    public String label;
    public String content;
    public long timestamp;
    public int level;
}

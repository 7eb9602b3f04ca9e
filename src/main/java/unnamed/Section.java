/*
 * Plain mutable record held in Snapshot.sections; nothing here keeps itemCount equal to
 * items.length.
 */
package unnamed;

public class Section {
    public String title;
    public int itemCount;
    public SectionItem[] items;
}

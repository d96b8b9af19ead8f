/*
 * Immutable cursor over an IndexedLongSource: getPosition reads the value at the current index,
 * while next and reset return new cursors at index+1 or at 0 that share the same source and
 * handler.
 */
package unnamed;

public class SequenceCursor {

    public final int index;
    public final IndexedLongSource source;
    public final ItemHandler handler;

    public SequenceCursor(IndexedLongSource source, ItemHandler handler) {
        this(0, source, handler);
    }

    public SequenceCursor(int index, IndexedLongSource source, ItemHandler handler) {
        this.index = index;
        this.source = source;
        this.handler = handler;
    }

    public long getPosition() {
        return this.source.valueAt(this.index);
    }

    public SequenceCursor reset() {
        return new SequenceCursor(this.source, this.handler);
    }

    public SequenceCursor next() {
        return new SequenceCursor(this.index + 1, this.source, this.handler);
    }
}

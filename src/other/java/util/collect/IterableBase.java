/*
 * Empty abstract layer placing IterableUtils under SequenceSupport; it declares no members.
 */
package util.collect;

import sequences.SequenceSupport;

public abstract class IterableBase extends SequenceSupport {
}

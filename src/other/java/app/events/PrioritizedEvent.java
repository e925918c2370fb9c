/*
 * Pairs an arbitrary payload with a required priority. Equality and hashing combine both fields,
 * and the text form reports the pair under the label "Event".
 */
package app.events;

public final class PrioritizedEvent {

    public final Object payload;

    public final Priority priority;

    /**
     * Only the priority is checked here: a null priority throws NullPointerException before the
     * object is built, while the payload is stored as given.
     */
    public PrioritizedEvent(Object payload, Priority priority) {
        this.payload = payload;
        if (priority != null) {
            this.priority = priority;
            return;
        }
        throw new NullPointerException("Null priority");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PrioritizedEvent)) {
            return false;
        }
        PrioritizedEvent prioritizedEvent = (PrioritizedEvent) obj;
        return this.payload.equals(prioritizedEvent.payload) && this.priority.equals(prioritizedEvent.priority);
    }

    @Override
    public final int hashCode() {
        // Folds the payload hash in first and the priority hash second, multiplying by 1000003
        // between steps, so both fields affect the result in a fixed order.
        return ((((1000003 * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode()) * -721379959;
    }

    @Override
    public final String toString() {
        // Prints only payload and priority as live values; code, productData and eventContext
        // always appear as the literal text null.
        return "Event{code=null, payload=" + this.payload + ", priority=" + this.priority + ", productData=null, eventContext=null}";
    }
}

/*
 * Value transformer that returns its input unchanged, including null.
 */
package app.scroll;

public final class IdentityTransformer implements ValueTransformer {
    @Override
    public final TransformedValue apply(TransformedValue value) {
        return value;
    }
}
